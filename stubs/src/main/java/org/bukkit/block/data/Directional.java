// Stand-in for the Bukkit API: block data with a facing.
package org.bukkit.block.data;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

public class Directional extends BlockData {
	private BlockFace facing;

	public Directional(Material m, BlockFace facing) {
		super(m);
		this.facing = facing;
	}

	public BlockFace getFacing() {
		return facing;
	}

	/**
	 * Takes any face, unlike Bukkit, which rejects faces outside getFaces.
	 */
	public void setFacing(BlockFace f) {
		facing = f;
	}
}
