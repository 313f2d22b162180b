// Stand-in for the Bukkit API: equipment slot groups (a class at 1.21).
package org.bukkit.inventory;

public final class EquipmentSlotGroup {
	public static final EquipmentSlotGroup ANY = new EquipmentSlotGroup();

	private EquipmentSlotGroup() {
	}
}
