// Stand-in host: boots the stand-in server (world, saved state, plugins) and saves it on stop.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Container;
import org.bukkit.block.Furnace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.type.Repeater;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
class Host {
	final Server server;
	final World world = new World("world");
	final List<JavaPlugin> enabled = new ArrayList<>();

	Host(File folder, java.util.function.Consumer<String> out, String... options) throws Exception {
		List<String> opts = Arrays.asList(options);
		server = new Server(folder);
		server.out = out;
		int v = opts.indexOf("--version");
		if (v >= 0) server.version = opts.get(v + 1);
		Bukkit.setServer(server);
		server.worlds.add(world);
		File plugins = new File(folder, "plugins");
		plugins.mkdirs();
		load();
		if (opts.contains("--towny")) standIn("Towny");
		if (opts.contains("--clearlag")) standIn("ClearLag");
		int p = opts.indexOf("--plugin");
		if (p >= 0) {
			File jar = new File(opts.get(p + 1));
			Files.copy(jar.toPath(), new File(plugins, jar.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		List<URL> urls = new ArrayList<>();
		File[] jars = plugins.listFiles((d, n) -> n.endsWith(".jar"));
		Arrays.sort(jars);
		for (File f : jars) urls.add(f.toURI().toURL());
		URL yml = Host.class.getClassLoader().getResource("plugin.yml");
		if (urls.isEmpty() && yml != null) {
			String s = yml.toString();
			urls.add(s.startsWith("jar:") ? new URL(s.substring(4, s.indexOf("!/"))) : new File(yml.toURI()).getParentFile().toURI().toURL());
		}
		List<JavaPlugin> loaded = new ArrayList<>();
		for (URL u : urls) loaded.add(plugin(u));
		// Plugins enable in jar-name order with no onLoad call beforehand, and plugin.yml depend,
		// softdepend and loadbefore are ignored, unlike Bukkit, which orders plugins by them.
		for (JavaPlugin pl : loaded) {
			server.print("[" + pl.getName() + "] Enabling " + pl.getName() + " v" + pl.getDescription().getVersion());
			try {
				pl.onEnable();
				enabled.add(pl);
				Object perms = pl.getDescription().map.get("permissions");
				// Only each permission's default is read; children and descriptions are dropped,
				// unlike Bukkit.
				if (perms instanceof Map) ((Map<String, Object>) perms).forEach((n, o) -> server.pluginManager.permissions.put(n, String.valueOf(o instanceof Map ? ((Map<String, Object>) o).getOrDefault("default", "op") : "op")));
			} catch (Throwable t) {
				server.error("Error occurred while enabling " + pl.getName() + " (Is it up to date?)", t);
				server.pluginManager.unregister(pl);
				server.scheduler.cancelTasks(pl);
			}
		}
		server.print("Done: " + server.version + ", plugins " + server.pluginManager.plugins.stream().map(x -> x.getName()).toList());
	}

	private void standIn(String name) {
		JavaPlugin p = new JavaPlugin() {
		};
		// Registers a bare plugin under the name so getPlugin finds it; it runs none of the named
		// plugin's code and is never enabled.
		p.init(server, new PluginDescriptionFile(Map.of("name", name, "version", "stand-in")), new File(server.folder, "plugins/" + name), null);
		server.pluginManager.plugins.add(p);
	}

	private JavaPlugin plugin(URL url) throws Exception {
		URLClassLoader cl = new URLClassLoader(new URL[] { url }, Host.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String n, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(n)) {
					Class<?> c = findLoadedClass(n);
					if (c == null) try {
						c = findClass(n);
					} catch (ClassNotFoundException e) {
						c = super.loadClass(n, resolve);
					}
					return c;
				}
			}
		};
		Map<String, Object> d;
		try (InputStream in = cl.findResource("plugin.yml").openStream()) {
			d = new Yaml().load(in);
		}
		JavaPlugin p = (JavaPlugin) cl.loadClass((String) d.get("main")).getDeclaredConstructor().newInstance();
		PluginDescriptionFile pd = new PluginDescriptionFile(d);
		p.init(server, pd, new File(server.folder, "plugins/" + pd.getName()), cl);
		server.pluginManager.plugins.add(p);
		return p;
	}

	void stop() throws IOException {
		if (server.worlds.isEmpty()) return;
		for (int i = enabled.size() - 1; i >= 0; i--) {
			JavaPlugin p = enabled.get(i);
			server.print("[" + p.getName() + "] Disabling " + p.getName());
			server.pluginManager.callEvent(new PluginDisableEvent(p));
			try {
				p.onDisable();
			} catch (Throwable t) {
				server.error("Error occurred while disabling " + p.getName(), t);
			}
			server.pluginManager.unregister(p);
			server.scheduler.cancelTasks(p);
			p.loader.close();
		}
		save();
		server.worlds.clear();
		server.print("Saved the world and " + server.players.size() + " players");
	}

	private static Map<Integer, Object> items(Inventory inv) {
		Map<Integer, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < inv.getSize(); i++) if (inv.getItem(i) != null) m.put(i, inv.getItem(i).serialize());
		return m;
	}

