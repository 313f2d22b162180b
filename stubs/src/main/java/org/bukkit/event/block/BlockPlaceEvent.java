// Stand-in for the Bukkit API: a player places a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends BlockEvent implements Cancellable {
	private final Player player;
	private final ItemStack item;

	public BlockPlaceEvent(Block placed, ItemStack item, Player player) {
		super(placed);
		this.item = item;
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public Block getBlockPlaced() {
		return block;
	}

	public ItemStack getItemInHand() {
		return item;
	}
}
