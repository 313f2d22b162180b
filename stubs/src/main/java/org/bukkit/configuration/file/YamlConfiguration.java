// Stand-in for the Bukkit API: a YAML configuration (SnakeYAML) that keeps the comments above top-level keys.
package org.bukkit.configuration.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

@SuppressWarnings("unchecked")
public class YamlConfiguration extends FileConfiguration {
	private final Map<String, List<String>> comments = new HashMap<>();

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration c = new YamlConfiguration();
		try {
			// Read and parse failures are dropped without any log and an empty configuration is
			// returned, whereas Bukkit logs them.
			c.load(file);
		} catch (Exception e) {
		}
		return c;
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration c = new YamlConfiguration();
		try {
			c.loadFromString(new BufferedReader(reader).lines().collect(Collectors.joining("\n")));
		} catch (Exception e) {
		}
		return c;
	}

	public List<String> getComments(String path) {
		return comments.getOrDefault(path, List.of());
	}

	public void setComments(String path, List<String> lines) {
		comments.put(path, lines == null ? List.of() : new ArrayList<>(lines));
	}

	@Override
	public String saveToString() {
		DumperOptions o = new DumperOptions();
		o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		o.setWidth(4096);
		Yaml yaml = new Yaml(o);
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			for (String c : getComments(e.getKey())) sb.append(c.isEmpty() ? "#" : "# " + c).append('\n');
			sb.append(yaml.dump(Collections.singletonMap(e.getKey(), e.getValue())));
		}
		return sb.toString();
	}

	@Override
	public void loadFromString(String s) throws InvalidConfigurationException {
		Object o;
		try {
			o = new Yaml().load(s);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e.getMessage());
		}
		if (o != null && !(o instanceof Map)) throw new InvalidConfigurationException("Top level is not a Map.");
		map = o == null ? new java.util.LinkedHashMap<>() : (Map<String, Object>) ConfigurationSection.plain(o);
		comments.clear();
		List<String> pending = new ArrayList<>();
		for (String line : s.split("\r?\n")) {
			// Blank lines between comments are skipped here, whereas Bukkit keeps them as null
			// entries in the comment list.
			if (line.startsWith("#")) pending.add(line.substring(1).trim());
			else if (!line.isBlank() && !line.startsWith(" ") && !line.startsWith("-") && line.contains(":")) {
				String key = line.substring(0, line.indexOf(':')).trim().replaceAll("^['\"]|['\"]$", "");
				if (!pending.isEmpty()) comments.put(key, pending);
				pending = new ArrayList<>();
			}
		}
	}
}
