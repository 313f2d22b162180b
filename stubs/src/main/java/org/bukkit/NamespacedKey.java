// Stand-in for the Bukkit API: a namespace:key identifier.
package org.bukkit;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
	private final String namespace, key;

	/**
	 * No character check here, unlike Bukkit, which rejects invalid namespaces or keys.
	 */
	public NamespacedKey(String namespace, String key) {
		this.namespace = namespace;
		this.key = key;
	}

	public NamespacedKey(Plugin plugin, String key) {
		this(plugin.getName().toLowerCase(), key.toLowerCase());
	}

	public String getKey() {
		return key;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof NamespacedKey && toString().equals(o.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public String toString() {
		return namespace + ":" + key;
	}
}
