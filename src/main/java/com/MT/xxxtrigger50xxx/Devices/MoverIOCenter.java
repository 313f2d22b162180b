package com.MT.xxxtrigger50xxx.Devices;

import com.MT.triggersUtility.TUMaths;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.block.Furnace;
import org.bukkit.inventory.Inventory;

/**Finds what is at a mover's input or output. MoverInput and MoverOutput build on it.*/
public abstract class MoverIOCenter {

	/**What a mover finds at its input or output.*/
	public enum DeviceIOType {
		CONTAINER, FURNACE, DEVICE, BELT;
	}

	DeviceIOType type;
	Inventory inv = null;
	Device device = null;
	Belt belt = null;
	/**The belt lanes (true is left) the mover works with.*/
	ArrayList<Boolean> lanes;

	/**Binds to the block at loc, on the given side of a belt there; both (a lever above) uses both lanes.*/
	MoverIOCenter(Mover mover, DeviceIOType type, Location loc, BlockFace side, boolean both) {
		//Not usable when the block changed since the type was found.
		this.type = type == determineIOType(mover, loc) ? type : null;
		if (this.type == DeviceIOType.DEVICE) {
			device = Device.getDevice(loc);
			// determineIOType found a device at loc just before, so the device is not null here.
			inv = device.getInventory();
		} else if (this.type == DeviceIOType.BELT) {
			belt = Belt.getBelt(loc);
			if (belt == null) {
				this.type = null;
			} else {
				lanes = getLanes(belt, side, both);
			}
		} else if (this.type != null) {
			// Both FURNACE and CONTAINER come from a Container block state, so the cast holds for
			// both.
			inv = ((Container) loc.getBlock().getState()).getInventory();
		}
	}

	public DeviceIOType getType() {
		return type;
	}

	/**What is at the location: a device, a belt (any carpet), a furnace (blast furnace and smoker too) or a container. Null when nothing usable.*/
	public static DeviceIOType determineIOType(Mover mover, Location loc) {
		// Devices are checked first, because a device block such as a chest would otherwise be
		// taken for a plain container.
		if (Device.getDevice(loc) != null) {
			return DeviceIOType.DEVICE;
		}
		if (Belt.isCarpet(loc)) {
			return DeviceIOType.BELT;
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
			// This is the device's own slot list, which is empty when the device has no auto
			// slots.
			return in.device.getOutputSlots();
		} else if (in.getType() == DeviceIOType.FURNACE) {
			// Slot 2 is the furnace's result slot.
			slots.add(2);
		} else if (in.getType() == DeviceIOType.CONTAINER) {
			for (int i = 0; i < in.getInventory().getSize(); i++) {
				slots.add(i);
			}
		}
		return slots;
	}

	/**The lanes on the side of the belt, or both when in line with the belt or when both is set.*/
	private static ArrayList<Boolean> getLanes(Belt belt, BlockFace side, boolean both) {
		ArrayList<Boolean> lanes = new ArrayList<Boolean>();
		// A side 270 degrees from the belt direction drops the left lane, and a side at 90 degrees
		// drops the right. Any other side keeps both lanes.
		if (both || !side.equals(TUMaths.rotateBlockFace(belt.getDirection(), 270))) {
			lanes.add(true);
		}
		if (both || !side.equals(TUMaths.rotateBlockFace(belt.getDirection(), 90))) {
			lanes.add(false);
		}
		return lanes;
	}
}
