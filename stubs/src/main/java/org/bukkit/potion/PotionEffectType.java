// Stand-in for the Bukkit API: potion effect types (static constants at 1.21.1; getByName takes registry keys).
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

public class PotionEffectType {
	private static final Map<String, PotionEffectType> BY_KEY = new HashMap<>();
	public static final PotionEffectType LUCK = new PotionEffectType("luck");
	public static final PotionEffectType POISON = new PotionEffectType("poison");
	public static final PotionEffectType SLOWNESS = new PotionEffectType("slowness");
	private final String key;

	private PotionEffectType(String key) {
		this.key = key;
		BY_KEY.put(key, this);
	}

	/**
	 * Only three types exist here; other names give null.
	 */
	public static PotionEffectType getByName(String name) {
		return BY_KEY.get(name.toLowerCase());
	}

	public String getName() {
		return key.toUpperCase();
	}
}
