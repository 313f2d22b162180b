// Stand-in for the Bukkit API: a plugin's main class, given its description, data folder, config and commands by the host.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	public URLClassLoader loader;
	private FileConfiguration config;
	public final Map<String, PluginCommand> commands = new LinkedHashMap<>();

	@SuppressWarnings("unchecked")
	public void init(Server server, PluginDescriptionFile description, File dataFolder, URLClassLoader loader) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.loader = loader;
		Object cmds = description.map.get("commands");
		if (cmds instanceof Map) ((Map<String, Object>) cmds).forEach((name, v) -> {
			Object usage = v instanceof Map ? ((Map<String, Object>) v).get("usage") : null;
			commands.put(name, new PluginCommand(usage == null ? null : usage.toString()));
		});
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public final Server getServer() {
		return server;
	}

	public String getName() {
		return description.getName();
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public InputStream getResource(String name) {
		try {
			URL u = loader == null ? null : loader.findResource(name);
			if (u == null) return null;
			return new java.io.ByteArrayInputStream(u.openStream().readAllBytes());
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Builds a new logger on each call, which prints every record's raw message with no level and
	 * no filled-in parameters, where Bukkit returns one plugin logger.
	 */
	public Logger getLogger() {
		return new Logger(getName(), null) {
			@Override
			public void log(LogRecord r) {
				server.print("[" + getName() + "] " + r.getMessage());
			}
		};
	}

	public void reloadConfig() {
		config = null;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
			InputStream in = getResource("config.yml");
			if (in != null) config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8)));
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			server.error("Could not save config.yml", e);
		}
	}

	public void saveDefaultConfig() {
		File f = new File(dataFolder, "config.yml");
		InputStream in = getResource("config.yml");
		// A missing bundled config.yml is skipped silently, where Bukkit throws
		// IllegalArgumentException when no config.yml exists yet.
		if (f.exists() || in == null) return;
		try {
			dataFolder.mkdirs();
			Files.copy(in, f.toPath());
		} catch (IOException e) {
			server.error("Could not save config.yml", e);
		}
	}
}
