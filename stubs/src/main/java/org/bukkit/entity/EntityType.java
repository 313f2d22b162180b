// Stand-in for the Bukkit API: entity types, with their 1.21 names.
package org.bukkit.entity;

public enum EntityType {
	PLAYER, ITEM, SPIDER, CAVE_SPIDER, COW, TNT, CHEST_MINECART, ARROW, SNOWBALL
}
