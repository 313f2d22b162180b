/*
 * Drives a Minecraft server through a Console to test pollution, biter nests, attacks, repair
 * packs, land mines and the pollution map. Each test first calls start, which writes its own
 * config.yml and then starts the server and joins P as an op, so c is null until then. The
 * generator helper places and fuels a polluting device at y 64. The map helper reopens the
 * pollution map on every call and reads one number from a slot's text, so each reading is current.
 * Every check parses the text that the console commands return.
 */
package com.MT.xxxtrigger50xxx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

class PollutionTest {

	@TempDir
	File folder;
	Console c;

	@AfterEach
	void stop() {
		// The null check covers a test whose start threw before the console was created.
		if(c != null)c.stop();
	}

	/** Starts the server with a config.yml holding the given lines, and P joins as an op. */
	void start(String config) throws Exception {
		// The config is written before Console.start so that the server starts with these settings
		// instead of its defaults.
		File data = new File(folder, "plugins/Minetorio");
		data.mkdirs();
		Files.writeString(new File(data, "config.yml").toPath(), config);
		c = Console.start(folder);
		c.run("op P");
		c.run("join P");
	}

	/** A burning Combustion Generator, which pollutes, at x 64 z. */
	void generator(int x, int z) {
		// The generator is given into slot 0 and placed from there. Clicking slot 30 and then slot
		// 1 moves the ten coal from P's inventory into the generator's screen.
		c.run("cmd P /mt give P Combustion Generator");
		c.run("hold P 0");
		c.run("place P " + x + " 64 " + z);
		c.run("rclick P " + x + " 64 " + z);
		c.run("give P COAL 10");
		c.run("click P 30");
		c.run("click P 1");
		c.run("close P");
	}

	/** The lore value of key in the pollution map slot. */
	int map(int slot, String key) {
		c.run("cmd P /mt map");
		// (?m) anchors each line at its slot number, and the key is then matched anywhere later on
		// that line. For example, "22 ... | Pollution: 0 | Dissipation: 1 ..." with key
		// "Dissipation" returns 1. A "%" after the number is left unmatched.
		Matcher m = Pattern.compile("(?m)^" + slot + " .*" + key + ": (\\d+)").matcher(c.run("inv P"));
		assertTrue(m.find(), key + " in slot " + slot);
		return Integer.parseInt(m.group(1));
	}

	@Test
	void pollutionBuildsSpreadsDissipatesAndStunts() throws Exception {
		start("Pollution Multiplier: 1000.0\nEvolution Amount Percentage: 1\n");
		// the 3 x 3 chunks of the super chunk must be loaded before its biome sets the dissipation
		for(int i = 0; i < 9; i++) c.run("tp P " + (i/3*16 - 16) + " 64 " + (i%3*16 - 16));
		c.run("tp P 0.5 64 0.5");
		generator(3, 3);
		// With the multiplier at 1000, 200 ticks of burning push P's super chunk past 10000, and
		// the next one east in slot 23 above zero.
		c.run("tick 200");
		int here = map(22, "Pollution");
		assertTrue(here > 10000, "" + here);
		assertTrue(map(23, "Pollution") > 0);
		assertEquals(4, map(22, "Dissipation"));
		assertTrue(c.run("grow 5 64 5").contains("growth cancelled"));
		assertTrue(c.run("breed 5 64 5").contains("breeding cancelled"));
		// Breaking the generator stops new pollution, so the next 100 ticks can only lower the
		// reading.
		c.run("break P 3 64 3");
		c.run("tick 100");
		assertTrue(map(22, "Pollution") < here);
		// evolution counts lifetime pollution, one percent per "Evolution Amount Percentage"
		assertTrue(map(22, "Evolution") > here);
		// the op commands act on the player's super chunk
		assertTrue(map(23, "Evolution") > 0);
		assertTrue(c.run("cmd P /mt removepoll").contains("Reset pollution to zero"));
		assertEquals(0, map(22, "Evolution"));
		assertEquals(0, map(23, "Evolution"));
		// "x" is passed as given, and the new dissipation shows on P's own super chunk in slot 22.
		c.run("cmd P /mt set x 50");
		assertEquals(50, map(22, "Dissipation"));
	}

