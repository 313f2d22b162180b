package com.MT.xxxtrigger50xxx.Devices;

import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.MineUtil;

import java.util.ArrayList;

import org.bukkit.inventory.ItemStack;

/**Puts items into what is in front of a mover.*/
public class MoverOutput extends MoverIOCenter {

	/**grabberOverride (a lever above) lets an inserter use both lanes of a belt.*/
	public MoverOutput(Mover mover, DeviceIOType type, boolean grabberOverride) {
		// Seen from the output, the belt side is the opposite of the mover's facing.
		super(mover, type, mover.getOutputLocation(), TUMaths.getOppostieFace(mover.getFacing()), grabberOverride);
		//A motor's repeater delay picks its lanes.
		if (belt != null && mover.isMotor() && mover.getMotorType().equals(Mover.MotorType.LEFT)) {
			// Removal by value, not by index: a left motor keeps only the left lane and a right
			// motor only the right.
			lanes.remove(Boolean.FALSE);
		} else if (belt != null && mover.isMotor() && mover.getMotorType().equals(Mover.MotorType.RIGHT)) {
			lanes.remove(Boolean.TRUE);
		}
	}

	/**The slots the stack may go into: fuel into a furnace's fuel slot, anything else into its smelting slot; a device's input slots; any container slot.*/
	private ArrayList<Integer> getSlots(ItemStack stack) {
		if (device != null) {
			return device.getInputSlots();
		}
		ArrayList<Integer> slots = new ArrayList<Integer>();
		if (type == DeviceIOType.FURNACE) {
			// Fuel goes to slot 1 and anything else to slot 0, so a mover never splits one item
			// between the two.
			slots.add(MineUtil.burnSeconds(stack.getType()) > 0 ? 1 : 0);
		} else {
			for (int i = 0; i < inv.getSize(); i++) {
				slots.add(i);
			}
		}
		return slots;
	}

	/**Whether amount items of the stack fit.*/
	public boolean hasSpace(ItemStack stack, int amount) {
		int room = 0;
		if (belt != null) {
			for (boolean lane : lanes) {
				if (belt.getStack(lane) == null) {
					room++;
				}
			}
			return room >= amount;
		}
		for (int i : getSlots(stack)) {
			ItemStack item = inv.getItem(i);
			if (!TUItems.isValid(item)) {
				// An empty slot counts as room for a full stack, and a similar stack counts for
				// what it lacks: 40 of 64 leaves 24.
				room += stack.getMaxStackSize();
			} else if (item.isSimilar(stack)) {
				room += item.getMaxStackSize() - item.getAmount();
			}
		}
		return room >= amount;
	}

	/**Puts one item of the stack in: onto a similar stack, else into an empty slot. On a belt with two lanes, toggle picks the lane (true is left), or the other when it is taken.*/
	public void addStack(ItemStack stack, boolean toggle) {
		ItemStack one = stack.clone();
		one.setAmount(1);
		if (belt != null) {
			// With two lanes the lane is toggle == (lane toggle is empty). Toggle true with the
			// left lane empty gives left; with the left lane taken it gives right. Toggle false
			// with the right lane empty gives right; with the right lane taken it gives left.
			belt.setStack(lanes.size() > 1 ? toggle == (belt.getStack(toggle) == null) : lanes.get(0), one);
			belt.updateDisplay();
			return;
		}
		int empty = -1;
		for (int i : getSlots(stack)) {
			ItemStack item = inv.getItem(i);
			if (!TUItems.isValid(item)) {
				if (empty < 0) {
					empty = i;
				}
			} else if (item.isSimilar(stack) && item.getAmount() < item.getMaxStackSize()) {
				// A similar stack with room is filled first. The first empty slot is used only
				// when no such stack exists.
				item.setAmount(item.getAmount() + 1);
				inv.setItem(i, item);
				return;
			}
		}
		if (empty >= 0) {
			inv.setItem(empty, one);
		}
	}
}
