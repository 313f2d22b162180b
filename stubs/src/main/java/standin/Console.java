// Stand-in host: the console of the stand-in server; each line acts as a player or the game would and prints what a player sees.
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Container;
import org.bukkit.block.Furnace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.type.Repeater;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityBreedEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

import com.palmergames.bukkit.towny.TownyAPI;
import com.palmergames.bukkit.towny.event.MobRemovalEvent;
import com.palmergames.bukkit.towny.object.Nation;
import com.palmergames.bukkit.towny.object.Town;
import com.palmergames.bukkit.towny.object.TownyPermission.PermLevel;

import me.minebuilders.clearlag.events.EntityRemoveEvent;

public class Console {
	static final String HELP = "join P | quit P | op P | tp P x y z | cmd P /command args | tab P /command args | give P MATERIAL [amount] | hold P slot\n"
			+ "place P x y z [FACING] | break P x y z | rclick P [x y z] | lclick P x y z | click P rawSlot [left|right|shift] | close P\n"
			+ "sneak P on|off | shoot P x y z | perm P node on|off\n"
			+ "inv P | pinv P | speed P | block x y z | set x y z MATERIAL [FACING|delay=N] | fill x1 y1 z1 x2 y2 z2 MATERIAL | time T | storm on|off | tick N\n"
			+ "grow x y z | breed x y z | spawn TYPE x y z | entities x y z r | damage id SUFFOCATION|CUSTOM amount | kill id | clearlag | townyremove id\n"
			+ "town NAME x1 z1 x2 z2 | town NAME resident|mayor P | town NAME switch resident|outsider|ally|nation on|off | town NAME nation N | town NAME ally T\n"
			+ "recipes | help | stop";
	private final StringBuilder buf = new StringBuilder();
	private final ByteArrayOutputStream std = new ByteArrayOutputStream();
	private boolean echo;
	private Host host;
	public String started;

