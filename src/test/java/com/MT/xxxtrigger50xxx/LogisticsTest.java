package com.MT.xxxtrigger50xxx;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

class LogisticsTest {

	@TempDir
	File folder;
	Console c;

	@AfterEach
	void stop() {
		if(c != null)c.stop();
	}

	/** Gives Alex the item and places it from hotbar slot 0 at "x y z". */
	void place(String item, String at) {
		c.run("cmd Alex /mt give Alex " + item);
		c.run("place Alex " + at);
	}

	/** Lays what Alex holds in hotbar slot 0 (raw 54) into slot 0 of the device at "x y z". */
	void putIn(String at) {
		c.run("rclick Alex " + at);
		c.run("click Alex 54");
		c.run("click Alex 0");
		c.run("close Alex");
	}

	String open(String at) {
		c.run("close Alex");
		c.run("rclick Alex " + at);
		return c.run("inv Alex");
	}

	@Test
	void robotsCarryRequestedItems() throws Exception {
		File data = new File(folder, "plugins/Minetorio");
		data.mkdirs();
		Files.writeString(new File(data, "config.yml").toPath(), "Use Power System: true\n");
		c = Console.start(folder);
		c.run("join Alex");
		c.run("op Alex");
		// Every place uses hotbar 0, which holds the item just given.
		c.run("hold Alex 0");
		// the reactor's grid range links the chests and the roboport
		place("Cold Fusion Reactor", "0 64 3");
		// the first provider has iron but no free output slot, so it is skipped
		place("Provider Chest", "4 64 3");
		// 576 is nine stacks of 64, one for each of slots 18 to 26.
		c.run("give Alex DIRT 576");
		c.run("rclick Alex 4 64 3");
		for(int i = 0; i < 9; i++) {
			c.run("click Alex " + (54 + i));
			c.run("click Alex " + (18 + i));
		}
		c.run("close Alex");
		c.run("give Alex IRON_INGOT 20");
		putIn("4 64 3");
		place("Provider Chest", "2 64 3");
		place("Requester Chest", "-2 64 3");
		place("Roboport", "0 64 5");
		c.run("give Alex IRON_INGOT 20");
		putIn("2 64 3");
		c.run("give Alex IRON_INGOT 10");
		putIn("-2 64 3");
		c.run("tick 100");
		// Without robots the requester's storage slot 18 gets nothing.
		assertFalse(open("-2 64 3").contains("18 IRON_INGOT"), "no robots, nothing moves");

		c.run("close Alex");
		c.run("cmd Alex /mt give Alex Logistic Robot");
		c.run("cmd Alex /mt give Alex Logistic Robot");
		putIn("0 64 5");
		c.run("tick 200");
		// the request slot keeps its 10, the storage slot holds the 10 delivered
		String requester = open("-2 64 3");
		assertTrue(requester.contains("0 IRON_INGOT x10\n") && requester.contains("18 IRON_INGOT x10\n"), requester);
		// The provider at 2 gave up 10 of its 20.
		assertTrue(open("2 64 3").contains("0 IRON_INGOT x10\n"));

		// both robots flew (8 + 2); a larger request is only met if they docked again
		c.run("close Alex");
		c.run("give Alex IRON_INGOT 10");
		putIn("-2 64 3");
		c.run("tick 200");
		requester = open("-2 64 3");
		// The second request of 10 brings storage to 20, emptying the provider at 2.
		assertTrue(requester.contains("18 IRON_INGOT x20\n"), requester);
		assertFalse(open("2 64 3").contains("IRON_INGOT"));
		// The full provider at 4 is never drawn from.
		assertTrue(open("4 64 3").contains("0 IRON_INGOT x20\n"));
	}
}
