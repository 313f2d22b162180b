// Stand-in for the Bukkit API: a dropper.
package org.bukkit.block;

public class Dropper extends Container {
	Dropper(Block b) {
		super(b, 9, "Dropper");
	}
}
