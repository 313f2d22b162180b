// Stand-in for the Bukkit API: a furnace finishes cooking one item.
package org.bukkit.event.inventory;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.inventory.ItemStack;

public class FurnaceSmeltEvent extends BlockEvent implements Cancellable {
	private final ItemStack result;

	public FurnaceSmeltEvent(Block furnace, ItemStack result) {
		super(furnace);
		this.result = result;
	}

	public ItemStack getResult() {
		return result;
	}
}
