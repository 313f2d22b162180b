// Stand-in for the Bukkit API: one block of the stand-in world, with its type, data and state.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

public class Block {
	private final World world;
	private final int x, y, z;
	private Material type;
	private BlockData data;
	private BlockState state;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		type = base(y);
		data = BlockData.of(type);
	}

	public static Material base(int y) {
		return y < 63 ? Material.STONE : y == 63 ? Material.GRASS_BLOCK : Material.AIR;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material m) {
		setBlockData(BlockData.of(m));
	}

	public BlockData getBlockData() {
		return data.clone();
	}

	public void setBlockData(BlockData d) {
		boolean same = d.getMaterial() == type;
		type = d.getMaterial();
		data = d.clone();
		if (same) return;
		state = BlockState.of(this);
		if (state != null) world.tiles.add(this);
		else world.tiles.remove(this);
	}

	public BlockState getState() {
		return state != null ? state : new BlockState(this);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Block getRelative(int dx, int dy, int dz) {
		return world.getBlockAt(x + dx, y + dy, z + dz);
	}

	public Block getRelative(BlockFace f) {
		return getRelative(f.getModX(), f.getModY(), f.getModZ());
	}

	/**
	 * Gives 15 if no solid block but glass lies above, else 0; Bukkit reports the real sky light.
	 */
	public byte getLightFromSky() {
		for (int yy = y + 1; yy < 320; yy++) {
			Material m = world.typeAt(x, yy, z);
			if (m.isSolid() && m != Material.GLASS) return 0;
		}
		return 15;
	}

	public void dropItems() {
		Location c = getLocation().add(0.5, 0.5, 0.5);
		if (state instanceof Container) for (ItemStack s : ((Container) state).getInventory()) if (s != null) world.dropItem(c, s);
		if (type.isSolid()) world.dropItem(c, new ItemStack(type == Material.STONE ? Material.COBBLESTONE : type == Material.GRASS_BLOCK ? Material.DIRT : type));
	}

	/**
	 * Ignores the tool, unlike Bukkit, where the tool decides the drops.
	 */
	public boolean breakNaturally(ItemStack tool) {
		if (type.isAir()) return false;
		dropItems();
		setType(Material.AIR);
		return true;
	}

	public Biome getBiome() {
		return Biome.PLAINS;
	}
}
