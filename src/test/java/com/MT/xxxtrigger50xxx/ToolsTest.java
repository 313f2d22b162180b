/*
 * Exercises the custom tools through the console: the wire tool, tunnel pickaxe, grenade, cliff
 * explosive, bows and crossbow. Each test gets a fresh server with the op P. Items come from give,
 * which uses /mt give, and count adds up a material across P's inventory text. Arrow, dye, TNT and
 * snowball counts show what each action used up. Block and entity reads show what it destroyed or
 * hurt.
 */
package com.MT.xxxtrigger50xxx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/** The wire tool, tunnel pickaxe, grenade, cliff explosive, bows and crossbow. */
class ToolsTest {

	@TempDir
	File folder;
	Console c;

	@BeforeEach
	void start() {
		c = Console.start(folder);
		c.run("join P");
		c.run("op P");
	}

	@AfterEach
	void stop() {
		c.stop();
	}

	void give(String item) {
		c.run("cmd P /mt give P " + item);
	}

	/** How many of the material the player carries. */
	int count(String material) {
		int n = 0;
		for (String line : c.run("pinv P").split("\n")) {
			// A line such as "9 COBBLESTONE x2" splits into "9", "COBBLESTONE" and "x2", and
			// dropping the "x" adds 2. Lines for every slot of the material are summed.
			if (line.matches("\\d+ " + material + " x\\d+.*")) n += Integer.parseInt(line.split(" ")[2].substring(1).split(" ")[0]);
		}
		return n;
	}

	@Test
	void wireToolShowsPowerInfoAndBeltPaths() {
		give("Wire tool");
		give("Solar Panel");
		// The wire tool was given first and sits in slot 0, so slot 1 holds the panel.
		c.run("hold P 1");
		c.run("place P 6 64 0");
		c.run("hold P 0");
		String info = c.run("rclick P 6 64 0");
		// Holding the wire tool, a right-click prints power info instead of opening the panel.
		assertTrue(info.contains("Solar Panel power info:\nP: Powered: "), info);
		assertFalse(info.contains("opened"), info);
		c.run("fill 2 64 1 2 64 2 WHITE_CARPET");
		c.run("set 2 65 3 REPEATER");
		give("Mover");
		c.run("hold P 1");
		c.run("place P 2 64 3 NORTH");
		assertFalse(c.run("tick 20").contains("sees"));
		c.run("hold P 0");
		// With the wire tool in hand, the belt path shows as particles over both carpets, starting
		// next to the mover.
		String seen = c.run("tick 20");
		assertTrue(seen.contains("P sees DRIPPING_LAVA at 2.5 64.5 2.5\nP sees DRIPPING_LAVA at 2.5 64.5 1.5"), seen);
	}

	@Test
	void wireToolSortsChestsAndInventoryOnly() {
		give("Wire tool");
		c.run("set 4 64 0 CHEST");
		c.run("hold P 1");
		c.run("rclick P 4 64 0");
		c.run("give P STONE 40");
		// Clicking slot 55 picks up the given stack, and the next click drops it into that chest
		// slot. Stone 40 goes to slot 5, dirt to slot 2 and stone 30 to slot 9.
		c.run("click P 55");
		c.run("click P 5");
		c.run("give P DIRT 3");
		c.run("click P 55");
		c.run("click P 2");
		c.run("give P STONE 30");
		c.run("click P 55");
		c.run("click P 9");
		c.run("close P");
		c.run("hold P 0");
		assertTrue(c.run("rclick P 4 64 0").contains("Chest sorted."));
		String chest = c.run("block 4 64 0");
		// Sorting puts dirt first and merges the 70 stone into 64 plus 6.
		assertTrue(chest.endsWith("\n0 DIRT x3\n1 STONE x64\n2 STONE x6\n"), chest);
		// storage slots only: the hotbar keeps its items
		c.run("give P STONE 10");
		c.run("give P COBBLESTONE 2");
		c.run("click P 37 right");
		c.run("click P 30");
		c.run("click P 37");
		c.run("click P 20");
		c.run("click P 38");
		c.run("click P 12");
		c.run("give P DIRT 1");
		// A right-click at no block sorts P's own inventory. Dirt in hotbar slot 1 stays, and
		// cobblestone and stone are moved into slots 9 and 10.
		c.run("rclick P");
		String inv = c.run("pinv P");
		assertTrue(inv.endsWith("\n1 DIRT x1\n9 COBBLESTONE x2\n10 STONE x10\n"), inv);
		// a furnace's slots keep their roles: it opens instead
		c.run("set 5 64 0 FURNACE");
		c.run("rclick P 5 64 0");
		c.run("give P RAW_IRON 4");
		c.run("click P 32");
		c.run("click P 0");
		c.run("give P COAL 2");
		c.run("click P 32");
		c.run("click P 1");
		c.run("close P");
		assertTrue(c.run("rclick P 5 64 0").contains("P opened Furnace"));
		String furnace = c.run("block 5 64 0");
		assertTrue(furnace.endsWith("\n0 RAW_IRON x4\n1 COAL x2\n"), furnace);
	}

