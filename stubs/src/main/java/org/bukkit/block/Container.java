// Stand-in for the Bukkit API: a block state holding an inventory.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Container extends BlockState implements InventoryHolder {
	protected Inventory inventory;

	Container(Block b, int size, String title) {
		super(b);
		inventory = new Inventory(this, size, title);
	}

	public Inventory getInventory() {
		return inventory;
	}
}
