// Stand-in for the Bukkit API: entity attributes (an enum at 1.21.1).
package org.bukkit.attribute;

public enum Attribute {
	GENERIC_MAX_HEALTH, GENERIC_MOVEMENT_SPEED, GENERIC_ATTACK_DAMAGE, GENERIC_SCALE
}
