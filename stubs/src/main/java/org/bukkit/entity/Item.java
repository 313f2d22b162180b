// Stand-in for the Bukkit API: a dropped item entity.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
	private ItemStack stack;

	public Item(Location location, ItemStack stack) {
		super(EntityType.ITEM, location);
		this.stack = stack;
	}

	public ItemStack getItemStack() {
		return stack;
	}

	/**
	 * Ignored here; Bukkit stops pickup for that many ticks.
	 */
	public void setPickupDelay(int ticks) {
	}
}
