// Stand-in for the Bukkit API: an open inventory: the top inventory, then the player's (raw slots as in vanilla).
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public class InventoryView {
	private final Inventory top;
	private final PlayerInventory bottom;
	private final HumanEntity player;
	private final String title;
	private final boolean crafting;

	public InventoryView(Inventory top, PlayerInventory bottom, HumanEntity player, String title) {
		crafting = top == null;
		this.top = crafting ? new Inventory(null, 5, title) : top;
		this.bottom = bottom;
		this.player = player;
		this.title = title;
	}

	public Inventory getTopInventory() {
		return top;
	}

	public HumanEntity getPlayer() {
		return player;
	}

	public String getTitle() {
		return title;
	}

	public int countSlots() {
		return top.getSize() + (crafting ? 41 : 36);
	}

	public Inventory getInventory(int raw) {
		return raw < 0 || raw >= countSlots() ? null : raw < top.getSize() ? top : bottom;
	}

	public int convertSlot(int raw) {
		int t = top.getSize();
		if (raw < t) return raw;
		if (crafting) return raw < 9 ? 44 - raw : raw < 36 ? raw : raw < 45 ? raw - 36 : 40;
		return raw - t < 27 ? raw - t + 9 : raw - t - 27;
	}

	/**
	 * A raw slot outside the view makes getInventory return null, so this throws, where Bukkit's
	 * view returns null.
	 */
	public ItemStack getItem(int raw) {
		return getInventory(raw).getItem(convertSlot(raw));
	}

	public void setItem(int raw, ItemStack s) {
		getInventory(raw).setItem(convertSlot(raw), s);
	}

	public ItemStack getCursor() {
		return player.getItemOnCursor();
	}
}
