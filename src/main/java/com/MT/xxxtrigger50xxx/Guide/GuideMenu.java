/*
 * Builds a paged guide menu from a fixed list of categories, each holding named entries that a
 * player can check off. The guide text is registered once into two static maps, and `openPage`
 * redraws the whole interface from them on every click. Tab and entry clicks call `openPage`
 * again, so the checked-off counts and glow are always drawn from current `PlayerData`. The last
 * page each player viewed is kept in memory, so `openGuideMenu` can return to it.
 * `populateGuideCategorys` must run before any page opens, because `openPage` reads categories by
 * index.
 */
package com.MT.xxxtrigger50xxx.Guide;

import com.MT.triggersUtility.TUInterface.TUIComponent;
import com.MT.triggersUtility.TUInterface.TUInterface;
import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.MineUtil;
import com.MT.xxxtrigger50xxx.PlayerData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * The guide: one page per category, each with short entries a player can check off. The bottom
 * bar opens the two example factories.
 */
public class GuideMenu {

	/**
	 * Category names in the order they were first registered; a tab's index here is also its page
	 * number and its index into `ICONS`.
	 */
	private static ArrayList<String> categorys = new ArrayList<>();
	/** category -> entries of {name, text}; the name is also the checked-off key */
	private static HashMap<String, ArrayList<String[]>> guides = new HashMap<>();
	/**
	 * Page index each player last opened, kept only in memory.
	 */
	private static HashMap<UUID, Integer> lastPage = new HashMap<>();
	/**
	 * Indexed by category position, so there must be at least as many icons as categories; the
	 * four shown match the four categories.
	 */
	private static final Material[] ICONS = {Material.WOODEN_PICKAXE, Material.IRON_PICKAXE, Material.DIAMOND_PICKAXE, Material.NETHER_STAR};

	/**
	 * Clears both maps first, so calling this again rebuilds the guide without duplicate entries.
	 */
	public static void populateGuideCategorys() {
		categorys.clear();
		guides.clear();
		addGuide("Beginner", "Movers", "A mover takes items from the container behind it and puts them into the one in front.");
		addGuide("Beginner", "Belts", "A repeater above a mover makes it a motor: carpet in front of it becomes a conveyor belt.");
		addGuide("Beginner", "Recipes", "Open /mt recipes to see how each item is made and where it is crafted.");
		addGuide("Intermediate", "Power", "Generators power the devices on their grid when the power system is on.");
		addGuide("Intermediate", "Liquids", "Boilers turn water into steam for steam engines; barrel pumps move liquids.");
		addGuide("Intermediate", "Research", "Science packs in a research lab unlock technologies. Open /mt research.");
		addGuide("Expert", "Oil", "A seismic charge shows if a chunk has oil; an oil refinery processes it.");
		addGuide("Expert", "Logistics", "Roboports send logistic robots between provider and requester chests.");
		addGuide("Expert", "Pollution", "Devices pollute their area and polluted areas grow biter nests. Open /mt map.");
		addGuide("Completion", "Space Science", "Research every technology, up to the space science pack.");
		addGuide("Completion", "Full Automation", "Build a factory that makes every science pack without your help.");
	}

	/**
	 * A category is added to `categorys` only the first time it is seen, so page order follows the
	 * first `addGuide` call for each category.
	 */
	private static void addGuide(String category, String name, String text) {
		if (!guides.containsKey(category)) {
			categorys.add(category);
			guides.put(category, new ArrayList<>());
		}
		guides.get(category).add(new String[] {name, text});
	}

	/** last: reopen the page the player last had open, otherwise the first page. */
	public static void openGuideMenu(Player player, boolean last) {
		MainMenu.lastMenu.put(player.getUniqueId(), "Guide");
		// With `last` false, or with no stored page for the player, page 0 ("Beginner") opens.
		openPage(player, last ? lastPage.getOrDefault(player.getUniqueId(), 0) : 0);
	}

