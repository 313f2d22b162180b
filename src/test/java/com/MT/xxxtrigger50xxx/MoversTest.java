package com.MT.xxxtrigger50xxx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Each test gets a fresh world in its own temporary folder, with one operator player already
 * joined.
 */
class MoversTest {

	@TempDir
	File folder;
	Console c;

	@BeforeEach
	void start() {
		c = Console.start(folder);
		c.run("join Alex");
		c.run("op Alex");
	}

	@AfterEach
	void stop() {
		c.stop();
	}

	/** Alex's inventory slot holding the material. */
	int slot(String material) {
		// The " x" after the name keeps DIRT from matching longer names such as DIRT_PATH. The
		// [1-9] skips entries shown with a zero count.
		Matcher m = Pattern.compile("(?m)^(\\d+) " + material + " x[1-9]").matcher(c.run("pinv Alex"));
		assertTrue(m.find(), material + " not in the inventory");
		return Integer.parseInt(m.group(1));
	}

	void placeMover(int x, int y, int z, String facing) {
		// The Mover arrives as a DROPPER item, so its slot is looked up by that material.
		c.run("cmd Alex /mt give Alex Mover");
		c.run("hold Alex " + slot("DROPPER"));
		assertTrue(c.run("place Alex " + x + " " + y + " " + z + " " + facing).contains("placed DROPPER"));
	}

	/** Gives Alex the items and shift-clicks them into the container at x y z. */
	void put(String material, int amount, int x, int y, int z) {
		c.run("give Alex " + material + " " + amount);
		c.run("rclick Alex " + x + " " + y + " " + z);
		// Takes the size of the open top screen from its first "(N slots)" header.
		int top = Integer.parseInt(c.run("inv Alex").replaceAll("(?s)^.*?\\((\\d+) slots\\).*$", "$1"));
		int s = slot(material);
		// Player rows follow the top screen: main inventory 9..35 first, then the hotbar. With a
		// 27-slot chest, hotbar slot 0 is 27 + 27 + 0 = 54 and main slot 9 is 27 + 9 - 9 = 27.
		c.run("click Alex " + (s < 9 ? top + 27 + s : top + s - 9) + " shift");
		c.run("close Alex");
	}

	/** How many of the material the container at x y z holds. */
	int count(String material, int x, int y, int z) {
		// Adds up every stack of the material, so a split stack is still counted in full.
		Matcher m = Pattern.compile("(?m)^\\d+ " + material + " x(\\d+)").matcher(c.run("block " + x + " " + y + " " + z));
		int n = 0;
		while (m.find()) {
			n += Integer.parseInt(m.group(1));
		}
		return n;
	}

	@Test
	void moverBetweenChestsGearsAndFilters() {
		c.run("set 2 64 2 CHEST");
		c.run("set 4 64 2 CHEST");
		placeMover(3, 64, 2, "EAST");
		put("COBBLESTONE", 64, 2, 64, 2);
		c.run("tick 20");
		// Without gears the mover moves 2 items in 20 ticks.
		assertEquals(2, count("COBBLESTONE", 4, 64, 2));

		c.run("cmd Alex /mt give Alex Mover Gear");
		c.run("hold Alex " + slot("GOLD_NUGGET"));
		assertTrue(c.run("rclick Alex 3 64 2").contains("Mover gears: 1"));
		c.run("tick 20");
		// One gear raises this to 4 more in the next 20 ticks: 2 + 4 = 6.
		assertEquals(6, count("COBBLESTONE", 4, 64, 2));

		// a dirt block in the mover makes it a whitelist
		put("DIRT", 1, 3, 64, 2);
		put("DIRT", 10, 2, 64, 2);
		c.run("tick 20");
		// With the whitelist only dirt moves. Cobblestone stays at 6 while 4 of the 10 dirt pass.
		assertEquals(6, count("COBBLESTONE", 4, 64, 2));
		assertEquals(4, count("DIRT", 4, 64, 2));

		c.run("cmd Alex /mt give Alex Wire tool");
		c.run("hold Alex " + slot("SHEARS"));
		assertTrue(c.run("rclick Alex 3 64 2").contains("Mover list type: blacklist"));
		c.run("tick 20");
		// As a blacklist the filter flips: 4 cobblestone move and dirt stays at 4.
		assertEquals(10, count("COBBLESTONE", 4, 64, 2));
		assertEquals(4, count("DIRT", 4, 64, 2));
	}

