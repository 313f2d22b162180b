package com.MT.xxxtrigger50xxx.Devices;

import com.MT.triggersUtility.TUMaths;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.block.Furnace;

public class MoverIOCenter {

	/**What a mover finds at its input or output.*/
	public enum DeviceIOType {
		CONTAINER, FURNACE, DEVICE, BELT;
	}

	/**What is at the location: a device, a belt (any carpet), a furnace (blast furnace and smoker too) or a container. Null when nothing usable.*/
	public static DeviceIOType determineIOType(Mover mover, Location loc) {
		if (Device.getDevice(loc) != null) {
			return DeviceIOType.DEVICE;
		}
		if (Belt.isCarpet(loc)) {
			return DeviceIOType.BELT;
		}
		//The items inside another mover are its filters.
		if (Mover.isMover(loc)) {
			return null;
		}
		BlockState state = loc.getBlock().getState();
		if (state instanceof Furnace) {
			return DeviceIOType.FURNACE;
		}
		if (state instanceof Container) {
			return DeviceIOType.CONTAINER;
		}
		return null;
	}

	/**The slots of the input's inventory that items are drawn from: a furnace's result slot, a device's output slots, every container slot.*/
	public static ArrayList<Integer> getInSlots(MoverInput in) {
		ArrayList<Integer> slots = new ArrayList<Integer>();
		if (in.getType() == DeviceIOType.DEVICE) {
			return in.device.getOutputSlots();
		} else if (in.getType() == DeviceIOType.FURNACE) {
			slots.add(2);
		} else if (in.getType() == DeviceIOType.CONTAINER) {
			for (int i = 0; i < in.getInventory().getSize(); i++) {
				slots.add(i);
			}
		}
		return slots;
	}

	/**The lanes (true is left) a mover on the given side of a belt works with: the lane on its side, or both when in line with the belt or when both is set.*/
	public static ArrayList<Boolean> getLanes(Belt belt, BlockFace side, boolean both) {
		ArrayList<Boolean> lanes = new ArrayList<Boolean>();
		if (both || !side.equals(TUMaths.rotateBlockFace(belt.getDirection(), 270))) {
			lanes.add(true);
		}
		if (both || !side.equals(TUMaths.rotateBlockFace(belt.getDirection(), 90))) {
			lanes.add(false);
		}
		return lanes;
	}
}