	@Test
	void tunnelPickaxeBlastsCubeOnlyWithCharge() {
		give("Tunnel Pickaxe");
		give("Blast Charge");
		give("Solar Panel");
		c.run("hold P 2");
		c.run("fill 11 61 1 11 61 1 AIR");
		// The panel sits at a corner of the 3 x 3 x 3 cube around 10 60 0. It survives, so 26 of
		// the 27 blocks drop cobblestone, and 12 60 0 outside the cube stays stone.
		c.run("place P 11 61 1");
		c.run("hold P 0");
		c.run("break P 10 60 0");
		// The blast charge is used up by the blast, so the second break at 20 60 0 removes only
		// that block.
		assertEquals(0, count("LIGHT_GRAY_DYE"));
		assertTrue(c.run("block 9 59 -1").contains("AIR"));
		assertTrue(c.run("block 11 61 1").contains("DAYLIGHT_DETECTOR"));
		assertTrue(c.run("block 12 60 0").contains("STONE"));
		assertEquals(26, c.run("entities 10 60 0 2").split("COBBLESTONE", -1).length - 1);
		c.run("break P 20 60 0");
		assertTrue(c.run("block 20 61 0").contains("STONE"));
	}

	@Test
	void grenadeHurtsAndClearsLeavesLogsAndNests() {
		for (int i = 0; i < 3; i++) give("Grenade");
		c.run("spawn COW 8 64 0.5");
		c.run("spawn COW 14 64 0.5");
		c.run("shoot P 8 64.5 0.5");
		// The cow six blocks away at x 14 keeps its full health.
		assertTrue(c.run("tick 10").contains("SNOWBALL 4 hit COW 2\nExplosion of power 3.0"));
		assertFalse(c.run("entities 8 64 0 1").contains("health 10.0"));
		assertTrue(c.run("entities 14 64 0 1").contains("health 10.0"));
		c.run("set 0 65 8 OAK_LEAVES");
		c.run("set 1 65 8 OAK_LOG");
		c.run("set 0 64 8 STONE");
		c.run("shoot P 0.5 65.5 8.5");
		c.run("tick 10");
		// The blast clears leaves and logs but leaves the stone below.
		assertTrue(c.run("block 0 65 8").contains("AIR"));
		assertTrue(c.run("block 1 65 8").contains("AIR"));
		assertTrue(c.run("block 0 64 8").contains("STONE"));
		c.run("tp P 40 64 0");
		c.run("cmd P /mt nest");
		c.run("tp P 30 64 0.5");
		c.run("shoot P 40 65 0.5");
		c.run("tick 30");
		assertTrue(c.run("block 40 64 0").contains("AIR"));
		assertFalse(c.run("entities 40 64 0 2").contains("SPIDER"));
	}

	@Test
	void cliffExplosiveBlastsWiderThanTnt() {
		give("Cliff Explosive");
		// The explosive is consumed on placing, and after 80 ticks its power-10 blast clears a
		// block eight blocks away. A plain TNT blast does not reach five blocks.
		c.run("fill 20 55 0 20 55 0 AIR");
		c.run("place P 20 55 0");
		assertEquals(0, count("TNT"));
		assertTrue(c.run("tick 80").contains("Explosion of power 10.0 at 20 55 0"));
		assertTrue(c.run("block 28 55 0").contains("AIR"));
		c.run("spawn TNT 60.5 55 0.5");
		c.run("tick 80");
		assertTrue(c.run("block 65 55 0").contains("STONE"));
	}

	@Test
	void autoAndBurstBowsShootMoreWhileSneaking() {
		give("Auto Bow");
		give("Burst Bow");
		// too few arrows: the extra shots take only what is left
		c.run("give P ARROW 2");
		c.run("sneak P on");
		// Sneaking with the Auto Bow with two arrows: one shot is immediate and the last one
		// follows within 30 ticks.
		c.run("shoot P 0.5 65 20");
		assertEquals(1, count("ARROW"));
		c.run("tick 30");
		assertEquals(0, count("ARROW"));
		c.run("give P ARROW 3");
		c.run("hold P 1");
		// The sneaking Burst Bow uses all three arrows at once.
		c.run("shoot P 0.5 65 20");
		assertEquals(0, count("ARROW"));
		c.run("give P ARROW 20");
		c.run("sneak P off");
		// Not sneaking, each bow uses one arrow, so 20 drops to 18.
		c.run("shoot P 0.5 65 20");
		c.run("hold P 0");
		c.run("shoot P 0.5 65 20");
		c.run("tick 30");
		assertEquals(18, count("ARROW"));
		c.run("sneak P on");
		// Sneaking with the Auto Bow spends 18 to 16 in the first 10 ticks and one more by 20
		// ticks. The Burst Bow then takes six, from 15 to 9.
		c.run("shoot P 0.5 65 20");
		c.run("tick 10");
		assertEquals(16, count("ARROW"));
		c.run("tick 10");
		assertEquals(15, count("ARROW"));
		c.run("hold P 1");
		c.run("shoot P 0.5 65 20");
		assertEquals(9, count("ARROW"));
	}

	@Test
	void explosiveCrossbowBoltExplodesWithGrenade() {
		give("Explosive Crossbow");
		c.run("give P ARROW 5");
		c.run("spawn COW 5.5 64 10");
		c.run("spawn COW 6.5 64 10");
		c.run("shoot P 5.5 64.5 10");
		// Without a grenade the bolt does not explode and the cows keep their health.
		assertFalse(c.run("tick 15").contains("Explosion"));
		assertTrue(c.run("entities 6 64 10 0.6").contains("health 10.0"));
		give("Grenade");
		c.run("shoot P 5.5 64.5 10");
		assertTrue(c.run("tick 15").contains("Explosion"));
		assertFalse(c.run("entities 6 64 10 0.6").contains("health 10.0"));
		// The explosion uses up the grenade.
		assertEquals(0, count("SNOWBALL"));
	}
}
