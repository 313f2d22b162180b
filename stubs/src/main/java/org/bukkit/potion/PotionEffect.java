// Stand-in for the Bukkit API: a potion effect.
package org.bukkit.potion;

public final class PotionEffect {
	private final PotionEffectType type;
	private final int duration, amplifier;

	/**
	 * Accepts a null type; Bukkit rejects one.
	 */
	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public PotionEffectType getType() {
		return type;
	}

	public int getDuration() {
		return duration;
	}

	public int getAmplifier() {
		return amplifier;
	}
}
