// Stand-in for the Bukkit API: a player's 41 slots (0-8 hotbar, 9-35 storage, 36-39 armour, 40 off hand).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

public class PlayerInventory extends Inventory {
	private int held;

	public PlayerInventory(HumanEntity owner) {
		super(owner, 41, "Inventory");
	}

	@Override
	protected int storage() {
		return 36;
	}

	@Override
	public HumanEntity getHolder() {
		return (HumanEntity) super.getHolder();
	}

	public ItemStack getItemInMainHand() {
		ItemStack s = getItem(held);
		return s != null ? s : new ItemStack(Material.AIR);
	}

	public int getHeldItemSlot() {
		return held;
	}

	/**
	 * Takes any slot, where Bukkit rejects slots outside the hotbar, 0 to 8.
	 */
	public void setHeldItemSlot(int slot) {
		held = slot;
	}
}
