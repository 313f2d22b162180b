package com.MT.triggersUtility.TUInterface;

import com.MT.triggersUtility.TUItems;

import java.util.ArrayList;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * A menu with a list drawn in the scrolling slots. The left and right components turn a page of
 * scrolling slots back or forward.
 */
public abstract class TUInterfaceScrolling extends TUInterface {
	private ArrayList<Integer> scrollingSlots = new ArrayList<Integer>();
	private TUIComponent leftComp = null;
	private TUIComponent rightComp = null;
	/** List index shown in the first scrolling slot. */
	private int offset = 0;

	public TUInterfaceScrolling(String title, int rows) {
		super(title, rows);
	}

	/** The stack for list index i, or null past the end of the list. */
	public abstract ItemStack defineScrolling(int i);

	/** Called when a player clicks a scrolling slot that holds an item. */
	public void scrollingActionClick(Player player, ItemStack clicked, InventoryClickEvent event) {
	}

	public void setScrollingSlots(ArrayList<Integer> slots) {
		scrollingSlots = slots;
	}

	public void setLeftComp(TUIComponent comp) {
		leftComp = comp;
	}

	public void setRightComp(TUIComponent comp) {
		rightComp = comp;
	}

	/** Redraws every scrolling slot from defineScrolling. */
	public void updateScrolling() {
		for (int i = 0; i < scrollingSlots.size(); i++) {
			// Slot i shows list index offset + i. A null from defineScrolling empties the slot.
			getInv().setItem(scrollingSlots.get(i), defineScrolling(offset + i));
		}
	}

	@Override
	void click(Player player, InventoryClickEvent event) {
		// The component's own onLeftClick runs before any paging.
		super.click(player, event);
		TUIComponent comp = getComponent(event.getSlot());
		int page = scrollingSlots.size();
		if (comp != null && comp == leftComp && offset > 0) {
			// Goes back one page, clamped at 0: with 45 slots, offset 30 goes to 0.
			offset = Math.max(0, offset - page);
			updateScrolling();
		} else if (comp != null && comp == rightComp && defineScrolling(offset + page) != null) {
			offset += page;
			updateScrolling();
		} else if (scrollingSlots.contains(event.getSlot()) && TUItems.isValid(event.getCurrentItem())) {
			scrollingActionClick(player, event.getCurrentItem(), event);
		}
	}
}