	@Test
	void chestSortingFromTheGuide() {
		// the guide's screen seen from above: slot row r, column k is block k 64 10+r
		c.run("tp Alex 4 66 12");
		// The carpets form the belt loop around the sorting row, and the chests at z 12 are the
		// sorted outputs.
		c.run("fill 0 64 10 8 64 10 WHITE_CARPET");
		c.run("fill 0 64 11 0 64 12 WHITE_CARPET");
		c.run("fill 8 64 11 8 64 12 WHITE_CARPET");
		c.run("fill 1 64 12 7 64 12 CHEST");
		c.run("set 0 64 14 CHEST");
		c.run("set 8 64 14 CHEST");
		// The levers sit above the seven side movers so each one can take from either lane.
		c.run("fill 1 65 11 7 65 11 LEVER");
		// The repeater over the mover at 0 64 13 makes it the motor that feeds the belt from the
		// input chest.
		c.run("set 0 65 13 REPEATER");
		String[] filters = {"COBBLESTONE", "DIRT", "SAND", "OAK_LOG", "STONE", "IRON_ORE", "GLASS"};
		for (int x = 1; x <= 7; x++) {
			placeMover(x, 64, 11, "SOUTH");
			// filters[x - 1] gives the mover at x 1 COBBLESTONE and the one at x 7 GLASS, which
			// the asserts below expect.
			put(filters[x - 1], 1, x, 64, 11);
		}
		placeMover(8, 64, 13, "SOUTH");
		placeMover(0, 64, 13, "NORTH");
		put("COBBLESTONE", 3, 0, 64, 14);
		put("GLASS", 2, 0, 64, 14);
		put("DIAMOND", 2, 0, 64, 14);
		c.run("tick 600");
		assertEquals(3, count("COBBLESTONE", 1, 64, 12));
		assertEquals(2, count("GLASS", 7, 64, 12));
		// Diamond matches no filter, so it rides the belt to the end chest. No cobblestone may
		// reach that chest.
		assertEquals(2, count("DIAMOND", 8, 64, 14));
		assertEquals(0, count("COBBLESTONE", 8, 64, 14));
	}

	@Test
	void autoSmeltingFromTheGuide() {
		// the guide's screen seen from above: slot row r, column k is block k 64 r
		c.run("tp Alex 4 66 2");
		c.run("set 0 64 1 CHEST");
		c.run("set 2 64 4 CHEST");
		c.run("set 8 64 4 CHEST");
		c.run("fill 2 64 1 2 64 2 WHITE_CARPET");
		c.run("fill 2 64 0 6 64 0 WHITE_CARPET");
		c.run("fill 4 64 4 6 64 4 WHITE_CARPET");
		c.run("fill 4 64 2 6 64 2 FURNACE");
		c.run("fill 4 65 1 6 65 1 LEVER");
		c.run("set 2 65 3 REPEATER delay=3");
		// the first bottom grabber is the motor of the bottom belt
		c.run("set 4 65 3 REPEATER");
		placeMover(1, 64, 1, "EAST");
		placeMover(2, 64, 3, "NORTH");
		for (int x = 4; x <= 6; x++) {
			placeMover(x, 64, 1, "SOUTH");
			placeMover(x, 64, 3, "SOUTH");
		}
		placeMover(7, 64, 4, "EAST");
		put("RAW_IRON", 4, 0, 64, 1);
		put("COAL", 2, 2, 64, 4);
		// Leaves time for the ore to cross both belts, smelt in the furnaces and be unloaded. All
		// 4 raw iron must end as ingots.
		c.run("tick 1600");
		assertEquals(4, count("IRON_INGOT", 8, 64, 4));
		assertEquals(0, count("RAW_IRON", 0, 64, 1));
	}

