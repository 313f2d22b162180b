package com.MT.xxxtrigger50xxx.Devices;

import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.MineMain;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;

/**A belt segment on a carpet block, moved by its motor. Each lane holds at most one item, shown as an item entity. Belts are not saved.*/
public class Belt {

	/**Every belt, by block location.*/
	private static HashMap<Location, Belt> belts = new HashMap<Location, Belt>();

	private Location loc;
	private BlockFace direction;
	private Mover mover;
	private Material color;
	private ItemStack leftStack = null;
	private ItemStack rightStack = null;
	private Item leftDisplay = null;
	private Item rightDisplay = null;

	public Belt(Location loc, BlockFace direction, Mover mover) {
		// Map keys are block locations, so getBelt and isBelt need block-aligned locations too.
		this.loc = loc.getBlock().getLocation();
		this.direction = direction;
		this.mover = mover;
		// The carpet material is read once, here.
		this.color = loc.getBlock().getType();
		// A second belt on the same block replaces the first in the map.
		belts.put(this.loc, this);
	}

	/**Moves each lane's item onto the same lane of the next belt in the motor's chain when it is free. The last belt keeps its items for a grabber.*/
	public void attemptMove() {
		if (mover == null) { return; }
		ArrayList<Belt> chain = mover.getFullBelt();
		int i = chain.indexOf(this);
		// A belt missing from its motor's chain, or the last one in it, moves nothing.
		if (i < 0 || i + 1 >= chain.size()) { return; }
		Belt next = chain.get(i + 1);
		// Each lane moves on its own and only into an empty lane, so items never merge or change
		// lanes.
		if (leftStack != null && next.leftStack == null) {
			next.leftStack = leftStack;
			// The display entity goes with its stack. The next belt's updateDisplay then teleports
			// it to that belt's spot.
			next.leftDisplay = leftDisplay;
			leftStack = null;
			leftDisplay = null;
		}
		if (rightStack != null && next.rightStack == null) {
			next.rightStack = rightStack;
			next.rightDisplay = rightDisplay;
			rightStack = null;
			rightDisplay = null;
		}
	}

	/**Shows each lane's item at its spot while a player is within the belt item distance, and removes the entities otherwise.*/
	public void updateDisplay() {
		// Entities exist only near players. Farther away, the stacks are kept without any entity.
		boolean shown = TUMaths.isPlayerNearby(loc, MineMain.beltDistance);
		leftDisplay = display(leftDisplay, shown ? leftStack : null, getLeftLocation());
		rightDisplay = display(rightDisplay, shown ? rightStack : null, getRightLocation());
	}

	private Item display(Item display, ItemStack stack, Location at) {
		if (stack == null) {
			if (display != null) {
				display.remove();
			}
			return null;
		}
		// A display that is no longer valid is replaced by a fresh entity.
		if (display == null || !display.isValid()) {
			display = at.getWorld().dropItem(at, stack.clone());
			// The largest pickup delay and the metadata mark the entity as not to be picked up.
			// Turning gravity off keeps it on the belt.
			display.setPickupDelay(Integer.MAX_VALUE);
			display.setGravity(false);
			display.setMetadata("NO PICKUP", new FixedMetadataValue(MineMain.getPlugin(), true));
		}
		// Velocity is zeroed on every update so the item stays on its spot.
		display.setVelocity(new Vector());
		display.teleport(at);
		return display;
	}

	/**Lets go of the lane items: they stay lying at their spots as normal items. Callers pass false.*/
	public void releaseItems(boolean b) {
		release(leftDisplay, leftStack, getLeftLocation());
		release(rightDisplay, rightStack, getRightLocation());
		leftStack = null;
		rightStack = null;
		leftDisplay = null;
		rightDisplay = null;
	}

	private void release(Item display, ItemStack stack, Location at) {
		if (stack != null) {
			// Makes sure an entity exists even when none was shown, then turns it into a normal
			// item.
			display = display(display, stack, at);
			display.setPickupDelay(0);
			display.setGravity(true);
			display.removeMetadata("NO PICKUP", MineMain.getPlugin());
		}
	}

	/**Unregisters the belt.*/
	public void remove() {
		// Only unregisters the belt. Lane items and their entities are left as they are.
		belts.remove(loc);
	}

	public Location getLocation() {
		return loc.clone();
	}

	/**The spot of a lane's item: a quarter block to the side of the centre, on the carpet.*/
	private Location getLaneLocation(BlockFace side) {
		// A lane sits 0.25 to the side of the block centre. Facing NORTH, the left lane (WEST) is
		// at x+0.25, z+0.5 and the right at x+0.75.
		return loc.clone().add(0.5 + side.getModX() * 0.25, 0.1, 0.5 + side.getModZ() * 0.25);
	}

	public Location getLeftLocation() {
		return getLaneLocation(TUMaths.rotateBlockFace(direction, 90));
	}

	public Location getRightLocation() {
		return getLaneLocation(TUMaths.rotateBlockFace(direction, 270));
	}

	/**The stack on the left (true) or right lane, or null.*/
	public ItemStack getStack(boolean left) {
		return left ? leftStack : rightStack;
	}

	public void setStack(boolean left, ItemStack stack) {
		if (left) {
			leftStack = stack;
		} else {
			rightStack = stack;
		}
	}

	public void setLeftStack(ItemStack stack) {
		leftStack = stack;
	}

	public void setRightStack(ItemStack stack) {
		rightStack = stack;
	}

	public Item getLeftDisplay() {
		return leftDisplay;
	}

	public void setLeftDisplay(Item display) {
		leftDisplay = display;
	}

	public Item getRightDisplay() {
		return rightDisplay;
	}

	public void setRightDisplay(Item display) {
		rightDisplay = display;
	}

	public void setMover(Mover mover) {
		this.mover = mover;
	}

	public BlockFace getDirection() {
		return direction;
	}

	public void setDirection(BlockFace direction) {
		this.direction = direction;
	}

	public Location getLoc() {
		return loc;
	}

	/**The carpet material.*/
	public Material getColor() {
		return color;
	}

	//####################################################################################################################################
	//#############################################################__STATIC__#############################################################
	//####################################################################################################################################

	public static ArrayList<Belt> getBelts() {
		// Returns a copy, so callers may remove belts while walking it.
		return new ArrayList<Belt>(belts.values());
	}

	public static Belt getBelt(Location loc) {
		return belts.get(loc);
	}

	public static boolean isBelt(Location loc) {
		return belts.containsKey(loc);
	}

	/**A belt no live motor owns.*/
	public static boolean isDetachedBelt(Location loc) {
		Belt belt = getBelt(loc);
		return belt != null && (belt.mover == null || belt.mover.isRemoved());
	}

	public static boolean isCarpet(Location loc) {
		// Any material whose name contains CARPET counts.
		return loc.getBlock().getType().toString().contains("CARPET");
	}
}