	@Test
	void nestDefendsItselfAndGoesWithItsBlock() throws Exception {
		// With four defenders configured, exactly four SPIDER names must appear near the nest.
		start("Nest Defender Biters: 4\n");
		c.run("cmd P /mt nest");
		assertTrue(c.run("block 0 64 0").contains("SHROOMLIGHT"));
		assertTrue(c.run("block 0 69 0").matches("(?s).*(NETHER_WART_BLOCK|CRIMSON_HYPHAE).*"));
		c.run("tick 20");
		String near = c.run("entities 0 65 0 2");
		// Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
		// number of occurrences.
		assertEquals(4, near.split("SPIDER", -1).length - 1, near);
		assertTrue(near.contains("P health 20.0 meta [NestDebuff]"), near);
		c.run("set 2 64 2 NETHER_WART_BLOCK");
		assertTrue(c.run("break P 2 64 2").contains("could not break"));
		// one web in four burns
		String webs = "";
		// Each round sets a fresh web and breaks it. The loop stops at the first "they burn"
		// message, or after 40 tries.
		for(int i = 0; i < 40 && !webs.contains("they burn"); i++) {
			c.run("set 2 64 -2 COBWEB");
			webs = c.run("break P 2 64 -2");
		}
		assertTrue(webs.contains("POISON"), webs);
		c.run("tp P 200 64 200");
		// After /mt next, a PLAYER entity stands at 0 64 0, the spot of the nest made earlier.
		c.run("cmd P /mt next");
		assertTrue(c.run("entities 0 64 0 1").contains("PLAYER 0.0 64.0 0.0"));
		// killnests has to remove the defenders, the nest's top block at y 69 and P's NestDebuff
		// together.
		c.run("cmd P /mt killnests");
		c.run("tick 20");
		assertFalse(c.run("entities 0 65 0 2").contains("SPIDER"));
		assertTrue(c.run("block 0 69 0").contains("AIR"));
		assertFalse(c.run("entities 0 64 0 1").contains("NestDebuff"));
	}

	@Test
	void pollutionMakesNestsWithUseBiters() throws Exception {
		// The spawn timer of 1 and the spawn chance factor of 1 make nests appear within 300
		// ticks. With attacks and defenders off, nests are the only biter output.
		start("Use Biters: true\nUse Biter Attacks: false\nPollution Multiplier: 1000.0\nNest Spawn Chance Factor: 1\n"
				+ "Nest Spawn Timer: 1\nNest Defender Biters: 0\n");
		generator(3, 3);
		c.run("tick 300");
		c.run("cmd P /mt map");
		// nests keep off the polluting super chunk and its neighbours
		String map = c.run("inv P");
		// The generator at 3 3 lies in super chunk 0, 0. A nest must show two columns east in 2,
		// 0, while the neighbour 1, 0 must report pollution but no nests.
		assertTrue(map.matches("(?s).*Super Chunk 2, 0 \\| [^\\n]*Nests: [1-9].*"), map);
		assertTrue(map.contains("Super Chunk 1, 0 | Pollution"));
		assertFalse(map.matches("(?s).*Super Chunk 1, 0 \\| [^\\n]*Nests: [1-9].*"), map);
	}

