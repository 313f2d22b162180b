// Stand-in for the Bukkit API: a repeater's data (facing and delay 1-4).
package org.bukkit.block.data.type;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Directional;

public class Repeater extends Directional {
	private int delay = 1;

	public Repeater(Material m) {
		super(m, BlockFace.NORTH);
	}

	public int getDelay() {
		return delay;
	}

	/**
	 * Any delay is kept, where Bukkit rejects values outside 1 to 4.
	 */
	public void setDelay(int d) {
		delay = d;
	}
}
