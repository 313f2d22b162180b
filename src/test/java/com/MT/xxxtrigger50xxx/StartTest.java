/*
 * Runs the basic start and restart path once in a temporary folder. It checks the startup and stop
 * output for exceptions, the created config.yml, the /mt commands listing, the main menu layout
 * and the saved player data. It then starts again on the same folder. c.started holds the startup
 * output, and stop returns the output of stopping.
 */
package com.MT.xxxtrigger50xxx;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

class StartTest {

	@TempDir
	File folder;

	/** The README's start: enable, join and op a player, list the commands, open the main menu, stop, start again. */
	@Test
	void startsStopsAndStartsAgain() {
		Console c = Console.start(folder);
		assertFalse(c.started.contains("Exception"), c.started);
		assertTrue(new File(folder, "plugins/Minetorio/config.yml").exists());
		c.run("join Steve");
		c.run("op Steve");
		String commands = c.run("cmd Steve /mt commands");
		assertTrue(commands.contains("Steve: /mt config || Opens the in game config editor."), commands);
		assertTrue(commands.contains("Steve: /mt guide || Opens the guide menu."), commands);
		assertTrue(c.run("cmd Steve /mt").contains("Steve opened Minetorio Help"));
		String menu = c.run("inv Steve");
		assertTrue(menu.startsWith("Minetorio Help (27 slots)"), menu);
		assertTrue(menu.contains("4 REDSTONE_BLOCK x1 Minetorio Config"), menu);
		String stop = c.stop();
		assertFalse(stop.contains("Exception"), stop);
		// Player data files must exist after stop, so the second start can read them.
		assertTrue(new File(folder, "plugins/Minetorio/Player Data").list().length > 0);

		c = Console.start(folder);
		assertFalse(c.started.contains("Exception"), c.started);
		c.run("join Steve");
		// Steve is not made an op after the restart, yet the listing must still include the admin
		// section.
		assertTrue(c.run("cmd Steve /mt commands").contains("--ADMIN ONLY--"));
		c.stop();
	}
}