	private static void openPage(Player player, int page) {
		// Stored before building, so `openGuideMenu(player, true)` returns here even if building
		// the page fails partway.
		lastPage.put(player.getUniqueId(), page);
		PlayerData data = PlayerData.createPlayerData(player.getUniqueId().toString());
		TUInterface face = new TUInterface(MineItems.goldBold() + "Guide - " + categorys.get(page), 6);
		// Row 0 is framed with white panes and row 5 (slots 45–53) with orange panes.
		for (int i = 0; i < 9; i++) face.addComponent(pane(Material.WHITE_STAINED_GLASS_PANE, i));
		for (int i = 45; i < 54; i++) face.addComponent(pane(Material.ORANGE_STAINED_GLASS_PANE, i));

		// category tabs in slots 1, 3, 5 and 7; the open one glows
		for (int c = 0; c < categorys.size(); c++) {
			// A final copy of `c` so the click handler below opens the tab that was current when
			// it was built.
			final int tab = c;
			int done = 0;
			// Counts the checked-off entries of this category; for example, 1 of Beginner's 3
			// entries gives the lore "1/3".
			for (String[] guide : guides.get(categorys.get(c))) if (data.isCheckedOff(guide[0])) done++;
			ItemStack stack = TUItems.createItem(ICONS[c], MineItems.goldBold() + categorys.get(c), null);
			TUItems.addLore(stack, MineUtil.colon("Checked Off", done + "/" + guides.get(categorys.get(c)).size()));
			TUItems.addLore(stack, MineUtil.colon("Left Click", "Open"));
			if (c == page) TUMaths.addGlow(stack);
			face.addComponent(new TUIComponent(1 + c * 2, stack) {
				@Override
				public void onLeftClick(Player p) {
					p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
					openPage(p, tab);
				}
			});
		}

		// entries from slot 19 on; a left click checks one off or back on
		int slot = 19;
		// Entries fill consecutive slots from 19, so the 3 Beginner entries take slots 19, 20 and
		// 21.
		for (String[] guide : guides.get(categorys.get(page))) {
			face.addComponent(new TUIComponent(slot++, guideStack(guide, data.isCheckedOff(guide[0]))) {
				@Override
				public void onLeftClick(Player p) {
					// Toggles the same key used for the tab counts, using the `PlayerData` fetched
					// when the page was built.
					if (data.isCheckedOff(guide[0])) data.removeCheckedOff(guide[0]);
					else data.addCheckedOff(guide[0]);
					p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
					// Reopening the same page redraws both the entry icon and the tab's count.
					openPage(p, page);
				}
			});
		}

		face.addComponent(exampleButton(46, Material.CHEST, "Chest Sorting"));
		face.addComponent(exampleButton(52, Material.FURNACE, "Auto Smelting"));
		face.addComponent(MineUtil.createInfoComponent(48, "Click a guide to check it off. The chest and furnace show example factories."));
		face.addComponent(MainMenu.createReturnComponent(50));
		face.openInterface(player);
	}

	/**
	 * A checked-off entry shows as an enchanted book and an open one as a plain book; the text is
	 * wrapped to 45 characters per lore line.
	 */
	private static ItemStack guideStack(String[] guide, boolean done) {
		ItemStack stack = TUItems.createItem(done ? Material.ENCHANTED_BOOK : Material.BOOK, MineItems.goldBold() + guide[0], MineUtil.wrapText(guide[1], 45, ChatColor.WHITE));
		TUItems.addLore(stack, MineUtil.colon("Status", done ? "Checked Off" : "Not Done"));
		TUItems.addLore(stack, MineUtil.colon("Left Click", done ? "Uncheck" : "Check Off"));
		return stack;
	}

	private static TUIComponent exampleButton(int slot, Material mat, String type) {
		ItemStack stack = TUItems.createItem(mat, MineItems.goldBold() + "Example: " + type, null);
		TUItems.addLore(stack, MineUtil.colon("Left Click", "Open"));
		return new TUIComponent(slot, stack) {
			@Override
			public void onLeftClick(Player p) {
				p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
				// The button's label text is passed as the factory type, so it must match what
				// `openExampleFactory` expects.
				ExampleFactorys.openExampleFactory(p, type);
			}
		};
	}

	/** A display-only pane with a blank name and no tag. */
	public static TUIComponent pane(Material mat, int slot) {
		return new TUIComponent(slot, TUItems.createItem(mat, " "));
	}
}
