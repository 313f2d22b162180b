package com.MT.triggersUtility.TUInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * A chest menu made of components. It holds its own inventory, so TUInventory can find it from a
 * click and route the click here.
 */
public class TUInterface implements InventoryHolder {
	private final Inventory inv;
	private final HashMap<Integer, TUIComponent> components = new HashMap<Integer, TUIComponent>();
	/** Top slots whose clicks are not cancelled. */
	private ArrayList<Integer> exempCancelSlots = new ArrayList<Integer>();

	public TUInterface(String title, int rows) {
		// Passing this as the holder lets TUInventory recognise clicks on the menu. rows*9 gives
		// the size, e.g. 6 rows make 54 slots.
		inv = Bukkit.createInventory(this, rows * 9, title);
	}

	/** Adds the component and draws it; it replaces any component already in that slot. */
	public void addComponent(TUIComponent comp) {
		comp.face = this;
		components.put(comp.slot, comp);
		comp.createItemStack();
	}

	public TUIComponent getComponent(int slot) {
		return components.get(slot);
	}

	public Collection<TUIComponent> getComponents() {
		// This is a live view of the map, not a copy.
		return components.values();
	}

	public Inventory getInv() {
		return inv;
	}

	@Override
	public Inventory getInventory() {
		return inv;
	}

	public void openInterface(Player player) {
		player.openInventory(inv);
	}

	public void setExempCancelSlots(ArrayList<Integer> slots) {
		// The given list itself is kept, so later changes to it change the exemptions.
		exempCancelSlots = slots;
	}

	boolean isExempt(int slot) {
		return exempCancelSlots.contains(slot);
	}

	/** A click in the top inventory: a left click on a component calls its onLeftClick. */
	void click(Player player, InventoryClickEvent event) {
		// getSlot is the slot within the top inventory. TUInventory only calls this for clicks
		// there.
		TUIComponent comp = getComponent(event.getSlot());
		if (comp != null && event.isLeftClick()) comp.onLeftClick(player);
	}
}
