// Stand-in for the Bukkit API: a block's state; container states are live and kept by their block.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.block.data.BlockData;

public class BlockState {
	protected final Block block;

	public BlockState(Block block) {
		this.block = block;
	}

	static BlockState of(Block b) {
		switch (b.getType()) {
		case CHEST: case TRAPPED_CHEST: return new Chest(b);
		case BARREL: return new Container(b, 27, "Barrel");
		case FURNACE: return new Furnace(b, "Furnace");
		case SMOKER: return new Smoker(b);
		case BLAST_FURNACE: return new BlastFurnace(b);
		case DROPPER: return new Dropper(b);
		case HOPPER: return new Container(b, 5, "Hopper");
		default: return null;
		}
	}

	public Location getLocation() {
		return block.getLocation();
	}

	public BlockData getBlockData() {
		return block.getBlockData();
	}

	/**
	 * Writes nothing back, unlike Bukkit's update; always true.
	 */
	public boolean update() {
		return true;
	}
}
