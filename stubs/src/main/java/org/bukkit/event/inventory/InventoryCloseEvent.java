// Stand-in for the Bukkit API: an inventory view is closed.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryCloseEvent extends Event {
	private final InventoryView view;

	public InventoryCloseEvent(InventoryView view) {
		this.view = view;
	}

	public Inventory getInventory() {
		return view.getTopInventory();
	}
}
