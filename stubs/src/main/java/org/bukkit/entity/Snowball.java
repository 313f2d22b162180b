// Stand-in for the Bukkit API: a thrown snowball, carrying the item it was thrown as.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Snowball extends Projectile {
	private ItemStack item = new ItemStack(Material.SNOWBALL);

	public Snowball(Location location) {
		super(EntityType.SNOWBALL, location);
	}

	public ItemStack getItem() {
		return item.clone();
	}

	public void setItem(ItemStack s) {
		item = s.clone();
	}
}
