// Stand-in for the Bukkit API: what an entity wears (armour slots of a 41-slot inventory).
package org.bukkit.inventory;

public class EntityEquipment {
	private final Inventory inv;

	public EntityEquipment(Inventory inv) {
		this.inv = inv;
	}

	public ItemStack getChestplate() {
		return inv.getItem(38);
	}
}
