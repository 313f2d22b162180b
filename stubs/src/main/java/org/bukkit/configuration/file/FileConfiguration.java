// Stand-in for the Bukkit API: a configuration read from and written to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;

public abstract class FileConfiguration extends ConfigurationSection {
	public abstract String saveToString();

	public abstract void loadFromString(String s) throws InvalidConfigurationException;

	public void setDefaults(ConfigurationSection d) {
		defaults = d;
	}

	public void save(File file) throws IOException {
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
	}

	public void load(File file) throws IOException, InvalidConfigurationException {
		loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
	}
}
