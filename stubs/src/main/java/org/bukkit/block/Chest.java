// Stand-in for the Bukkit API: a chest.
package org.bukkit.block;

public class Chest extends Container {
	Chest(Block b) {
		super(b, 27, "Chest");
	}
}
