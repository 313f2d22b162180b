// Stand-in for the Bukkit API: a click in an open inventory view.
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
	private final InventoryView view;
	private final int raw;
	private final ClickType click;
	private final InventoryAction action;

	public InventoryClickEvent(InventoryView view, int raw, ClickType click, InventoryAction action) {
		this.view = view;
		this.raw = raw;
		this.click = click;
		this.action = action;
	}

	public InventoryView getView() {
		return view;
	}

	public HumanEntity getWhoClicked() {
		return view.getPlayer();
	}

	public Inventory getInventory() {
		return view.getTopInventory();
	}

	public Inventory getClickedInventory() {
		return view.getInventory(raw);
	}

	public int getRawSlot() {
		return raw;
	}

	public int getSlot() {
		return view.convertSlot(raw);
	}

	public InventoryAction getAction() {
		return action;
	}

	public boolean isShiftClick() {
		return click == ClickType.SHIFT_LEFT;
	}

	public boolean isLeftClick() {
		return click != ClickType.RIGHT;
	}

	public boolean isRightClick() {
		return click == ClickType.RIGHT;
	}

	public ItemStack getCursor() {
		return view.getCursor();
	}

	/**
	 * A raw slot outside the view, such as a click outside the window, throws here, where Bukkit
	 * returns null for such a click.
	 */
	public ItemStack getCurrentItem() {
		ItemStack s = view.getItem(raw);
		return s != null ? s : new ItemStack(Material.AIR);
	}
}