	public static Console start(File folder, String... options) {
		Console c = new Console();
		c.boot(folder, options);
		c.started = c.take();
		return c;
	}

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.out.println("usage: java -jar standin-server.jar <folder> [--plugin jar] [--version v] [--towny] [--clearlag]\n" + HELP);
			return;
		}
		Console c = new Console();
		c.echo = true;
		c.boot(new File(args[0]), Arrays.copyOfRange(args, 1, args.length));
		BufferedReader r = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = r.readLine()) != null && !line.trim().equals("stop");) {
			System.out.println("> " + line);
			c.run(line);
		}
		System.out.println("> stop");
		c.stop();
	}

	private void boot(File folder, String... options) {
		capture(() -> host = new Host(folder, this::out, options));
	}

	private interface Step {
		void run() throws Exception;
	}

	private void capture(Step s) {
		PrintStream o = System.out, e = System.err;
		if (!echo) {
			PrintStream p = new PrintStream(std, true, StandardCharsets.UTF_8);
			System.setOut(p);
			System.setErr(p);
		}
		try {
			s.run();
		} catch (IllegalArgumentException | IllegalStateException | IndexOutOfBoundsException | ClassCastException t) {
			out("error: " + t.getMessage());
		} catch (Throwable t) {
			Bukkit.getServer().error("error: " + t, t);
		} finally {
			System.setOut(o);
			System.setErr(e);
			out(null);
		}
	}

	private void out(String s) {
		if (std.size() > 0) {
			buf.append(ChatColor.stripColor(std.toString(StandardCharsets.UTF_8)));
			std.reset();
		}
		if (s == null) return;
		buf.append(s).append('\n');
		if (echo) System.out.println(s);
	}

	private String take() {
		String s = buf.toString();
		buf.setLength(0);
		return s;
	}

	public String run(String line) {
		Map<Player, InventoryView> views = new HashMap<>();
		for (Player p : Bukkit.getServer().online()) views.put(p, p.getOpenInventory());
		capture(() -> exec(line));
		for (Player p : Bukkit.getServer().online()) {
			InventoryView v = p.getOpenInventory();
			if (views.containsKey(p) && v != views.get(p)) out(p.getName() + (v.getTopInventory().getSize() == 5 && v.countSlots() == 46 ? " closed the inventory" : " opened " + ChatColor.stripColor(v.getTitle())));
		}
		return take();
	}

	public String stop() {
		capture(() -> host.stop());
		return take();
	}

	private Player player(String name) {
		Player p = Bukkit.getServer().players.get(name);
		if (p == null || !p.isOnline()) throw new IllegalArgumentException(name + " is not online");
		return p;
	}

	private Block block(String[] a, int i) {
		return host.world.getBlockAt(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
	}

	private Location loc(String[] a, int i) {
		return new Location(host.world, Double.parseDouble(a[i]), Double.parseDouble(a[i + 1]), Double.parseDouble(a[i + 2]));
	}

	private Entity entity(String id) {
		for (Entity e : host.world.entities) if (e.id == Integer.parseInt(id)) return e;
		throw new IllegalArgumentException("no entity " + id);
	}

	private <T extends Event> T call(T e) {
		Bukkit.getPluginManager().callEvent(e);
		return e;
	}

	static String describe(ItemStack s) {
		ItemMeta m = s.getItemMeta();
		String name = m == null ? null : m.hasDisplayName() ? m.getDisplayName() : m.getItemName();
		String d = s.getType() + " x" + s.getAmount() + (name == null ? "" : " " + name);
		if (m != null && m.getLore() != null) d += " | " + String.join(" | ", m.getLore());
		return ChatColor.stripColor(d);
	}

	private void slots(Inventory inv, int from, int offset) {
		for (int i = from; i < inv.getSize(); i++) if (inv.getItem(i) != null) out((i + offset) + " " + describe(inv.getItem(i)));
	}

	private String describe(Entity e) {
		Location l = e.getLocation();
		String d = e.id + " " + e.getType() + " " + l.getX() + " " + l.getY() + " " + l.getZ();
		if (e instanceof Player) d += " " + ((Player) e).getName();
		if (e instanceof LivingEntity) d += " health " + ((LivingEntity) e).getHealth();
		if (e instanceof Item) d += " " + describe(((Item) e).getItemStack());
		return d + (e.metadataKeys().isEmpty() ? "" : " meta " + e.metadataKeys());
	}

	private PluginCommand command(String label) {
		for (JavaPlugin p : host.enabled) if (p.getCommand(label) != null) return p.getCommand(label);
		return null;
	}

	private void exec(String line) {
		String[] a = line.trim().split("\\s+");
		Player p = a.length > 1 && a[0].matches("quit|tp|cmd|tab|give|hold|place|break|rclick|lclick|click|close|inv|pinv|speed|sneak|shoot|perm") ? player(a[1]) : null;
		switch (a[0]) {
		case "join": {
			p = Bukkit.getServer().players.computeIfAbsent(a[1], n -> new Player(n, new Location(host.world, 0.5, 64, 0.5)));
			if (p.isOnline()) throw new IllegalArgumentException(a[1] + " is already online");
			p.online = true;
			host.world.add(p).getLocation().getChunk();
			out(a[1] + " joined the game");
			// The join line is printed before the event, and nothing the event holds can change
			// it, unlike Bukkit, where PlayerJoinEvent carries the join message that plugins may
			// change or clear.
			call(new PlayerJoinEvent(p));
			break;
		}
		case "quit":
			p.closeInventory();
			// Likewise the leave line is printed whatever the event holds, where Bukkit takes it
			// from PlayerQuitEvent.
			call(new PlayerQuitEvent(p));
			p.online = false;
			host.world.entities.remove(p);
			out(a[1] + " left the game");
			break;
		case "op":
			Bukkit.getServer().players.computeIfAbsent(a[1], n -> new Player(n, new Location(host.world, 0.5, 64, 0.5))).op = true;
			out("Made " + a[1] + " a server operator");
			break;
		case "tp":
			p.teleport(loc(a, 2));
			p.getLocation().getChunk();
			out("Teleported " + a[1] + " to " + a[2] + " " + a[3] + " " + a[4]);
			break;
		case "cmd": {
			String text = line.trim().split("\\s+", 3)[2].replaceFirst("^/", "");
			String[] w = text.split(" ");
			PluginCommand c = command(w[0]);
			// Only commands of enabled plugins are looked up, so server commands such as /help or
			// /op get the unknown-command reply here, unlike Bukkit.
			if (c == null) {
				p.sendMessage("Unknown command. Type \"/help\" for help.");
				break;
			}
			try {
				c.execute(p, w[0], Arrays.copyOfRange(w, 1, w.length));
			} catch (Throwable t) {
				p.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
				Bukkit.getServer().error("Command exception: /" + text, t);
			}
			break;
		}
		case "tab": {
			String[] w = line.replaceFirst("^\\s*tab\\s+\\S+\\s+/?", "").split(" ", -1);
			PluginCommand c = command(w[0]);
			out("tab: " + (c == null ? "" : String.join(", ", c.tabComplete(p, w[0], Arrays.copyOfRange(w, 1, w.length)))));
			break;
		}
		case "give": {
			ItemStack s = new ItemStack(Material.valueOf(a[2].toUpperCase()), a.length > 3 ? Integer.parseInt(a[3]) : 1);
			p.getInventory().addItem(s);
			out("Gave " + s.getAmount() + " [" + s.getType() + "] to " + a[1]);
			break;
		}
		case "hold":
			p.getInventory().setHeldItemSlot(Integer.parseInt(a[2]));
			out(a[1] + " holds " + describe(p.getInventory().getItemInMainHand()));
			break;
		case "place": {
			ItemStack hand = p.getInventory().getItemInMainHand();
			Block b = block(a, 2);
			// Placing needs no neighbouring block to click against and no reach check, only a
			// block item in the main hand and a non-solid target, unlike the game.
			if (!hand.getType().isBlock() || hand.getType().isAir() || b.getType().isSolid()) {
				out(a[1] + " cannot place " + hand.getType() + " at " + a[2] + " " + a[3] + " " + a[4]);
				break;
			}
			BlockData before = b.getBlockData(), d = BlockData.of(hand.getType());
			// Directional blocks take their facing only from this optional argument, not from
			// where the player looks as in the game.
			if (a.length > 5) ((Directional) d).setFacing(BlockFace.valueOf(a[5].toUpperCase()));
			b.setBlockData(d);
			if (call(new BlockPlaceEvent(b, hand, p)).isCancelled()) {
				b.setBlockData(before);
				out(a[1] + " could not place " + hand.getType());
				break;
			}
			out(a[1] + " placed " + hand.getType() + " at " + a[2] + " " + a[3] + " " + a[4]);
			hand.setAmount(hand.getAmount() - 1);
			break;
		}
		case "break": {
			Block b = block(a, 2);
			Material m = b.getType();
			if (m.isAir()) throw new IllegalArgumentException("nothing to break");
			BlockBreakEvent e = call(new BlockBreakEvent(b, p));
			if (e.isCancelled()) {
				out(a[1] + " could not break " + m);
				break;
			}
			if (e.isDropItems()) b.dropItems();
			b.setType(Material.AIR);
			out(a[1] + " broke " + m + " at " + a[2] + " " + a[3] + " " + a[4]);
			break;
		}
		case "rclick":
		case "lclick": {
			boolean right = a[0].equals("rclick"), air = right && a.length == 2;
			Block b = air ? null : block(a, 2);
			ItemStack hand = p.getInventory().getItemInMainHand();
			PlayerInteractEvent e = call(new PlayerInteractEvent(p, air ? Action.RIGHT_CLICK_AIR : right ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK, hand.getType().isAir() ? null : hand, b));
			// A container opens even when the player sneaks while holding an item, where the game
			// would use the item instead of opening it.
			if (right && !e.isCancelled() && b != null && b.getState() instanceof Container) p.openInventory(((Container) b.getState()).getInventory());
			break;
		}
		case "sneak":
			p.sneaking = a[2].equals("on");
			out(a[1] + (p.sneaking ? " is sneaking" : " stopped sneaking"));
			break;
		case "shoot":
			shoot(p, loc(a, 2));
			break;
		case "perm":
			p.permissions.put(a[2], a[3].equals("on"));
			out(a[1] + " permission " + a[2] + " " + a[3]);
			break;
		case "click":
			click(p, Integer.parseInt(a[2]), a.length > 3 ? a[3] : "left");
			break;
		case "close":
			p.closeInventory();
			break;
		case "inv": {
			InventoryView v = p.getOpenInventory();
			out(ChatColor.stripColor(v.getTitle()) + " (" + v.getTopInventory().getSize() + " slots)");
			slots(v.getTopInventory(), 0, 0);
			if (!v.getCursor().getType().isAir()) out("cursor " + describe(v.getCursor()));
			break;
		}
		case "pinv":
			out(a[1] + " inventory, held slot " + p.getInventory().getHeldItemSlot());
			slots(p.getInventory(), 0, 0);
			break;
		case "speed":
			out(a[1] + " speed " + p.getAttribute(org.bukkit.attribute.Attribute.GENERIC_MOVEMENT_SPEED).getValue());
			break;
		case "block": {
			Block b = block(a, 1);
			BlockData d = b.getBlockData();
			String s = a[1] + " " + a[2] + " " + a[3] + " " + b.getType();
			if (d instanceof Directional) s += " facing " + ((Directional) d).getFacing();
			if (d instanceof Repeater) s += " delay " + ((Repeater) d).getDelay();
			if (b.getState() instanceof Furnace) s += " burn " + ((Furnace) b.getState()).getBurnTime();
			out(s);
			if (b.getState() instanceof Container) slots(((Container) b.getState()).getInventory(), 0, 0);
			break;
		}
		case "set": {
			BlockData d = BlockData.of(Material.valueOf(a[4].toUpperCase()));
			if (a.length > 5 && a[5].startsWith("delay=")) ((Repeater) d).setDelay(Integer.parseInt(a[5].substring(6)));
			else if (a.length > 5) ((Directional) d).setFacing(BlockFace.valueOf(a[5].toUpperCase()));
			block(a, 1).setBlockData(d);
			out("Set " + a[1] + " " + a[2] + " " + a[3] + " to " + d.getMaterial());
			break;
		}
		case "fill": {
			int[] n = new int[6];
			for (int i = 0; i < 6; i++) n[i] = Integer.parseInt(a[i + 1]);
			Material m = Material.valueOf(a[7].toUpperCase());
			int count = 0;
			for (int x = Math.min(n[0], n[3]); x <= Math.max(n[0], n[3]); x++)
				for (int y = Math.min(n[1], n[4]); y <= Math.max(n[1], n[4]); y++)
					for (int z = Math.min(n[2], n[5]); z <= Math.max(n[2], n[5]); z++, count++) host.world.getBlockAt(x, y, z).setType(m);
			out("Filled " + count + " blocks with " + m);
			break;
		}
		case "time":
			host.world.time = Long.parseLong(a[1]);
			out("Set the time to " + a[1]);
			break;
		case "storm":
			host.world.storm = a[1].equals("on");
			out("Storm " + a[1]);
			break;
		case "tick":
			for (int i = Integer.parseInt(a[1]); i > 0; i--) Bukkit.getServer().tick();
			break;
		case "grow":
			// Only the event fires; the block is not changed whether or not the growth goes ahead.
			out(a[1] + " " + a[2] + " " + a[3] + (call(new BlockGrowEvent(block(a, 1))).isCancelled() ? " growth cancelled" : " grew"));
			break;
		case "breed": {
			// The calf appears with no parents and no breeder, so the event holds only the child,
			// unlike Bukkit's EntityBreedEvent, which also names mother, father and breeder.
			LivingEntity child = (LivingEntity) host.world.spawnEntity(loc(a, 1), EntityType.COW);
			if (call(new EntityBreedEvent(child)).isCancelled()) {
				child.remove();
				out("breeding cancelled");
			} else out("COW " + child.id + " was born");
			break;
		}
		case "spawn": {
			Entity e = host.world.spawnEntity(loc(a, 2), EntityType.valueOf(a[1].toUpperCase()));
			out("Spawned " + describe(e));
			break;
		}
		case "entities":
			for (Entity e : host.world.getNearbyEntities(loc(a, 1), Double.parseDouble(a[4]), Double.parseDouble(a[4]), Double.parseDouble(a[4]))) out(describe(e));
			break;
		case "damage": {
			LivingEntity e = (LivingEntity) entity(a[1]);
			e.hurt(DamageCause.valueOf(a[2].toUpperCase()), Double.parseDouble(a[3]));
			if (e.isValid()) out(describe(e));
			break;
		}
		case "kill": {
			Entity e = entity(a[1]);
			if (e instanceof LivingEntity) ((LivingEntity) e).setHealth(0);
			else {
				e.remove();
				out(e.getType() + " " + e.id + " removed");
			}
			break;
		}
		case "clearlag": {
			if (Bukkit.getPluginManager().getPlugin("ClearLag") == null) throw new IllegalStateException("ClearLag is not running (start with --clearlag)");
			List<Entity> list = new ArrayList<>();
			for (Entity e : host.world.entities) if (e instanceof Item) list.add(e);
			call(new EntityRemoveEvent(list));
			for (Entity e : list) e.remove();
			out("ClearLag removed " + list.size() + " entities");
			break;
		}
		case "townyremove": {
			if (Bukkit.getPluginManager().getPlugin("Towny") == null) throw new IllegalStateException("Towny is not running (start with --towny)");
			Entity e = entity(a[1]);
			boolean kept = call(new MobRemovalEvent(e)).isCancelled();
			if (!kept) e.remove();
			out("Towny " + (kept ? "kept " : "removed ") + e.getType() + " " + e.id);
			break;
		}
		case "town":
			town(a);
			break;
		case "recipes":
			for (Map.Entry<?, ?> e : Bukkit.getServer().recipes.entrySet()) {
				ShapedRecipe r = (ShapedRecipe) e.getValue();
				out(e.getKey() + " [" + String.join("/", r.getShape()) + "] -> " + describe(r.getResult()));
			}
			break;
		case "help":
			out(HELP);
			break;
		default:
			out("Unknown console line; type help");
		}
	}

	private void shoot(Player p, Location to) {
		// Eye height is 1.62 even while sneaking, where the game lowers the eyes of a sneaking
		// player.
		Location eye = p.getLocation().add(0, 1.62, 0);
		double d = to.distance(eye);
		p.facing = new Vector((to.getX() - eye.getX()) / d, (to.getY() - eye.getY()) / d, (to.getZ() - eye.getZ()) / d);
		ItemStack hand = p.getInventory().getItemInMainHand();
		Material m = hand.getType();
		if (m == Material.SNOWBALL) {
			Snowball s = p.launchProjectile(Snowball.class);
			ItemStack one = hand.clone();
			one.setAmount(1);
			s.setItem(one);
			hand.setAmount(hand.getAmount() - 1);
			out(p.getName() + " threw SNOWBALL " + s.id);
		} else if (m != Material.BOW && m != Material.CROSSBOW) out(p.getName() + " cannot shoot " + m);
		else if (!p.getInventory().removeItem(new ItemStack(Material.ARROW)).isEmpty()) out(p.getName() + " has no arrows");
		else {
			// Reached with one arrow already taken: bows fire without drawing, crossbows without
			// loading, and only plain ARROW items count as ammunition, where the game also fires
			// tipped and spectral arrows.
			Arrow arrow = p.launchProjectile(Arrow.class);
			if (call(new EntityShootBowEvent(p, hand, arrow)).isCancelled()) {
				arrow.remove();
				p.getInventory().addItem(new ItemStack(Material.ARROW));
				out(p.getName() + " could not shoot " + m);
			} else out(p.getName() + " shot ARROW " + arrow.id);
		}
	}

	private void town(String[] a) {
		Map<String, Town> towns = TownyAPI.getInstance().towns;
		Town t = towns.computeIfAbsent(a[1], Town::new);
		switch (a[2]) {
		case "resident":
			t.residents.add(a[3]);
			break;
		case "mayor":
			t.residents.add(a[3]);
			t.mayor = a[3];
			break;
		case "switch":
			if (a[4].equals("on")) t.getPermissions().switchLevels.add(PermLevel.valueOf(a[3].toUpperCase()));
			else t.getPermissions().switchLevels.remove(PermLevel.valueOf(a[3].toUpperCase()));
			break;
		case "nation":
			Nation n = null;
			for (Town o : towns.values()) if (o.nation != null && o.nation.toString().equals(a[3])) n = o.nation;
			t.nation = n != null ? n : new Nation(a[3]);
			break;
		case "ally":
			Town o = towns.computeIfAbsent(a[3], Town::new);
			t.allies.add(o);
			o.allies.add(t);
			break;
		default:
			t.x1 = Integer.parseInt(a[2]);
			t.z1 = Integer.parseInt(a[3]);
			t.x2 = Integer.parseInt(a[4]);
			t.z2 = Integer.parseInt(a[5]);
		}
		out(t.toString());
	}

	/**
	 * Covers only left, right and shift-left clicks; number keys, double clicks, drops and drags
	 * are never produced here.
	 */
	private static InventoryAction action(ItemStack cur, ItemStack cursor, ClickType type) {
		boolean right = type == ClickType.RIGHT, held = !cursor.getType().isAir();
		if (type == ClickType.SHIFT_LEFT) return cur == null ? InventoryAction.NOTHING : InventoryAction.MOVE_TO_OTHER_INVENTORY;
		if (cur == null) return held ? right ? InventoryAction.PLACE_ONE : InventoryAction.PLACE_ALL : InventoryAction.NOTHING;
		if (!held) return right ? InventoryAction.PICKUP_HALF : InventoryAction.PICKUP_ALL;
		if (!cur.isSimilar(cursor)) return InventoryAction.SWAP_WITH_CURSOR;
		return right ? InventoryAction.PLACE_ONE : InventoryAction.PLACE_ALL;
	}

	private void click(Player p, int raw, String how) {
		InventoryView v = p.getOpenInventory();
		if (v.getInventory(raw) == null) throw new IllegalArgumentException("no raw slot " + raw);
		ClickType type = how.equals("right") ? ClickType.RIGHT : how.equals("shift") ? ClickType.SHIFT_LEFT : ClickType.LEFT;
		if (call(new InventoryClickEvent(v, raw, type, action(v.getItem(raw), p.getItemOnCursor(), type))).isCancelled() || p.getOpenInventory() != v) return;
		ItemStack cur = v.getItem(raw), cursor = p.getItemOnCursor();
		InventoryAction act = action(cur, cursor, type);
		int top = v.getTopInventory().getSize();
		if (act.name().startsWith("P") && act != InventoryAction.PICKUP_ALL && act != InventoryAction.PICKUP_HALF || act == InventoryAction.SWAP_WITH_CURSOR)
			if (v.getTopInventory() instanceof FurnaceInventory && (raw == 2 || raw == 1 && !Furnace.isFuel(cursor.getType()))) return;
		switch (act) {
		case PICKUP_ALL:
			p.setItemOnCursor(cur);
			v.setItem(raw, null);
			break;
		case PICKUP_HALF: {
			ItemStack half = cur.clone();
			half.setAmount((cur.getAmount() + 1) / 2);
			cur.setAmount(cur.getAmount() - half.getAmount());
			p.setItemOnCursor(half);
			break;
		}
		case PLACE_ALL:
		case PLACE_ONE:
			int n = act == InventoryAction.PLACE_ONE ? 1 : cursor.getAmount();
			if (cur == null) {
				ItemStack put = cursor.clone();
				put.setAmount(n);
				v.setItem(raw, put);
			} else cur.setAmount(cur.getAmount() + (n = Math.min(n, cur.getMaxStackSize() - cur.getAmount())));
			cursor.setAmount(cursor.getAmount() - n);
			break;
		case SWAP_WITH_CURSOR:
			v.setItem(raw, cursor);
			p.setItemOnCursor(cur);
			break;
		case MOVE_TO_OTHER_INVENTORY: {
			List<Integer> to = new ArrayList<>();
			// In the player's own view, shift-click only moves items between main inventory and
			// hotbar, so armor is never equipped this way, unlike the game.
			if (top == 5 && v.countSlots() == 46) for (int i = raw >= 9 && raw < 36 ? 36 : 9; i < (raw >= 9 && raw < 36 ? 45 : 36); i++) to.add(i);
			else if (raw < top) for (int i = v.countSlots() - 1; i >= top; i--) to.add(i);
			else for (int i = 0; i < top; i++) if (!(v.getTopInventory() instanceof FurnaceInventory && i != (Furnace.isFuel(cur.getType()) ? 1 : 0))) to.add(i);
			for (int pass = 0; pass < 2; pass++)
				for (int i : to) {
					ItemStack t = v.getItem(i);
					if (cur.getAmount() <= 0) break;
					if (pass == 0 && t != null && t.isSimilar(cur) && t.getAmount() < t.getMaxStackSize()) {
						int m = Math.min(cur.getAmount(), t.getMaxStackSize() - t.getAmount());
						t.setAmount(t.getAmount() + m);
						cur.setAmount(cur.getAmount() - m);
					} else if (pass == 1 && t == null) {
						v.setItem(i, cur);
						cur.setAmount(0);
					}
				}
			break;
		}
		default:
		}
	}
}
