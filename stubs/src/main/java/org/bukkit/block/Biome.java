// Stand-in for the Bukkit API: biomes (an enum at 1.21.1); the flat world is all plains.
package org.bukkit.block;

public enum Biome {
	PLAINS
}
