/*
 * Shows every plugin item grouped into four category tabs, and a click opens that item's recipe
 * viewer. `populateItemCategorys` caches the item stacks once, while `getAllItems` builds a fresh,
 * flat copy each time it is called. Category order comes from the `LinkedHashMap` insertion order,
 * and that order sets both the tab positions and the search order of `getAllItems`. The last
 * category each player viewed is remembered in memory.
 */
package com.MT.xxxtrigger50xxx.Guide;

import com.MT.triggersUtility.TUInterface.TUIComponent;
import com.MT.triggersUtility.TUInterface.TUInterface;
import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.MineUtil;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.Devices.Mover;
import com.MT.xxxtrigger50xxx.Recipes.MineRecipes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Lists every item of the plugin by category; clicking one opens its recipe.
 */
public class ItemMenu {

	/**
	 * Insertion-ordered, so tabs appear as Devices, Tools, Components, Science Packs.
	 */
	private static LinkedHashMap<String, ArrayList<ItemStack>> categorys = new LinkedHashMap<>();
	/**
	 * Category name each player last opened; `openItemMenu` falls back to the first category.
	 */
	private static HashMap<UUID, String> lastCategory = new HashMap<>();
	/**
	 * Names passed to `getIndustrialComponent`, in display order.
	 */
	private static final String[] COMPONENTS = {"Iron Plate", "Steel Plate", "Copper Plate", "Copper Cable", "Iron Gear Wheel",
			"Plastic Bar", "Electronic Circuit", "Advanced Circuit", "Processing Unit", "Engine Unit", "Electric Engine Unit",
			"Micro Battery", "Flying Robot Frame", "Sulfur", "Repair Pack", "Flint Powder", "Explosive Charge", "Blast Charge",
			"Explosive", "Land Mine", "Auto Bow", "Burst Bow", "Explosive Crossbow", "Liquid Barrel", "Mover Gear", "Logistic Robot"};
	/**
	 * Each becomes "<name> Science Pack", for example "Automation Science Pack".
	 */
	private static final String[] PACKS = {"Automation", "Logistic", "Military", "Chemical", "Production", "Utility", "Space"};

	/**
	 * Must run before `openItemMenu`, which reads the first key of this map.
	 */
	public static void populateItemCategorys() {
		categorys = buildItems();
	}

	/** Fresh stacks of every item, by category. */
	private static LinkedHashMap<String, ArrayList<ItemStack>> buildItems() {
		LinkedHashMap<String, ArrayList<ItemStack>> items = new LinkedHashMap<>();
		ArrayList<ItemStack> list = new ArrayList<>();
		for (Device device : Device.getDeviceTemplates()) list.add(device.getDeviceStack());
		// The mover is not among the device templates, so it is appended to the Devices list by
		// hand.
		list.add(Mover.getMover());
		items.put("Devices", list);
		// before the components, so that give finds the usable barrel before the component of that name
		items.put("Tools", new ArrayList<>(Arrays.asList(MineItems.getWireTool(), MineItems.getSeismicCharge(), MineItems.getGrenadeStack(),
				MineItems.getTunnelPickaxe(), MineItems.getExoSkeleton(), MineItems.getCliffExplosive(), MineItems.getBarrelStack())));
		list = new ArrayList<>();
		for (String name : COMPONENTS) list.add(MineItems.getIndustrialComponent(name));
		items.put("Components", list);
		list = new ArrayList<>();
		for (String pack : PACKS) list.add(MineItems.getIndustrialComponent(pack + " Science Pack"));
		items.put("Science Packs", list);
		return items;
	}

	public static ArrayList<ItemStack> getAllItems() {
		ArrayList<ItemStack> all = new ArrayList<>();
		// Builds new stacks rather than reusing the cache, and flattens them in category order.
		for (ArrayList<ItemStack> list : buildItems().values()) all.addAll(list);
		return all;
	}

	/** Opens the category the player last had open. */
	public static void openItemMenu(Player player) {
		MainMenu.lastMenu.put(player.getUniqueId(), "Items");
		// Throws if `categorys` is empty, so the map must have been populated first.
		String first = categorys.keySet().iterator().next();
		openCategory(player, lastCategory.getOrDefault(player.getUniqueId(), first));
	}

	private static void openCategory(Player player, String category) {
		lastCategory.put(player.getUniqueId(), category);
		TUInterface face = new TUInterface(MineItems.goldBold() + "Items - " + category, 6);
		for (int i = 0; i < 9; i++) face.addComponent(GuideMenu.pane(Material.WHITE_STAINED_GLASS_PANE, i));
		for (int i = 45; i < 54; i++) face.addComponent(GuideMenu.pane(Material.ORANGE_STAINED_GLASS_PANE, i));

		// category tabs in slots 1, 3, 5 and 7, drawn with the category's first item
		int slot = 1;
		for (String name : categorys.keySet()) {
			// The tab icon takes the material of the category's first item, so every category
			// needs at least one item.
			ItemStack stack = TUItems.createItem(categorys.get(name).get(0).getType(), MineItems.goldBold() + name, null);
			TUItems.addLore(stack, MineUtil.colon("Left Click", "Open"));
			if (name.equals(category)) TUMaths.addGlow(stack);
			face.addComponent(new TUIComponent(slot, stack) {
				@Override
				public void onLeftClick(Player p) {
					p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
					openCategory(p, name);
				}
			});
			// Steps by 2, placing the four tabs in slots 1, 3, 5 and 7.
			slot += 2;
		}

		// Items start at slot 9, right below the tab row; the 26 Components fill slots 9 to 34.
		slot = 9;
		for (ItemStack item : categorys.get(category)) {
			// Clones are used so that neither the displayed icon nor the recipe viewer holds the
			// cached stack itself.
			face.addComponent(new TUIComponent(slot++, item.clone()) {
				@Override
				public void onLeftClick(Player p) {
					p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
					MineRecipes.openRecipeViewer(p, "Last", "Items", item.clone());
				}
			});
		}

		face.addComponent(MineUtil.createInfoComponent(53, "Left click an item to see its recipe."));
		face.addComponent(MainMenu.createReturnComponent(49));
		face.openInterface(player);
	}
}
