// Stand-in for the Bukkit API: a smoker, which burns fuel twice as fast and cooks no ores.
package org.bukkit.block;

/**
 * Cooks nothing here, while a real smoker cooks food.
 */
public class Smoker extends Furnace {
	Smoker(Block b) {
		super(b, "Smoker");
	}
}
