// Stand-in for the Bukkit API: item tooltip flags, with their 1.21 names.
package org.bukkit.inventory;

public enum ItemFlag {
	HIDE_ENCHANTS, HIDE_ADDITIONAL_TOOLTIP
}
