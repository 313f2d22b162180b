// Stand-in for the Bukkit API: a position in a world.
package org.bukkit;

import java.util.Objects;

import org.bukkit.block.Block;

public class Location implements Cloneable {
	private World world;
	private double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public Block getBlock() {
		return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
	}

	public Chunk getChunk() {
		return world.getChunkAt(getBlockX() >> 4, getBlockZ() >> 4);
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public void setY(double y) {
		this.y = y;
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}

	public Location add(double dx, double dy, double dz) {
		x += dx;
		y += dy;
		z += dz;
		return this;
	}

	/**
	 * No world check here; Bukkit throws IllegalArgumentException when the worlds differ.
	 */
	public Location add(Location o) {
		return add(o.x, o.y, o.z);
	}

	public double distanceSquared(Location o) {
		return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z);
	}

	public double distance(Location o) {
		return Math.sqrt(distanceSquared(o));
	}

	@Override
	public Location clone() {
		try {
			return (Location) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Location)) return false;
		Location l = (Location) o;
		return world == l.world && x == l.x && y == l.y && z == l.z;
	}

	@Override
	public int hashCode() {
		return Objects.hash(world == null ? null : world.getName(), x, y, z);
	}
}
