// Stand-in for the Bukkit API: a 16x16 column of a world.
package org.bukkit;

import org.bukkit.block.Block;

public class Chunk {
	private final World world;
	private final int x, z;
	public long inhabited;

	Chunk(World world, int x, int z) {
		this.world = world;
		this.x = x;
		this.z = z;
	}

	public int getX() {
		return x;
	}

	public int getZ() {
		return z;
	}

	public World getWorld() {
		return world;
	}

	public Block getBlock(int bx, int y, int bz) {
		return world.getBlockAt(x * 16 + bx, y, z * 16 + bz);
	}

	public long getInhabitedTime() {
		return inhabited;
	}

	/**
	 * Does nothing and returns true; Bukkit loads the chunk.
	 */
	public boolean load() {
		return true;
	}
}
