/*
 * End-to-end device tests that drive a scripted server console. Each test writes config.yml,
 * starts the server with Alex online as an op, places devices by giving and holding their items,
 * advances ticks, and then checks text dumps of blocks, screens and inventories. Every helper uses
 * c, so start must run first, and stop shuts the console after each test. Assertions match exact
 * substrings of the dump format, such as "Grid Power: 15", so any change in device wording breaks
 * them. Device screens here have 27 slots, which puts Alex's hotbar at raw slots 54–62 and his
 * first main row at 27–35.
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

class DevicesTest {

	@TempDir
	File folder;
	Console c;

	@AfterEach
	void stop() {
		// c is still null if start failed before the console was created.
		if (c != null) c.stop();
	}

	/** Starts the server with Alex online as an op; power decides "Use Power System". */
	void start(boolean power) throws Exception {
		// Every setting other than the power system is left at its default.
		start("Use Power System: " + power + "\n");
	}

	void start(String config) throws Exception {
		File data = new File(folder, "plugins/Minetorio");
		data.mkdirs();
		// The file is written before the server starts, so the plugin reads it when it loads.
		Files.writeString(new File(data, "config.yml").toPath(), config);
		c = Console.start(folder);
		c.run("join Alex");
		c.run("op Alex");
	}

	/** Gives Alex the device's item and places it at "x y z [FACING]". */
	String place(String device, String at) {
		c.run("cmd Alex /mt give Alex " + device);
		// Relies on the given item landing in hotbar slot 0.
		c.run("hold Alex 0");
		return c.run("place Alex " + at);
	}

	/** Opens the device at "x y z" and returns its screen. */
	String open(String at) {
		// Closing first makes sure the right-click opens the device's own screen and not whatever
		// screen was already open.
		c.run("close Alex");
		c.run("rclick Alex " + at);
		return c.run("inv Alex");
	}

	/** Puts coal into the fuel slot of the furnace-like device at "x y z" (raw 30: hotbar 0). */
	void putFuel(String at) {
		c.run("give Alex COAL 2");
		c.run("rclick Alex " + at);
		// Raw 30 picks up the coal from hotbar 0, and raw 1 drops it into the furnace fuel slot.
		c.run("click Alex 30");
		c.run("click Alex 1");
		c.run("close Alex");
	}

	@Test
	void eachDevicePlacesOpensAndBreaks() throws Exception {
		start(false);
		// The second entry is the screen title that a right-click should open; an empty entry
		// means the device must not open at all.
		String[][] devices = {{"Cold Fusion Reactor", ""}, {"Combustion Generator", "opened Furnace"}, {"Petroleum Engine", "opened Blast Furnace"},
				{"Solar Panel", ""}, {"Steam Engine", "opened Smoker"}, {"Barrel Pump", "opened Barrel Pump"}, {"Boiler", "opened Blast Furnace"},
				{"Oil Refinery", "opened Oil Refinery"}, {"Roboport", "opened Roboport"}, {"Production Monitor", "opened Production Monitor"}};
		for (int i = 0; i < devices.length; i++) {
			// Devices stand three blocks apart along x, at 0, 3, 6 and so on.
			String at = (3 * i) + " 64 4", name = devices[i][0];
			assertTrue(place(name, at).contains("placed"), name);
			assertTrue(c.run("cmd Alex /mt device count").contains(name + ": 1"), name);
			String opened = c.run("rclick Alex " + at);
			assertTrue(devices[i][1].isEmpty() ? !opened.contains("opened") : opened.contains(devices[i][1]), name + ": " + opened);
			c.run("close Alex");
			c.run("break Alex " + at);
			// A broken device drops as an item at its block's coordinates, carrying its name and
			// the "Industrial Device" lore.
			assertTrue(c.run("entities " + at + " 1").contains("ITEM " + (3 * i) + ".0 64.0 4.0"), name);
			assertTrue(c.run("entities " + at + " 1").contains(name + " | Industrial Device"), name);
			assertFalse(c.run("cmd Alex /mt device count").contains(name), name);
		}
	}

	@Test
	void reactorPowersOilRefinery() throws Exception {
		start(true);
		place("Cold Fusion Reactor", "0 64 2");
		place("Barrel Pump", "0 64 0");
		c.run("set 1 64 0 IRON_BARS");
		place("Oil Refinery", "2 64 0");
		c.run("tick 40");
		// the pump still sends water, so the refinery lacks its input
		assertTrue(open("2 64 0").contains("Recipe: Oil Cracking | - Missing oil"));
		// Two clicks on the pump's slot 13 move its target liquid from WATER through STEAM to OIL.
		open("0 64 0");
		c.run("click Alex 13");
		c.run("click Alex 13");
		c.run("tick 100");
		String ui = open("2 64 0");
		assertTrue(ui.contains("Heavy Oil: 50 | Light Oil: 50 | Petroleum: 50 | Input Liquid: OIL | Recipe: Oil Cracking\n"), ui);
		// the pump hands out 100 oil a second it does not hold, and its stock stops at 0, so it
		// keeps the 70 the refinery sends back
		assertTrue(open("0 64 0").contains("Target Liquid: OIL |   | Stored Liquids | - 70 OIL"));
		c.run("break Alex 0 64 2");
		c.run("tick 40");
		// With the reactor gone, the refinery reports missing power instead of missing input.
		assertTrue(open("2 64 0").contains("Recipe: Oil Cracking | - Not enough power for action."));
		assertTrue(c.run("click Alex 13").contains("opened Recipe Selector"));
		// Slot 13 of the refinery opens the recipe selector, and raw 3 there picks Lubricant,
		// which switches the input liquid to heavy oil.
		c.run("click Alex 3");
		assertTrue(open("2 64 0").contains("Input Liquid: HEAVYOIL | Recipe: Lubricant"));
	}

	@Test
	void sulfuricAcidStopsAtItsCapacity() throws Exception {
		start(false);
		place("Barrel Pump", "0 64 0");
		c.run("set 1 64 0 IRON_BARS");
		place("Oil Refinery", "2 64 0");
		open("2 64 0");
		c.run("click Alex 13");
		// Raw 4 in the recipe selector picks the Sulfuric Acid recipe.
		c.run("click Alex 4");
		for (int i = 0; i < 12; i++) {
			c.run("cmd Alex /mt give Alex Sulfur");
			c.run("cmd Alex /mt give Alex Iron Plate");
		}
		// Shift-clicking hotbar slots 0 and 1 moves the sulfur and the plates into the refinery.
		c.run("click Alex 54 shift");
		c.run("click Alex 55 shift");
		c.run("tick 300");
		String ui = open("2 64 0");
		assertTrue(ui.contains("Sulfuric Acid: 100 | Input Liquid: WATER | Recipe: Sulfuric Acid | - No space for sulfuric acid output."), ui);
		// Production halts at the cap of 100 with two sulfur still left in input slot 0.
		assertTrue(ui.contains("0 YELLOW_DYE x2 Sulfur"), ui);
	}

	@Test
	void consumerPlacedBeforeItsGeneratorGetsLastSecondsPower() throws Exception {
		start(true);
		place("Oil Refinery", "2 64 0");
		place("Cold Fusion Reactor", "0 64 2");
		c.run("tick 60");
		// Reaching the missing-oil check shows that the refinery, placed first, still received
		// power from the reactor placed after it.
		assertTrue(open("2 64 0").contains("Recipe: Oil Cracking | - Missing oil"));
	}

	@Test
	void combustionGeneratorBurnsNearAndFarAndMonitorLogsFuel() throws Exception {
		start(true);
		place("Combustion Generator", "2 64 0");
		place("Production Monitor", "2 64 2");
		putFuel("2 64 0");
		c.run("tick 40");
		String ui = open("2 64 2");
		assertTrue(ui.contains("Grid Power: 15"), ui);
		// One coal a minute is shown as -1/m, as -60/h, and as -0.02/s (1/60 rounded to two
		// places).
		assertTrue(ui.contains("0 COAL x1 Coal |   | Production Rate | ---------------- | ↓ -0.02/s | ↓ -1/m | ↓ -60/h |   | Production Amount | ---------------- | ↓ 1/m"), ui);
		// The generator block turns into green concrete while it is producing.
		assertTrue(c.run("block 2 64 0").contains("0 GREEN_CONCRETE x1 Producing Power"));
		c.run("close Alex");
		// Moving Alex 500 blocks away checks that the generator keeps producing with no player
		// nearby.
		c.run("tp Alex 500 64 500");
		c.run("tick 200");
		assertTrue(open("2 64 2").contains("Grid Power: 15"));
	}

	@Test
	void solarPanelFollowsTheSun() throws Exception {
		start(true);
		place("Solar Panel", "2 64 0");
		place("Production Monitor", "2 64 2");
		c.run("time 6000");
		c.run("tick 40");
		// At time 6000 (noon) the panel gives 3, a storm cuts that to 1, and at 18000 (midnight)
		// it gives 0.
		assertTrue(open("2 64 2").contains("Grid Power: 3"));
		c.run("storm on");
		c.run("tick 40");
		assertTrue(open("2 64 2").contains("Grid Power: 1"));
		c.run("time 18000");
		c.run("tick 40");
		assertTrue(open("2 64 2").contains("Grid Power: 0"));
	}

	@Test
	void solarPanelLosesToCloudsOnlyBelowThem() throws Exception {
		start(true);
		place("Solar Panel", "2 64 0");
		place("Production Monitor", "2 64 2");
		// The stone column lifts the second panel to y 200, above the clouds, while the panel at y
		// 64 sits below them.
		c.run("fill 40 64 0 40 199 2 STONE");
		place("Solar Panel", "40 200 0");
		place("Production Monitor", "40 200 2");
		boolean lost = false;
		// the clouds drift a random step every 6000 ticks
		for (int i = 0; i < 30; i++) {
			// Each 6000-tick wait allows one cloud step, and resetting to noon keeps sunlight out
			// of the result.
			c.run("tick 6000");
			c.run("time 6000");
			c.run("tick 40");
			// Across 30 random steps the low panel must drop below 3 at least once, while the high
			// panel must never drop.
			lost |= !open("2 64 2").contains("Grid Power: 3");
			assertTrue(open("40 200 2").contains("Grid Power: 3"));
		}
		assertTrue(lost);
	}

	@Test
	void placingNeedsPermissionWhenSet() throws Exception {
		start("Use Place Permissions: true\nPlace Deny Message: Ask an admin.\n");
		c.run("join Bob");
		c.run("cmd Alex /mt give Bob Solar Panel");
		c.run("cmd Alex /mt give Bob Mover");
		// Bob is not an op, so the deny message from the config is sent and placement fails.
		assertTrue(c.run("place Bob 2 64 0").contains("Bob: Ask an admin.\nBob could not place"));
		// Hotbar slot 1 holds the Mover, the second item given to Bob.
		c.run("hold Bob 1");
		assertTrue(c.run("place Bob 4 64 0").contains("Bob: Ask an admin."));
		assertTrue(place("Solar Panel", "6 64 0").contains("Alex placed"));
		c.run("perm Bob minetorio.place on");
		// The permission node lets Bob place without being an op.
		assertTrue(c.run("place Bob 4 64 0").contains("Bob placed DROPPER"));
		File config = new File(folder, "plugins/Minetorio/config.yml");
		Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("Use Place Permissions: true", "Use Place Permissions: false"));
		c.run("cmd Alex /mt reload config");
		c.run("join Cy");
		c.run("cmd Alex /mt give Cy Solar Panel");
		assertTrue(c.run("place Cy 8 64 0").contains("Cy placed"));
		// Two panels are counted, Alex's and Cy's; Bob never placed his panel.
		assertTrue(c.run("cmd Alex /mt device count").contains("Solar Panel: 2"));
	}

	@Test
	void pumpBoilerAndSteamEngineMakePower() throws Exception {
		start(true);
		// the pump's own grid, out of the engine's reach
		place("Cold Fusion Reactor", "-3 64 0");
		place("Barrel Pump", "0 64 0");
		// Eight iron bars carry the pump's water to the boiler at x 9.
		c.run("fill 1 64 0 8 64 0 IRON_BARS");
		place("Boiler", "9 64 0");
		c.run("set 10 64 0 IRON_BARS");
		place("Steam Engine", "11 64 0 EAST");
		place("Production Monitor", "11 64 3");
		putFuel("9 64 0");
		c.run("tick 100");
		assertTrue(open("11 64 3").contains("Grid Power: 5"));
		c.run("set 11 64 -1 GRINDSTONE");
		c.run("set 11 64 1 GRINDSTONE");
		c.run("tick 40");
		// Grindstones on both sides of the east-facing engine raise its output from 5 to 15.
		assertTrue(open("11 64 3").contains("Grid Power: 15"));
	}

	@Test
	void petroleumEngineRunsOnRefineryPetrol() throws Exception {
		start(true);
		place("Cold Fusion Reactor", "0 64 2");
		place("Barrel Pump", "0 64 0");
		c.run("set 1 64 0 IRON_BARS");
		place("Oil Refinery", "2 64 0");
		c.run("set 3 64 0 IRON_BARS");
		place("Petroleum Engine", "4 64 0 NORTH");
		place("Production Monitor", "0 64 -2");
		open("0 64 0");
		c.run("click Alex 13");
		c.run("click Alex 13");
		c.run("tick 100");
		// 100 from the reactor and 40 * 0.34 from the engine
		assertTrue(open("0 64 -2").contains("Grid Power: 113"));
	}

	@Test
	void barrelPumpFillsAndEmptiesBarrels() throws Exception {
		start(false);
		place("Barrel Pump", "0 64 0");
		c.run("set 1 64 0 IRON_BARS");
		place("Boiler", "2 64 0");
		c.run("set 3 64 0 IRON_BARS");
		place("Barrel Pump", "4 64 0");
		putFuel("2 64 0");
		// The second pump is fed steam by the boiler, and its slot 13 switches the target from
		// WATER to STEAM.
		assertTrue(open("4 64 0").contains("Target Liquid: WATER"));
		c.run("click Alex 13");
		assertTrue(c.run("inv Alex").contains("Target Liquid: STEAM"));
		c.run("cmd Alex /mt give Alex Liquid Barrel");
		c.run("click Alex 54 shift");
		c.run("tick 200");
		// After 200 ticks the barrel sits in output slot 18 and holds steam.
		assertTrue(c.run("inv Alex").contains("18 BARREL x1 Liquid Barrel | Industrial Item | Stored: STEAM"));
		c.run("click Alex 18");
		// Moving the barrel from slot 18 into slot 0 empties it, so it loses its "Stored" lore.
		c.run("click Alex 0");
		c.run("tick 20");
		assertTrue(c.run("inv Alex").contains("18 BARREL x1 Liquid Barrel | Industrial Item\n"));
	}

	@Test
	void pumpWithoutOutputSpaceSendsNoWater() throws Exception {
		start(false);
		place("Barrel Pump", "0 64 0");
		c.run("set 1 64 0 IRON_BARS");
		place("Boiler", "2 64 0");
		// 1152 dirt is 18 full stacks of 64, one stack for each hotbar slot and for each slot of
		// the first main row.
		c.run("give Alex DIRT 1152");
		open("0 64 0");
		for (int raw = 54; raw < 63; raw++) c.run("click Alex " + raw + " shift");
		for (int raw = 27; raw < 36; raw++) c.run("click Alex " + raw + " shift");
		c.run("tick 40");
		// With its slots full of dirt, the pump sends no water, so the boiler stays empty.
		assertTrue(c.run("block 2 64 0").contains("Stored Water: 0/100 | - Need more water!"));
		// Taking the stack out of slot 18 frees space, and water then flows until the boiler is
		// full.
		c.run("click Alex 18");
		c.run("tick 40");
		assertTrue(c.run("block 2 64 0").contains("Stored Water: 100/100"));
	}

	@Test
	void deviceWhoseBlockIsGoneRemovesItself() throws Exception {
		start(false);
		place("Barrel Pump", "0 64 0");
		// Setting the block to air removes it without a break event, yet the device still deletes
		// itself within 20 ticks.
		c.run("set 0 64 0 AIR");
		c.run("tick 20");
		assertFalse(c.run("cmd Alex /mt device count").contains("Barrel Pump"));
	}

	@Test
	void exoskeletonAndFloorsChangeSpeed() throws Exception {
		start(true);
		c.run("set 0 63 0 SMOOTH_STONE");
		c.run("tick 20");
		// A smooth stone floor gives speed 0.11 where plain ground gives 0.1.
		assertTrue(c.run("speed Alex").contains("speed 0.11"));
		c.run("set 0 63 0 GRASS_BLOCK");
		c.run("cmd Alex /mt give Alex Exoskeleton");
		// Raw 36 is hotbar 0 in the player's own inventory, and raw 6 is the chestplate slot, so
		// this puts the Exoskeleton on.
		c.run("click Alex 36");
		c.run("click Alex 6");
		c.run("tick 20");
		// no powered device nearby yet
		assertTrue(c.run("speed Alex").contains("speed 0.1\n"));
		place("Cold Fusion Reactor", "3 64 0");
		c.run("tick 40");
		// Once a powered reactor is three blocks away, the exoskeleton raises speed to 0.13.
		assertTrue(c.run("speed Alex").contains("speed 0.13"));
	}
}