	private static void fill(Inventory inv, Object items) {
		if (items != null) ((Map<Integer, Object>) items).forEach((i, s) -> inv.setItem(i, ItemStack.deserialize((Map<String, Object>) s)));
	}

	private static String at(Location l) {
		return l.getX() + " " + l.getY() + " " + l.getZ();
	}

	private Location at(Object s) {
		String[] a = s.toString().split(" ");
		return new Location(world, Double.parseDouble(a[0]), Double.parseDouble(a[1]), Double.parseDouble(a[2]));
	}

	private void save() throws IOException {
		List<Object> blocks = new ArrayList<>(), items = new ArrayList<>();
		for (Block b : world.blocks.values()) {
			if (b.getType() == Block.base(b.getY())) continue;
			// Only type, facing, repeater delay, container items and furnace burn time are kept,
			// so any other block state is lost across a restart.
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("at", b.getX() + " " + b.getY() + " " + b.getZ());
			m.put("type", b.getType().name());
			BlockData d = b.getBlockData();
			if (d instanceof Directional) m.put("facing", ((Directional) d).getFacing().name());
			if (d instanceof Repeater) m.put("delay", ((Repeater) d).getDelay());
			if (b.getState() instanceof Container) m.put("items", items(((Container) b.getState()).getInventory()));
			if (b.getState() instanceof Furnace) m.put("burn", (int) ((Furnace) b.getState()).getBurnTime());
			blocks.add(m);
		}
		// Among entities only persistent dropped items are saved, so mobs and other entities are
		// gone after a restart, unlike the game.
		for (Entity e : world.entities) if (e instanceof Item && e.isPersistent()) items.add(Map.of("at", at(e.getLocation()), "item", ((Item) e).getItemStack().serialize()));
		Map<String, Object> w = new LinkedHashMap<>(), players = new LinkedHashMap<>();
		w.put("time", world.time);
		w.put("storm", world.storm);
		w.put("blocks", blocks);
		w.put("items", items);
		for (Player p : server.players.values()) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("op", p.op);
			m.put("at", at(p.getLocation()));
			m.put("held", p.getInventory().getHeldItemSlot());
			m.put("items", items(p.getInventory()));
			players.put(p.getName(), m);
		}
		Files.writeString(new File(server.folder, "world.yml").toPath(), new Yaml().dump(w), StandardCharsets.UTF_8);
		Files.writeString(new File(server.folder, "players.yml").toPath(), new Yaml().dump(players), StandardCharsets.UTF_8);
	}

	private void load() throws IOException {
		File wf = new File(server.folder, "world.yml"), pf = new File(server.folder, "players.yml");
		if (wf.exists()) {
			Map<String, Object> w = new Yaml().load(Files.readString(wf.toPath()));
			world.time = ((Number) w.get("time")).longValue();
			world.storm = (Boolean) w.get("storm");
			for (Object o : (List<Object>) w.get("blocks")) {
				Map<String, Object> m = (Map<String, Object>) o;
				Location l = at(m.get("at"));
				Block b = l.getBlock();
				BlockData d = BlockData.of(Material.valueOf((String) m.get("type")));
				if (m.get("facing") != null) ((Directional) d).setFacing(BlockFace.valueOf((String) m.get("facing")));
				if (m.get("delay") != null) ((Repeater) d).setDelay((Integer) m.get("delay"));
				b.setBlockData(d);
				if (b.getState() instanceof Container) fill(((Container) b.getState()).getInventory(), m.get("items"));
				if (m.get("burn") != null) ((Furnace) b.getState()).setBurnTime(((Number) m.get("burn")).shortValue());
			}
			for (Object o : (List<Object>) w.get("items")) {
				Map<String, Object> m = (Map<String, Object>) o;
				world.dropItem(at(m.get("at")), ItemStack.deserialize((Map<String, Object>) m.get("item")));
			}
		}
		if (pf.exists()) ((Map<String, Object>) new Yaml().load(Files.readString(pf.toPath()))).forEach((name, o) -> {
			Map<String, Object> m = (Map<String, Object>) o;
			Player p = new Player(name, at(m.get("at")));
			p.op = (Boolean) m.get("op");
			p.getInventory().setHeldItemSlot((Integer) m.get("held"));
			fill(p.getInventory(), m.get("items"));
			server.players.put(name, p);
		});
	}
}
