package com.MT.xxxtrigger50xxx.Devices.Liquids;

import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.Devices.Device.LiquidType;

import java.util.ArrayList;
import java.util.HashSet;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

/**
 * Liquid pipes: runs of iron bars carry every liquid between the devices they touch.
 */
public class LiquidUtil {
	public static final Material PIPE = Material.IRON_BARS;
	private static final BlockFace[] FACES = {BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST, BlockFace.UP, BlockFace.DOWN};

	/**
	 * The devices, other than the one at origin, that hold the liquid type and touch a pipe run that
	 * starts next to origin. A fresh set, so callers may change it.
	 */
	public static HashSet<Device> getConnectedDevices(Block origin, LiquidType type) {
		HashSet<Device> devices = new HashSet<Device>();
		// Pipes are tracked by location string, so each pipe block is queued only once even where
		// runs form loops.
		HashSet<String> seen = new HashSet<String>();
		ArrayList<Block> pipes = new ArrayList<Block>();
		pipes.add(origin);
		// The list grows during the loop, so this walks the whole connected pipe run
		// breadth-first.
		for (int i = 0; i < pipes.size(); i++) {
			for (BlockFace face : FACES) {
				Block block = pipes.get(i).getRelative(face);
				if (block.getType() == PIPE) {
					if (seen.add(TUMaths.locationString(block.getLocation()))) {
						pipes.add(block);
					}
				} else if (i > 0) {
					// Only blocks touching a pipe count; a device right beside origin is not piped.
					Device device = Device.getDevice(block.getLocation());
					if (device != null && device.getMaxLiquid(type) > 0) {
						devices.add(device);
					}
				}
			}
		}
		// Drops the origin's own device in case the pipe run loops back to it.
		devices.remove(Device.getDevice(origin.getLocation()));
		return devices;
	}
}
