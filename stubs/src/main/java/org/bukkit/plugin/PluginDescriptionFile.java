// Stand-in for the Bukkit API: the contents of plugin.yml.
package org.bukkit.plugin;

import java.util.Map;

public final class PluginDescriptionFile {
	public final Map<String, Object> map;

	public PluginDescriptionFile(Map<String, Object> map) {
		this.map = map;
	}

	public String getName() {
		return String.valueOf(map.get("name"));
	}

	public String getVersion() {
		return String.valueOf(map.get("version"));
	}
}
