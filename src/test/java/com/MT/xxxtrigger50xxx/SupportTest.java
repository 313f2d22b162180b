/*
 * Checks that a factory survives a restart, and how the code works with Towny, ClearLag, server
 * version strings and the update check. Console.start takes extra arguments, such as --towny,
 * --clearlag or --version with a version string, that start the server with those features. The
 * helpers act as Al: place gives an item and places it, open reads a block's screen and closes it
 * again, and opens tests whether a player may open the Production Monitor at 3 64 3. The update
 * test sets a system property and removes it again in a finally block.
 */
package com.MT.xxxtrigger50xxx;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import standin.Console;

/** Restart, Towny, ClearLag, server versions and the update check. */
class SupportTest {

	@TempDir
	File folder;
	Console c;

	@AfterEach
	void stop() {
		// versionStringChoosesAdapter stops its own consoles and sets c to null, so this guard
		// skips a second stop.
		if (c != null) c.stop();
	}

	/** Gives Al the item and places it from hotbar slot 0. */
	void place(String item, String at) {
		c.run("cmd Al /mt give Al " + item);
		c.run("place Al " + at);
	}

	/** Opens the block at "x y z" as Al and returns the screen. */
	String open(String at) {
		// The screen is closed before returning, so the next click does not land in it.
		c.run("rclick Al " + at);
		String ui = c.run("inv Al");
		c.run("close Al");
		return ui;
	}

	boolean opens(String player) {
		boolean opened = c.run("rclick " + player + " 3 64 3").contains(player + " opened Production Monitor");
		c.run("close " + player);
		return opened;
	}

	@Test
	void restartKeepsFactory() throws Exception {
		c = Console.start(folder);
		c.run("join Al");
		c.run("op Al");
		c.run("tick 1");
		c.run("cmd Al /mt unlock Basic-Mining");
		// oil from the pump, set to OIL, flows through the pipe into the refinery
		place("Cold Fusion Reactor", "0 64 2");
		place("Barrel Pump", "0 64 0");
		c.run("set 1 64 0 IRON_BARS");
		place("Oil Refinery", "2 64 0");
		// Clicking slot 13 twice in the pump screen sets its target liquid to OIL, which is
		// checked again after the restart.
		c.run("rclick Al 0 64 0");
		c.run("click Al 13");
		c.run("click Al 13");
		c.run("close Al");
		// a motor mover lays the chest's cobblestone on a belt
		c.run("set 10 64 0 CHEST");
		c.run("set 10 65 1 REPEATER");
		c.run("fill 10 64 2 10 64 14 WHITE_CARPET");
		place("Mover", "10 64 1 SOUTH");
		c.run("give Al COBBLESTONE 4");
		c.run("rclick Al 10 64 0");
		c.run("click Al 54 shift");
		c.run("close Al");
		place("Land Mine", "20 64 20");
		c.run("tp Al 60 64 60");
		c.run("cmd Al /mt nest");
		c.run("tp Al 0.5 64 0.5");
		// a crafting table recipe: one stick makes a diamond
		c.run("give Al DIAMOND");
		c.run("give Al STICK 2");
		c.run("cmd Al /mt recipes");
		for (String slot : new String[] {"81", "14", "17", "20", "82", "11", "2"}) c.run("click Al " + slot);
		c.run("close Al");
		c.run("tick 40");
		// This snapshot of the refinery screen is compared after the restart to show that the
		// refinery kept working.
		String refinery = open("2 64 0");
		assertTrue(c.run("entities 10 64 3 1").contains("COBBLESTONE x1 meta [NO PICKUP]"));
		c.stop();

		c = Console.start(folder);
		c.run("join Al");
		// The nest made before the stop must still be counted after the restart.
		assertTrue(c.run("cmd Al /mt device count").contains("Biter Nest: 1"));
		c.run("tick 100");
		// the loose belt items are belt items again and moved on with the rest
		String belt = c.run("entities 10 64 8 1");
		// Four cobblestone split the text into five pieces. This proves all four belt items
		// reached z 8 together.
		assertTrue(belt.split("COBBLESTONE x1 meta \\[NO PICKUP\\]", -1).length == 5, belt);
		assertFalse(c.run("entities 10 64 3 1").contains("COBBLESTONE"));
		assertTrue(open("0 64 0").contains("Target Liquid: OIL"));
		String now = open("2 64 0");
		assertTrue(now.contains("Input Liquid: OIL"), now);
		assertNotEquals(refinery, now);
		c.run("cmd Al /mt map");
		assertTrue(c.run("inv Al").matches("(?s).*Super Chunk 0, 0 \\| Pollution: [1-9].*"));
		c.run("close Al");
		c.run("cmd Al /mt give Al Land Mine");
		c.run("hold Al 2");
		// 21 64 20 is one block from the mine placed before the restart, so the saved mine still
		// enforces the spacing.
		assertTrue(c.run("place Al 21 64 20").contains("Too close to another land mine."));
		assertTrue(c.run("recipes").contains("-> DIAMOND x1"));
		c.run("cmd Al /mt research");
		assertTrue(c.run("inv Al").contains("Basic Mining | Status: Unlocked"));
	}

