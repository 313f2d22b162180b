// Stand-in for the Bukkit API: a plant grows.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

public class BlockGrowEvent extends BlockEvent implements Cancellable {
	public BlockGrowEvent(Block block) {
		super(block);
	}
}
