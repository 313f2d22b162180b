// Stand-in for the Bukkit API: enchantments (static constants at 1.21.1).
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

public class Enchantment {
	private static final Map<String, Enchantment> BY_NAME = new HashMap<>();
	public static final Enchantment KNOCKBACK = new Enchantment("KNOCKBACK");
	private final String name;

	private Enchantment(String name) {
		this.name = name;
		BY_NAME.put(name, this);
	}

	public String getName() {
		return name;
	}

	public static Enchantment getByName(String name) {
		// Only KNOCKBACK is registered; other names give null.
		return BY_NAME.get(name);
	}
}
