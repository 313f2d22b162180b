package com.MT.triggersUtility.TUInterface;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;

/** Routes clicks in open TUInterface menus to the menu. */
public class TUInventory implements Listener {

	/** A plain inventory of rows*9 slots; the name is not used. */
	public static Inventory createInventory(String title, int rows, String name) {
		return Bukkit.createInventory(null, rows * 9, title);
	}

	/**
	 * Clicks in the menu are cancelled except in exempt slots, then handed to the menu. Clicks in
	 * the player's own inventory stay free, except the ones that would move items into the menu.
	 */
	@EventHandler
	public void onClick(InventoryClickEvent event) {
		if (!(event.getInventory().getHolder() instanceof TUInterface face)) return;
		// A click in the player's own inventory. Only shift clicks and collect-to-cursor are
		// cancelled, since those move items between it and the menu.
		if (!event.getInventory().equals(event.getClickedInventory())) {
			if (event.isShiftClick() || event.getAction() == InventoryAction.COLLECT_TO_CURSOR) event.setCancelled(true);
			return;
		}
		// Exempt slots keep normal item movement. Every other slot of the menu is locked.
		if (!face.isExempt(event.getSlot())) event.setCancelled(true);
		face.click((Player) event.getWhoClicked(), event);
	}

	@EventHandler
	public void onDrag(InventoryDragEvent event) {
		if (!(event.getInventory().getHolder() instanceof TUInterface face)) return;
		for (int slot : event.getRawSlots()) {
			// Raw slots below the top inventory's size are menu slots. A single locked slot
			// cancels the whole drag.
			if (slot < event.getInventory().getSize() && !face.isExempt(slot)) event.setCancelled(true);
		}
	}
}
