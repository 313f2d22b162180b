// Stand-in for the Bukkit API: a furnace's slots (0 smelting, 1 fuel, 2 result).
package org.bukkit.inventory;

import org.bukkit.block.Furnace;

/**
 * getHolder is not narrowed to Furnace here, unlike Bukkit's FurnaceInventory.
 */
public class FurnaceInventory extends Inventory {
	public FurnaceInventory(Furnace holder, String title) {
		super(holder, 3, title);
	}

	public ItemStack getSmelting() {
		return getItem(0);
	}

	public ItemStack getFuel() {
		return getItem(1);
	}

	public ItemStack getResult() {
		return getItem(2);
	}

	public void setSmelting(ItemStack s) {
		setItem(0, s);
	}

	public void setFuel(ItemStack s) {
		setItem(1, s);
	}

	public void setResult(ItemStack s) {
		setItem(2, s);
	}
}
