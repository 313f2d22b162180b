// Stand-in for the Bukkit API: a smoker, which cooks food twice as fast.
package org.bukkit.block;

public class Smoker extends Furnace {
	Smoker(Block b) {
		super(b, "Smoker");
	}
}
