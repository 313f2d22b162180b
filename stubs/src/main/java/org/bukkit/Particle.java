// Stand-in for the Bukkit API: particles, with their 1.21 names.
package org.bukkit;

public enum Particle {
	CAMPFIRE_COSY_SMOKE, SMOKE, WHITE_SMOKE, ELECTRIC_SPARK, WHITE_ASH, DUST, DRIPPING_LAVA, DRIPPING_WATER, EXPLOSION
}
