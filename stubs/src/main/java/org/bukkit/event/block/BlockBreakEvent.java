// Stand-in for the Bukkit API: a player breaks a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class BlockBreakEvent extends BlockEvent implements Cancellable {
	private final Player player;
	private boolean drop = true;

	public BlockBreakEvent(Block block, Player player) {
		super(block);
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean isDropItems() {
		return drop;
	}

	public void setDropItems(boolean drop) {
		this.drop = drop;
	}
}
