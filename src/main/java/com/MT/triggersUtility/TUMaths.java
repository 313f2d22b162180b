package com.MT.triggersUtility;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class TUMaths {

	/** Debug message: prints to the console, colour codes included. */
	public static void dm(String msg) {
		Bukkit.getConsoleSender().sendMessage(msg);
	}

	/** Rounds half up to the given number of decimals. */
	public static double roundDouble(double value, int places) {
		// valueOf uses the double's shortest text form, so 2.675 at 2 places rounds to 2.68, not
		// 2.67.
		return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
	}

	/** The block location as "world/x/y/z". The text is saved, so keep the format. */
	public static String locationString(Location loc) {
		// Block coordinates are floored, e.g. x = -0.5 is stored as -1.
		return loc.getWorld().getName() + "/" + loc.getBlockX() + "/" + loc.getBlockY() + "/" + loc.getBlockZ();
	}

	/** Reverses locationString; null when the world is not loaded. */
	public static Location getStringLocation(String s) {
		// parts[0] is the world name. The other three parts must be whole numbers.
		String[] parts = s.split("/");
		World world = Bukkit.getWorld(parts[0]);
		if (world == null) return null;
		return new Location(world, Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
	}

	/** Whether any player in the same world is within distance blocks. False for a null location. */
	public static boolean isPlayerNearby(Location loc, int distance) {
		if (loc == null) return false;
		for (Player player : loc.getWorld().getPlayers()) {
			// Squared distances avoid a square root. distance is widened to double first, so large
			// values do not overflow int.
			if (player.getLocation().distanceSquared(loc) <= (double) distance * distance) return true;
		}
		return false;
	}

	public static boolean isLocationNearby(Location loc, Location other, int range) {
		// distanceSquared throws for locations in different worlds, so the worlds are compared
		// first.
		if (!loc.getWorld().equals(other.getWorld())) return false;
		return loc.distanceSquared(other) <= (double) range * range;
	}

	/** |dx|+|dy|+|dz| in block coordinates. */
	public static int getManhattanDistance(Location a, Location b) {
		return Math.abs(a.getBlockX() - b.getBlockX()) + Math.abs(a.getBlockY() - b.getBlockY()) + Math.abs(a.getBlockZ() - b.getBlockZ());
	}

	public static boolean isMultipleOf(int value, int divisor) {
		// A zero divisor throws ArithmeticException. Negative values still work, e.g. -6 and 3
		// give true.
		return value % divisor == 0;
	}

	public static BlockFace getOppostieFace(BlockFace face) {
		return face.getOppositeFace();
	}

	/** Turns a horizontal face counter-clockwise (seen from above) in steps of 90 degrees: 90 turns NORTH to WEST. */
	public static BlockFace rotateBlockFace(BlockFace face, int degrees) {
		BlockFace[] order = {BlockFace.NORTH, BlockFace.WEST, BlockFace.SOUTH, BlockFace.EAST};
		for (int i = 0; i < 4; i++) {
			// floorMod keeps negative turns in range: -90 from NORTH gives index 3, EAST. Degrees
			// are divided by 90 with truncation. Non-horizontal faces come back unchanged.
			if (order[i] == face) return order[Math.floorMod(i + degrees / 90, 4)];
		}
		return face;
	}

	/** A random whole number from min to max, both included. Safe off the main thread. */
	public static int rollRange(int min, int max) {
		// max + 1 makes max reachable. If min is greater than max, this throws.
		return ThreadLocalRandom.current().nextInt(min, max + 1);
	}

	/** The (2r+1) x (2r+1) layer of blocks around center at its height, center included. */
	public static List<Block> getNearbyBlocks(Block center, int radius) {
		List<Block> blocks = new ArrayList<Block>();
		for (int x = -radius; x <= radius; x++) {
			for (int z = -radius; z <= radius; z++) {
				// The y offset stays 0, so only one layer is collected. Radius 1 gives 9 blocks.
				blocks.add(center.getRelative(x, 0, z));
			}
		}
		return blocks;
	}

	/** Makes the stack glow with a hidden knockback enchantment, in place, and returns it. */
	public static ItemStack addGlow(ItemStack item) {
		ItemMeta meta = item.getItemMeta();
		// true ignores the enchantment level restriction.
		meta.addEnchant(Enchantment.KNOCKBACK, 1, true);
		meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		item.setItemMeta(meta);
		return item;
	}

	/** True for a non-empty text of digits only. */
	public static boolean containsOnlyNumber(String s) {
		// matches needs the whole text to fit, so a sign or a decimal point gives false.
		return s.matches("[0-9]+");
	}
}
