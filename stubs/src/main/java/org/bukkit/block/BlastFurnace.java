// Stand-in for the Bukkit API: a blast furnace, which smelts ores twice as fast.
package org.bukkit.block;

public class BlastFurnace extends Furnace {
	BlastFurnace(Block b) {
		super(b, "Blast Furnace");
	}
}
