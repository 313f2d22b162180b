/*
 * Drives the /mt menus and commands through a scripted server console and checks the chat output,
 * the files written and text dumps of open screens. Each test starts with the default config, the
 * op Alex and the ordinary player Bob, and waits one tick so that recipes are active. Most tests
 * run the same command as Bob and as Alex to check that op-only actions refuse Bob. Clicks use raw
 * slot numbers; in the 54-slot menus, Alex's hotbar begins at raw 81.
 */
package com.MT.xxxtrigger50xxx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/** Menus and /mt commands, as the op Alex and the player Bob. */
class MenusTest {

	/**
	 * Each test gets a fresh server folder; wipeAndDefaultRecipes restarts the server in the same
	 * one.
	 */
	@TempDir
	File folder;
	Console c;

	@AfterEach
	void stop() {
		if(c != null)c.stop();
	}

	void start() {
		c = Console.start(folder);
		c.run("join Alex");
		c.run("op Alex");
		c.run("join Bob");
		// recipes are enabled one tick after they are made
		c.run("tick 1");
	}

	String inv(String player) {
		// Returns the dump of the screen the player has open.
		return c.run("inv " + player);
	}

	@Test
	void mainMenuReopensLastMenu() {
		start();
		c.run("cmd Bob /mt");
		String menu = inv("Bob");
		assertTrue(menu.contains("Minetorio Help") && !menu.contains("Minetorio Config"), menu);
		c.run("cmd Alex /mt menu");
		assertTrue(inv("Alex").contains("Minetorio Config"));
		// Slot 16 on the help menu opens the device item list, and /mt reopens that list after
		// closing because the last menu is remembered.
		c.run("click Bob 16");
		c.run("close Bob");
		c.run("cmd Bob /mt");
		assertTrue(inv("Bob").contains("Items - Devices"));
		// Slot 49 goes back from the item list to the help menu.
		c.run("click Bob 49");
		assertTrue(inv("Bob").contains("Minetorio Help"));
	}

	@Test
	void guideChecksOffAndOpensExamples() {
		start();
		c.run("cmd Bob /mt guide");
		assertTrue(inv("Bob").contains("Guide - Beginner"));
		// Slot 19 checks off one of three guide steps, and clicking it again clears it.
		c.run("click Bob 19");
		String menu = inv("Bob");
		assertTrue(menu.contains("Status: Checked Off") && menu.contains("Checked Off: 1/3"), menu);
		c.run("click Bob 19");
		assertTrue(inv("Bob").contains("Status: Not Done"));
		// Slot 3 moves the guide to the Intermediate tier, which /mt guide still shows after the
		// screen is closed.
		c.run("click Bob 3");
		c.run("close Bob");
		c.run("cmd Bob /mt guide");
		assertTrue(inv("Bob").contains("Guide - Intermediate"));
		c.run("click Bob 46");
		assertTrue(inv("Bob").contains("10 DROPPER"));
		c.run("tick 20");
		// The example opened from slot 46 changes its items over time; after 20 ticks, slot 10
		// shows a player head in place of the dropper.
		assertTrue(inv("Bob").contains("10 PLAYER_HEAD"));
		c.run("click Bob 50");
		assertTrue(inv("Bob").contains("Guide - Beginner"));
	}

	@Test
	void itemMenuOpensRecipeOfItem() {
		start();
		c.run("cmd Bob /mt items");
		assertTrue(inv("Bob").contains("18 OBSERVER x1 Production Monitor"));
		c.run("click Bob 5");
		// Slot 5 switches the item list to a category that holds Iron Plate in slot 9.
		assertTrue(inv("Bob").contains("9 IRON_TRAPDOOR x1 Iron Plate"));
		c.run("click Bob 1");
		c.run("click Bob 18");
		c.run("tick 1");
		String menu = inv("Bob");
		assertTrue(menu.contains("Minetorio Recipes") && menu.contains("10 SMOOTH_STONE"), menu);
		// The recipe view names the device that makes the item.
		assertTrue(menu.contains("Device: Basic Assembler"), menu);
		c.run("click Bob 49");
		assertTrue(inv("Bob").contains("Items - Devices"));
	}

