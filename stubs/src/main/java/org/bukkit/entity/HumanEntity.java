// Stand-in for the Bukkit API: a human with an inventory, an open inventory view and a cursor.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends LivingEntity implements InventoryHolder {
	private final PlayerInventory inventory = new PlayerInventory(this);
	private InventoryView view, crafting;
	private ItemStack cursor;
	private GameMode mode = GameMode.SURVIVAL;

	public HumanEntity(EntityType type, Location location) {
		super(type, location);
		equipment = new EntityEquipment(inventory);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public GameMode getGameMode() {
		return mode;
	}

	public InventoryView getOpenInventory() {
		if (crafting == null) crafting = new InventoryView(null, inventory, this, "Crafting");
		return view != null ? view : crafting;
	}

	public InventoryView openInventory(Inventory inv) {
		// No open event is fired, unlike Bukkit's cancellable InventoryOpenEvent.
		closeInventory();
		view = new InventoryView(inv, inventory, this, inv.title);
		inv.getViewers().add(this);
		return view;
	}

	public void closeInventory() {
		if (view == null) return;
		InventoryView v = view;
		Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(v));
		v.getTopInventory().getViewers().remove(this);
		if (view == v) view = null;
		// Cursor items that don't fit are lost here, whereas Bukkit drops them.
		if (cursor != null) inventory.addItem(cursor);
		cursor = null;
	}

	public ItemStack getItemOnCursor() {
		return cursor == null || cursor.getAmount() <= 0 ? new ItemStack(org.bukkit.Material.AIR) : cursor;
	}

	public void setItemOnCursor(ItemStack s) {
		cursor = s == null || s.getType().isAir() ? null : s.clone();
	}
}
