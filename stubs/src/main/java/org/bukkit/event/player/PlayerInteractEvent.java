// Stand-in for the Bukkit API: a player clicks a block with the held item.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

/**
 * Carries no hand or clicked face, both of which Bukkit's event records.
 */
public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
	private final Action action;
	private final ItemStack item;
	private final Block block;

	public PlayerInteractEvent(Player player, Action action, ItemStack item, Block block) {
		super(player);
		this.action = action;
		this.item = item;
		this.block = block;
	}

	public Action getAction() {
		return action;
	}

	public ItemStack getItem() {
		return item;
	}

	public Block getClickedBlock() {
		return block;
	}
}
