package com.MT.xxxtrigger50xxx.Devices;

import com.MT.triggersUtility.TUItems;

import java.util.ArrayList;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**Takes items from what is behind a mover.*/
public class MoverInput extends MoverIOCenter {

	private Mover mover;

	/**grabberOverride (a lever above) lets a grabber take from both lanes of a belt.*/
	public MoverInput(Mover mover, DeviceIOType type, boolean grabberOverride) {
		// Seen from the input, the belt side is the mover's facing.
		super(mover, type, mover.getInputLocation(), mover.getFacing(), grabberOverride);
		this.mover = mover;
	}

	public Inventory getInventory() {
		return inv;
	}

	/**Copies of the stacks the mover's filters let it take.*/
	public ArrayList<ItemStack> getStacks() {
		ArrayList<ItemStack> stacks = new ArrayList<ItemStack>();
		if (belt != null) {
			for (boolean lane : lanes) {
				if (belt.getStack(lane) != null && mover.isFilterItem(belt.getStack(lane))) {
					stacks.add(belt.getStack(lane).clone());
				}
			}
			return stacks;
		}
		for (int i : MoverIOCenter.getInSlots(this)) {
			ItemStack item = inv.getItem(i);
			if (TUItems.isValid(item) && mover.isFilterItem(item)) {
				stacks.add(item.clone());
			}
		}
		return stacks;
	}

	/**Removes amount items like the stack from the input slots or belt lanes.*/
	public void removeStack(ItemStack stack, int amount) {
		if (belt != null) {
			for (boolean lane : lanes) {
				if (amount > 0 && stack.isSimilar(belt.getStack(lane))) {
					// A lane holds one item, so each matching lane takes one from amount. An
					// amount of 2 clears both lanes when both match.
					belt.setStack(lane, null);
					amount--;
				}
			}
			belt.updateDisplay();
			return;
		}
		for (int i : MoverIOCenter.getInSlots(this)) {
			ItemStack item = inv.getItem(i);
			if (amount > 0 && stack.isSimilar(item)) {
				int taken = Math.min(amount, item.getAmount());
				item.setAmount(item.getAmount() - taken);
				// A slot emptied to 0 is set to null, not left holding an empty stack.
				inv.setItem(i, item.getAmount() > 0 ? item : null);
				amount -= taken;
			}
		}
	}
}
