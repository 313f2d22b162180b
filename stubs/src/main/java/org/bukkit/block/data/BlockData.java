// Stand-in for the Bukkit API: the data of a block type.
package org.bukkit.block.data;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Repeater;

public class BlockData implements Cloneable {
	private final Material material;

	public BlockData(Material material) {
		this.material = material;
	}

	public static BlockData of(Material m) {
		if (m == Material.REPEATER) return new Repeater(m);
		if (m.name().matches("FURNACE|BLAST_FURNACE|SMOKER|DROPPER|OBSERVER|CHEST|TRAPPED_CHEST|BARREL|COMPARATOR|LEVER|LOOM")) return new Directional(m, BlockFace.NORTH);
		// Other materials get plain data, even pistons, which Bukkit makes Directional.
		return m == Material.HOPPER ? new Directional(m, BlockFace.DOWN) : new BlockData(m);
	}

	public Material getMaterial() {
		return material;
	}

	@Override
	public BlockData clone() {
		try {
			return (BlockData) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new Error(e);
		}
	}
}
