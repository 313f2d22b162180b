package com.MT.xxxtrigger50xxx.Technology;

import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.MineMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.bukkit.inventory.ItemStack;

/** The technologies players can research, with the science packs each one costs. */
public class TechTree {

	/** technology name to the science pack it needs, in menu order */
	private static LinkedHashMap<String, String> techPacks = new LinkedHashMap<String, String>();
	/** technology name to its unscaled pack count */
	private static HashMap<String, Integer> techPrices = new HashMap<String, Integer>();

	/** Run once at start, after the config is read. */
	public static void populateTechTree() {
		// Clearing first lets a second call rebuild the tree instead of keeping stale entries; the
		// addTech order is the menu order.
		techPacks.clear();
		techPrices.clear();
		addTech("Basic Mining", "Automation Science Pack", 5);
		// PlayerData.researchLevel() adds one progress per pack for each of these
		addTech("Research Efficiency I", "Automation Science Pack", 10);
		addTech("Research Efficiency II", "Logistic Science Pack", 20);
	}
	private static void addTech(String tech, String pack, int price) {
		techPacks.put(tech, pack);
		techPrices.put(tech, price);
	}
	public static ArrayList<String> getTechs() {
		// A new list each call, so callers cannot change the tree through it.
		return new ArrayList<String>(techPacks.keySet());
	}
	/**
	 * Fresh science-pack stacks whose amounts are the packs needed, scaled by "Technology Price
	 * Scale" (at least 1). Empty for an unknown technology.
	 */
	public static ArrayList<ItemStack> getRequirementStacks(String tech) {
		ArrayList<ItemStack> stacks = new ArrayList<ItemStack>();
		if(techPacks.containsKey(tech)) {
			ItemStack pack = MineItems.getIndustrialComponent(techPacks.get(tech));
			// Price 5 at scale 1.5 rounds 7.5 to 8; at scale 0.05, 0.25 rounds to 0 and is raised
			// to 1.
			pack.setAmount(Math.max(1, (int) Math.round(techPrices.get(tech) * MineMain.techScale)));
			stacks.add(pack);
		}
		return stacks;
	}
}
