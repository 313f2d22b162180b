// Stand-in for the Bukkit API: items dragged over slots of an inventory view.
package org.bukkit.event.inventory;

import java.util.Set;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryDragEvent extends Event implements Cancellable {
	private final InventoryView view;
	private final Set<Integer> rawSlots;

	public InventoryDragEvent(InventoryView view, Set<Integer> rawSlots) {
		this.view = view;
		this.rawSlots = rawSlots;
	}

	public Set<Integer> getRawSlots() {
		return rawSlots;
	}

	public Inventory getInventory() {
		return view.getTopInventory();
	}
}
