/*
 * Tests the research menu, the Research Lab, the op-only unlock command and config-driven
 * technology progression. The start helper writes config.yml only when it is given text, so null
 * keeps the server's default config, and it returns the running console. Slots are clicked by
 * number in the open screen and statuses are read from the inventory text. The last test stops and
 * restarts in the same folder, so its second config replaces the first.
 */
package com.MT.xxxtrigger50xxx;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

class ResearchTest {

	@TempDir
	File folder;
	Console c;

	@AfterEach
	void stop() {
		if(c != null)c.stop();
	}

	/** Starts the server, optionally with a config.yml holding the given lines. */
	Console start(String config) throws Exception {
		if(config != null){
			File data = new File(folder, "plugins/Minetorio");
			data.mkdirs();
			Files.writeString(new File(data, "config.yml").toPath(), config);
		}
		c = Console.start(folder);
		return c;
	}

	@Test
	void researchMenuChoosesTechnology() throws Exception {
		start(null);
		c.run("join Alex");
		c.run("cmd Alex /mt research");
		String menu = c.run("inv Alex");
		assertTrue(menu.contains("Basic Mining | Status: Available"), menu);
		assertTrue(menu.contains("- 5 Automation Science Pack"), menu);
		// Slot 11 holds Basic Mining. Choosing it turns the status from Available into Researching
		// at 0%.
		c.run("click Alex 11");
		menu = c.run("inv Alex");
		assertTrue(menu.contains("Basic Mining | Status: Researching | Progress: 0%"), menu);
		// the return arrow leads to the main menu, whose research button comes back here
		c.run("click Alex 18");
		assertTrue(c.run("inv Alex").contains("Minetorio Help"));
		c.run("click Alex 10");
		assertTrue(c.run("inv Alex").contains("Status: Researching"));
	}

	@Test
	void labResearchesWithSciencePacks() throws Exception {
		start(null);
		c.run("join Alex");
		c.run("op Alex");
		c.run("cmd Alex /mt give Alex Research Lab");
		c.run("hold Alex 0");
		c.run("place Alex 2 64 0");
		// the lab's status button opens the research menu; choosing there ties the lab to Alex
		c.run("rclick Alex 2 64 0");
		// In the lab screen, slot 13 opens the research menu and slot 11 there picks Basic Mining.
		// The lab is then reopened so that the packs go into it.
		c.run("click Alex 13");
		c.run("click Alex 11");
		c.run("rclick Alex 2 64 0");
		for(int i = 0; i < 5; i++){
			c.run("cmd Alex /mt give Alex Automation Science Pack");
			// Each pack is given and then shift-clicked from slot 54 of the combined view. Five
			// rounds match the "- 5 Automation Science Pack" cost, and 120 ticks are enough to
			// finish.
			c.run("click Alex 54 shift");
		}
		String out = c.run("tick 120");
		assertTrue(out.contains("Alex: You've finished Basic Mining research!"), out);
		c.run("cmd Alex /mt research");
		assertTrue(c.run("inv Alex").contains("Basic Mining | Status: Unlocked"));
	}

	@Test
	void unlockCommandIsForOps() throws Exception {
		start(null);
		c.run("join Alex");
		c.run("join Bob");
		c.run("op Alex");
		c.run("cmd Alex /mt unlock Basic-Mining");
		// Bob is not an op, so his unlock has no effect and his own status stays Available.
		c.run("cmd Bob /mt unlock Basic-Mining");
		c.run("cmd Alex /mt research");
		assertTrue(c.run("inv Alex").contains("Basic Mining | Status: Unlocked"));
		c.run("cmd Bob /mt research");
		assertTrue(c.run("inv Bob").contains("Basic Mining | Status: Available"));
	}

	@Test
	void progressionOffUnlocksEverything() throws Exception {
		start("Use Technology Progression: false\n");
		c.run("join Alex");
		c.run("cmd Alex /mt research");
		String menu = c.run("inv Alex");
		assertFalse(menu.contains("Status: Available"), menu);
		assertTrue(menu.contains("Research Efficiency II | Status: Unlocked"), menu);
		c.stop();
		start("Default Technology: [Basic Mining]\n");
		c.run("join Alex");
		c.run("cmd Alex /mt research");
		menu = c.run("inv Alex");
		assertTrue(menu.contains("Basic Mining | Status: Unlocked"), menu);
		assertTrue(menu.contains("Research Efficiency I | Status: Available"), menu);
	}
}
