package com.MT.triggersUtility.TUInterface;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** One slot of a TUInterface with the stack it shows. */
public class TUIComponent {
	/**
	 * Fixed at construction. TUInterface keys its component map by this slot.
	 */
	final int slot;
	private ItemStack linkedStack;
	private String tag = null;
	/** The interface this component was added to. */
	TUInterface face = null;

	public TUIComponent(int slot, ItemStack linkedStack) {
		this.slot = slot;
		this.linkedStack = linkedStack;
	}

	/** Called when a player left clicks the slot; does nothing unless overridden. */
	public void onLeftClick(Player player) {
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public ItemStack getLinkedStack() {
		return linkedStack;
	}

	/** Only changes the stack; createItemStack puts it in the inventory. */
	public void setLinkedStack(ItemStack linkedStack) {
		this.linkedStack = linkedStack;
	}

	/** Writes the linked stack into this component's slot of its interface. */
	public void createItemStack() {
		// Until addComponent sets face there is no inventory, so this does nothing. Call it again
		// after setLinkedStack.
		if (face != null) face.getInv().setItem(slot, linkedStack);
	}
}
