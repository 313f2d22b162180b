// Stand-in for the Bukkit API: a section of a configuration, over nested maps, with dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class ConfigurationSection {
	protected Map<String, Object> map;
	protected ConfigurationSection defaults;

	public ConfigurationSection() {
		this(new LinkedHashMap<>());
	}

	ConfigurationSection(Map<String, Object> map) {
		this.map = map;
	}

	public static Object plain(Object v) {
		if (v instanceof ConfigurationSection) v = ((ConfigurationSection) v).map;
		if (v instanceof Map) {
			Map<String, Object> r = new LinkedHashMap<>();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) r.put(String.valueOf(e.getKey()), plain(e.getValue()));
			return r;
		}
		if (v instanceof List) {
			List<Object> r = new ArrayList<>();
			for (Object o : (List<?>) v) r.add(plain(o));
			return r;
		}
		return v;
	}

	public Object get(String path) {
		Object o = map;
		for (String k : path.split("\\.")) o = o instanceof Map ? ((Map<?, ?>) o).get(k) : null;
		if (o == null && defaults != null) return defaults.get(path);
		// The section built here wraps the live nested map but has no defaults, so a missing key
		// read through it gives null or 0, whereas Bukkit looks it up in the root's defaults.
		return o instanceof Map ? new ConfigurationSection((Map<String, Object>) o) : o;
	}

	public void set(String path, Object value) {
		String[] ks = path.split("\\.");
		Map<String, Object> m = map;
		for (int i = 0; i < ks.length - 1; i++) {
			Object o = m.get(ks[i]);
			if (!(o instanceof Map)) m.put(ks[i], o = new LinkedHashMap<String, Object>());
			m = (Map<String, Object>) o;
		}
		if (value == null) m.remove(ks[ks.length - 1]);
		else m.put(ks[ks.length - 1], plain(value));
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public boolean isConfigurationSection(String path) {
		return get(path) instanceof ConfigurationSection;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object o = get(path);
		return o instanceof ConfigurationSection ? (ConfigurationSection) o : null;
	}

	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			keys.add(e.getKey());
			if (deep && e.getValue() instanceof Map) for (String k : new ConfigurationSection((Map<String, Object>) e.getValue()).getKeys(true)) keys.add(e.getKey() + "." + k);
		}
		return keys;
	}

	public Map<String, Object> getValues(boolean deep) {
		// Deep values come back as nested plain maps, whereas Bukkit returns one flat map keyed by
		// dotted paths.
		if (deep) return (Map<String, Object>) plain(map);
		Map<String, Object> r = new LinkedHashMap<>();
		for (String k : map.keySet()) r.put(k, get(k));
		return r;
	}

	public int getInt(String path) {
		Object o = get(path);
		return o instanceof Number ? ((Number) o).intValue() : 0;
	}

	public double getDouble(String path) {
		Object o = get(path);
		return o instanceof Number ? ((Number) o).doubleValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public String getString(String path) {
		Object o = get(path);
		return o == null ? null : o.toString();
	}

	public List<String> getStringList(String path) {
		List<String> r = new ArrayList<>();
		Object o = get(path);
		if (o instanceof List) for (Object e : (List<?>) o) if (e != null) r.add(e.toString());
		return r;
	}
}
