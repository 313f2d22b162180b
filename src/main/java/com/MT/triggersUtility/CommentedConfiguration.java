package com.MT.triggersUtility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.YamlConfiguration;

/** A YAML config that keeps its comments (YamlConfiguration does) and can take in missing default keys. */
public class CommentedConfiguration extends YamlConfiguration {
	/** Why the file did not load, or null; such a file is not synced over. */
	private Exception loadError;

	public static CommentedConfiguration loadConfiguration(File file) {
		CommentedConfiguration config = new CommentedConfiguration();
		try {
			config.load(file);
		} catch (Exception e) {
			// A file that fails to load still gives a config object. The error is kept so that
			// syncWithConfig refuses to overwrite that file.
			config.loadError = e;
		}
		return config;
	}

	/** Adds the keys the file lacks from the bundled defaults, keeping the user's values, and writes the file. */
	public void syncWithConfig(File file, InputStream resource) throws IOException {
		if (loadError != null) {
			throw new IOException("Cannot load " + file + ", so it is left as it is", loadError);
		}
		YamlConfiguration defaults = YamlConfiguration.loadConfiguration(new InputStreamReader(resource, StandardCharsets.UTF_8));
		for (String key : defaults.getKeys(true)) {
			// Section keys are skipped because their leaf keys are visited on their own. Any key
			// the user already has keeps its value.
			if (!defaults.isConfigurationSection(key) && !contains(key)) {
				set(key, defaults.get(key));
				setComments(key, defaults.getComments(key));
			}
		}
		save(file);
	}
}