	@Test
	void townyDecidesDevicesAndKeepsBiters() throws Exception {
		c = Console.start(folder, "--towny");
		for (String p : new String[] {"Al", "Re", "Ou", "Ay", "Na"}) c.run("join " + p);
		c.run("op Al");
		place("Production Monitor", "3 64 3");
		// Ville covers 0 0 to 10 10, which holds the monitor at 3 3.
		c.run("town Ville 0 0 10 10");
		c.run("town Ville mayor Al");
		c.run("town Ville resident Re");
		c.run("town Ally 100 100 110 110");
		c.run("town Ally resident Ay");
		c.run("town Ville ally Ally");
		c.run("town Natville 200 200 210 210");
		c.run("town Natville resident Na");
		c.run("town Natville nation Empire");
		c.run("town Ville nation Empire");
		// Towny is looked for a second after the start
		assertTrue(opens("Ou"));
		c.run("tick 21");
		assertTrue(opens("Al"));
		for (String p : new String[] {"Re", "Ou", "Ay", "Na"}) assertFalse(opens(p), p);
		String[][] rules = {{"resident", "Re"}, {"ally", "Ay"}, {"nation", "Na"}, {"outsider", "Ou"}};
		// Each switch stays on, so the groups are let in one by one while earlier ones keep
		// access.
		for (String[] rule : rules) {
			c.run("town Ville switch " + rule[0] + " on");
			assertTrue(opens(rule[1]), rule[0]);
		}

		c.run("tp Al 40 64 40");
		c.run("cmd Al /mt nest");
		c.run("tick 40");
		// The regex keeps the entity id at the start of the SPIDER line marked MT-Biter.
		String biter = c.run("entities 40 64 40 5").replaceAll("(?s).*\n(\\d+) SPIDER [^\n]*MT-Biter.*", "$1");
		assertTrue(c.run("townyremove " + biter).contains("Towny kept SPIDER"));
		// The second word of the spawn output is the new entity's id.
		String spider = c.run("spawn SPIDER 45 64 45").split(" ")[1];
		assertTrue(c.run("townyremove " + spider).contains("Towny removed SPIDER"));
		File config = new File(folder, "plugins/Minetorio/config.yml");
		// Turning the setting off and reloading lets Towny remove the biter it kept before.
		Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("Towny Prevent Biter Removal: true", "Towny Prevent Biter Removal: false"));
		c.run("cmd Al /mt reload config");
		assertTrue(c.run("townyremove " + biter).contains("Towny removed SPIDER"));
	}

	@Test
	void clearLagKeepsBeltItems() {
		c = Console.start(folder, "--clearlag");
		c.run("join Al");
		c.run("op Al");
		c.run("set 2 64 0 CHEST");
		c.run("set 3 65 0 REPEATER");
		c.run("fill 4 64 0 8 64 0 WHITE_CARPET");
		place("Mover", "3 64 0 EAST");
		c.run("give Al COBBLESTONE 5");
		c.run("rclick Al 2 64 0");
		c.run("click Al 54 shift");
		c.run("close Al");
		// Breaking the dirt drops one loose item. That is the single entity ClearLag may remove,
		// while the belt cobblestone stays.
		c.run("set 5 64 3 DIRT");
		c.run("break Al 5 64 3");
		c.run("tick 40");
		assertTrue(c.run("clearlag").contains("ClearLag removed 1 entities"));
		String left = c.run("entities 5 64 0 4");
		assertTrue(left.contains("COBBLESTONE x1 meta [NO PICKUP]") && !left.contains("DIRT"), left);
	}

	@Test
	void versionStringChoosesAdapter() {
		for (String version : new String[] {"1.20.6", "1.20.5"}) {
			c = Console.start(folder, "--version", "git-Paper-1 (MC: " + version + ")");
			assertTrue(c.started.contains("[Minetorio] Version control activated."), c.started);
			// 1.20.5 already has the new particle and flag names
			assertFalse(c.started.contains("Error occurred"), c.started);
			c.stop();
		}
		// The loop already stopped each console, so c is cleared to keep stop from running again.
		c = null;
	}

	@Test
	void updateCheckAsksThisMachine() throws Exception {
		// Port 0 lets the system pick a free port, and the handler answers "V2.5" to any path.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			byte[] body = "V2.5".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
		System.setProperty("minetorio.updateUrl", "http://127.0.0.1:" + http.getAddress().getPort() + "/update?resource=");
		try {
			File data = new File(folder, "plugins/Minetorio");
			data.mkdirs();
			// Version checking is switched on here, so the check runs at start and reports within
			// two ticks.
			Files.writeString(new File(data, "config.yml").toPath(), "Disable Version Checking: false\n");
			c = Console.start(folder);
			String out = c.run("tick 2");
			assertTrue(out.contains("Update detected! Your running version V1.0 and the current version is V2.5"), out);
		} finally {
			System.clearProperty("minetorio.updateUrl");
			http.stop(0);
		}
	}
}