	@Test
	void giveAndBedrockAreForOps() {
		start();
		// a one-word item name
		assertTrue(c.run("cmd Alex /mt give Bob Sulfur").contains("Bob: [Minetorio] Item given"));
		assertTrue(c.run("pinv Bob").contains("YELLOW_DYE x1 Sulfur"));
		String out = c.run("cmd Alex /mt give Bob Gold Gear Wheel");
		// A multi-word name that matches no item is reported by name.
		assertTrue(out.contains("Could not find any minetorio item by the name of Gold Gear Wheel"), out);
		// Bob is not an op, so give is refused.
		assertFalse(c.run("cmd Bob /mt give Bob Iron Gear Wheel").contains("Item given"));
		c.run("cmd Alex /mt bedrock");
		assertTrue(inv("Alex").contains("53 POTION x1 Space Science Pack"));
		// The bedrock menu takes only a number as its page argument.
		assertTrue(c.run("cmd Alex /mt bedrock one").contains("You can only enter a number for the page."));
		c.run("cmd Bob /mt bedrock");
		assertFalse(inv("Bob").contains("Minetorio Items"));
	}

	@Test
	void opsLayOutRecipes() {
		start();
		c.run("cmd Bob /mt recipes");
		c.run("click Bob 15");
		String menu = inv("Bob");
		assertTrue(menu.contains("15 OBSERVER") && menu.contains("11 SMOOTH_STONE") && menu.contains("14 FLETCHING_TABLE x1 Roboport"), menu);
		// Bob can view a recipe, but the Change Device control is shown only to ops.
		assertTrue(menu.contains("Device: Basic Assembler") && !menu.contains("Change Device"), menu);
		// Alex lists a diamond through New Craft and lays out a stick recipe for it
		c.run("give Alex DIAMOND");
		c.run("give Alex STICK 2");
		c.run("cmd Alex /mt recipes");
		c.run("click Alex 81");
		c.run("click Alex 14");
		c.run("click Alex 17");
		assertTrue(inv("Alex").contains("20 BARRIER x1 No Recipe | Left Click: Add Recipe"));
		c.run("click Alex 20");
		c.run("click Alex 82");
		c.run("click Alex 11");
		// the shape moves to the top left corner
		assertTrue(c.run("click Alex 2").contains("Recipe saved."));
		// Laying out the recipe leaves Alex's two sticks in his inventory.
		assertTrue(c.run("pinv Alex").contains("STICK x2"));
		c.run("tick 1");
		// One tick after saving, the server's recipe list includes the diamond recipe.
		assertTrue(c.run("recipes").contains("DIAMOND"));
		menu = inv("Alex");
		assertTrue(menu.contains("10 STICK") && menu.contains("Device: Crafting Table"), menu);
		c.run("click Alex 38");
		// Slot 38 moves the recipe from the crafting table to the Basic Assembler, and that
		// removes it from the server's crafting recipes.
		assertTrue(inv("Alex").contains("Device: Basic Assembler"));
		assertFalse(c.run("recipes").contains("DIAMOND"));
	}

	@Test
	void wipeAndDefaultRecipes() {
		start();
		c.stop();
		start();
		File data = new File(folder, "plugins/Minetorio/Recipe Data");
		// The first start saved two recipe files, and the restart keeps them on disk.
		assertEquals(2, data.list().length);
		assertFalse(c.run("cmd Bob /mt wipe recipes").contains("wiped"));
		assertTrue(c.run("cmd Alex /mt wipe recipes").contains("All MT recipes have been wiped."));
		// Wiping deletes the recipe files as well as the recipes in memory.
		assertEquals(0, data.list().length);
		c.run("cmd Bob /mt recipes");
		assertFalse(inv("Bob").contains("Production Monitor"));
		c.run("cmd Alex /mt default recipes");
		// The restored defaults need one tick before they show in the menu.
		c.run("tick 1");
		c.run("cmd Bob /mt recipes");
		assertTrue(inv("Bob").contains("Production Monitor"));
		assertTrue(c.run("cmd Alex /mt reset recipes").contains("wiped and repopulated"));
	}