	@Test
	void motorAtDelayThreeUsesTheRightLane() {
		c.run("set 2 64 2 CHEST");
		c.run("fill 2 64 4 2 64 8 WHITE_CARPET");
		// a mover placed under a repeater becomes a motor
		c.run("set 2 65 3 REPEATER delay=3");
		placeMover(2, 64, 3, "SOUTH");
		put("COBBLESTONE", 10, 2, 64, 2);
		c.run("tick 300");
		// the belt runs south, so its right lane is on the west side: x 2.25
		String items = c.run("entities 2 64 6 4");
		// Splitting with limit -1 gives one more piece than there are matches, hence the - 1. Five
		// of the ten items are on the belt and five remain in the chest.
		assertEquals(5, items.split("ITEM 2.25 ", -1).length - 1, items);
		assertFalse(items.contains("ITEM 2.75 "), items);
		assertEquals(5, count("COBBLESTONE", 2, 64, 2));
	}

	@Test
	void moverStopsWhileItsPlacerIsOffline() {
		c.run("join Bob");
		c.run("set 2 64 2 CHEST");
		c.run("set 4 64 2 CHEST");
		c.run("cmd Alex /mt give Bob Mover");
		// The given Mover lands in slot 0 because this player holds nothing else.
		c.run("hold Bob 0");
		c.run("place Bob 3 64 2 EAST");
		put("COBBLESTONE", 64, 2, 64, 2);
		c.run("tick 20");
		assertEquals(2, count("COBBLESTONE", 4, 64, 2));
		c.run("quit Bob");
		c.run("tick 40");
		// While the placer is offline, 40 ticks move nothing.
		assertEquals(2, count("COBBLESTONE", 4, 64, 2));
		c.run("join Bob");
		c.run("tick 20");
		// After rejoining, movement resumes at the usual 2 per 20 ticks.
		assertEquals(4, count("COBBLESTONE", 4, 64, 2));
	}

	@Test
	void comparatorAndLeverCountOnlyWhileAbove() {
		// a comparator above holds the items until every input slot is filled
		c.run("set 2 64 2 CHEST");
		c.run("set 4 64 2 CHEST");
		c.run("set 3 65 2 COMPARATOR");
		placeMover(3, 64, 2, "EAST");
		put("COBBLESTONE", 64, 2, 64, 2);
		c.run("tick 40");
		assertEquals(0, count("COBBLESTONE", 4, 64, 2));
		c.run("set 3 65 2 AIR");
		c.run("tick 20");
		assertEquals(2, count("COBBLESTONE", 4, 64, 2));
		// a lever above a side grabber lets it take from the far (right) lane too
		c.run("set 12 64 2 CHEST");
		c.run("fill 12 64 4 12 64 8 WHITE_CARPET");
		c.run("set 12 65 3 REPEATER delay=3");
		placeMover(12, 64, 3, "SOUTH");
		c.run("set 14 64 6 CHEST");
		c.run("set 13 65 6 LEVER");
		placeMover(13, 64, 6, "EAST");
		put("DIRT", 6, 12, 64, 2);
		c.run("tick 300");
		// With the lever, all 6 dirt reach the side chest.
		assertEquals(6, count("DIRT", 14, 64, 6));
		c.run("set 13 65 6 AIR");
		put("DIRT", 6, 12, 64, 2);
		c.run("tick 300");
		// The count staying at 6 shows that, without the lever, none of the second 6 dirt were
		// taken.
		assertEquals(6, count("DIRT", 14, 64, 6));
	}

	@Test
	void moverWithNothingBehindMovesNothing() {
		c.run("set 4 64 2 CHEST");
		c.run("set 2 64 2 DIRT");
		placeMover(3, 64, 2, "EAST");
		String out = c.run("tick 60");
		// "rror" matches both "Error" and "error".
		assertFalse(out.contains("rror"), out);
		assertFalse(c.run("block 4 64 2").contains(" x"));
		// a chest set behind it later is found while a player is near
		c.run("set 2 64 2 CHEST");
		put("COBBLESTONE", 5, 2, 64, 2);
		c.run("tick 40");
		// 4 of the 5 cobblestone move in 40 ticks.
		assertEquals(4, count("COBBLESTONE", 4, 64, 2));
	}
}