	@Test
	void attackDamagesAndRepairPackHealsAndWears() throws Exception {
		// A spawn timer of -1 and no defenders leave the one nest made by /mt nest, with 20 attack
		// biters, as the only biters.
		start("Use Biters: true\nAttack Gather Time: 1\nAttack Biters: 20\nNest Spawn Timer: -1\nNest Defender Biters: 0\n");
		c.run("cmd P /mt nest");
		c.run("tp P 20 64 0");
		generator(20, 2);
		c.run("cmd P /mt give P Repair Pack");
		c.run("tick 300");
		assertTrue(c.run("entities 20 64 2 4").contains("meta [MT-Biter]"));
		c.run("hold P 0");
		int clicks = 0;
		// Each round lets 20 ticks pass, records the 3 x 3 ground at y 63 under the generator, and
		// repairs with a left click at its centre. For example, i 7 gives x 21 and z 2. The loop
		// ends when the pack is used up, or after 100 clicks.
		while(clicks < 100 && c.run("pinv P").contains("Repair Pack")) {
			c.run("tick 20");
			String ground = "";
			for(int i = 0; i < 9; i++) ground += c.run("block " + (19 + i/3) + " 63 " + (1 + i%3));
			c.run("lclick P 20 63 2");
			clicks++;
			// Only the first round checks that the ground had holes and that a single click filled
			// all nine blocks.
			if(clicks == 1) {
				assertTrue(ground.contains("AIR"), ground);
				for(int i = 0; i < 9; i++) assertFalse(c.run("block " + (19 + i/3) + " 63 " + (1 + i%3)).contains("AIR"));
			}
		}
		// a golden axe lasts 32 repairs; a click that finds nothing to heal costs nothing
		assertTrue(clicks >= 32 && clicks < 100, "" + clicks);
	}

	@Test
	void monsterSetsOffLandMine() throws Exception {
		start("");
		c.run("cmd P /mt give P Land Mine");
		c.run("cmd P /mt give P Land Mine");
		c.run("hold P 0");
		// An armed mine leaves no visible block: its spot reads AIR.
		String placed = c.run("place P 5 64 5");
		assertTrue(placed.contains("Land mine armed."), placed + c.run("pinv P"));
		assertTrue(c.run("block 5 64 5").contains("AIR"));
		// 7 64 5 is two blocks from the first mine, so placing there is refused and the second
		// mine stays in the inventory as its pressure plate.
		assertTrue(c.run("place P 7 64 5").contains("Too close to another land mine."));
		assertTrue(c.run("pinv P").contains("STONE_PRESSURE_PLATE x1"));
		// Neither cow sets off the mine in 140 ticks; only the spider placed two blocks from it
		// does.
		c.run("spawn COW 11 64 5");
		c.run("spawn COW 20 64 5");
		c.run("tick 140");
		assertTrue(c.run("entities 11 64 5 1").contains("health 10.0"));
		c.run("spawn SPIDER 5 64 7");
		String out = c.run("tick 20");
		assertTrue(out.contains("COW 2 died"), out);
		assertTrue(c.run("entities 5 64 7 1").contains("SPIDER 5.0 64.0 7.0 health 6.0"));
		assertTrue(c.run("entities 20 64 5 1").contains("health 10.0"));
		// spacing holds across a super chunk border (x 224), and a mine is seen only from 3 blocks
		c.run("cmd P /mt give P Land Mine");
		c.run("cmd P /mt give P Land Mine");
		c.run("tp P 223.5 64 2.5");
		assertTrue(c.run("place P 223 64 0").contains("Land mine armed."));
		assertTrue(c.run("place P 224 64 0").contains("Too close to another land mine."));
		// P stands two blocks from the mine at z 2.5 and sees its smoke. At z 3.5, three blocks
		// away, nothing is seen.
		assertTrue(c.run("tick 20").contains("P sees SMOKE at 223.5 64.1 0.5"));
		c.run("tp P 223.5 64 3.5");
		assertFalse(c.run("tick 20").contains("sees"));
	}

	@Test
	void mapShowsSuperChunksAroundPlayer() throws Exception {
		start("");
		c.run("tp P 100 64 0");
		c.run("cmd P /mt map");
		String map = c.run("inv P");
		// The map has 45 slots, which is five rows of nine. Slot 0 holds -2, -2 while P is in 2,
		// 0, so columns span x-4 to x+4, rows span z-2 to z+2, and slot 22 is the centre. The
		// default config gives dissipation 1.
		assertTrue(map.startsWith("Pollution Map (45 slots)"), map);
		assertTrue(map.contains("0 LIME_STAINED_GLASS_PANE x1 Super Chunk -2, -2 | Pollution: 0 | Dissipation: 1 | Nests: 0 | Evolution: 0%"), map);
		assertTrue(map.contains("22 LIME_STAINED_GLASS_PANE x1 Super Chunk 2, 0 | Pollution: 0 | Dissipation: 1 | Nests: 0 | Evolution: 0% | You are here"), map);
	}
}