	@Test
	void configEditorChangesSettings() throws Exception {
		start();
		c.run("cmd Bob /mt config");
		assertFalse(inv("Bob").contains("Minetorio Config"));
		c.run("cmd Alex /mt config");
		assertTrue(inv("Alex").contains("3 GRAY_DYE x1 Use Power System | Value: false"));
		c.run("click Alex 3");
		// Slot 3 turns on the power system, and a right-click on slot 1 sets Max Auto Miner Depth
		// to 127.
		c.run("click Alex 1 right");
		String menu = inv("Alex");
		assertTrue(menu.contains("Use Power System | Value: true") && menu.contains("Max Auto Miner Depth | Value: 127"), menu);
		Path file = new File(folder, "plugins/Minetorio/config.yml").toPath();
		String config = Files.readString(file);
		// Edits made in the editor are written to config.yml at once.
		assertTrue(config.contains("Use Power System: true") && config.contains("Max Auto Miner Depth: 127"), config);
		// reload reads the file again
		Files.writeString(file, config.replace("Use Power System: true", "Use Power System: false"));
		assertTrue(c.run("cmd Alex /mt reload config").contains("Config has been reloaded"));
		c.run("cmd Alex /mt config");
		// Reload reads the edited file, so the menu shows false again.
		assertTrue(inv("Alex").contains("Use Power System | Value: false"));
	}

	@Test
	void commandsDeviceCountAndDebug() {
		start();
		String out = c.run("cmd Bob /mt commands");
		// Bob's command list leaves out the admin-only section that Alex's list includes.
		assertTrue(out.contains("/mt guide") && !out.contains("ADMIN ONLY"), out);
		assertTrue(c.run("cmd Alex /mt commands").contains("ADMIN ONLY"));
		c.run("cmd Alex /mt give Alex Production Monitor");
		c.run("hold Alex 0");
		c.run("place Alex 2 64 0");
		assertTrue(c.run("cmd Bob /mt device count").contains("Production Monitor: 1"));
		c.run("cmd Alex /mt give Alex Iron Plate");
		c.run("cmd Alex /mt debug");
		c.run("cmd Bob /mt debug");
		// After debug, Alex holds two plates, one more than he was given.
		assertTrue(c.run("pinv Alex").contains("IRON_TRAPDOOR x2"));
	}

	@Test
	void tabCompletesByRank() {
		start();
		String out = c.run("tab Bob /mt ");
		// Bob's completions leave out op commands such as give.
		assertTrue(out.contains("guide") && !out.contains("give"), out);
		out = c.run("tab Alex /mt g");
		// Completion filters by the typed prefix, so "g" offers give and guide but not menu.
		assertTrue(out.contains("give") && out.contains("guide") && !out.contains("menu"), out);
		assertTrue(c.run("tab Alex /mt give ").contains("Bob"));
		assertTrue(c.run("tab Alex /mt reset ").contains("recipes"));
		assertFalse(c.run("tab Bob /mt reset ").contains("recipes"));
	}

	@Test
	void resourceZoneIsSaved() {
		start();
		// The arguments are the resource type followed by two numbers; Bob, who is not an op, is
		// refused.
		assertFalse(c.run("cmd Bob /mt create rz RAW_IRON 500 8").contains("created"));
		assertTrue(c.run("cmd Alex /mt create rz RAW_IRON 500 8").contains("New resource zone created"));
		// The new zone is saved as one file in the Resource Zones folder.
		assertEquals(1, new File(folder, "plugins/Minetorio/Resource Zones").list().length);
	}
}
