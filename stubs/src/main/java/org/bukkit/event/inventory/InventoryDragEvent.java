// Stand-in for the Bukkit API: items dragged over slots of an inventory view (the console makes no drags).
package org.bukkit.event.inventory;

import java.util.Set;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public abstract class InventoryDragEvent extends Event implements Cancellable {
	public abstract Set<Integer> getRawSlots();

	public abstract Inventory getInventory();
}
