package com.MT.xxxtrigger50xxx;

import com.MT.triggersUtility.TUInterface.TUIComponent;
import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;

public class MineUtil {

	/** Splits text at spaces into lines of at most width characters (a longer word gets a line of its own). */
	public static ArrayList<String> wrapText(String text, int width) {
		ArrayList<String> lines = new ArrayList<String>();
		String line = "";
		// Empty text gives no lines. Example with width 4: "a bb ccc" becomes "a bb" and "ccc".
		for (String word : text.split(" ")) {
			// The first word of a line is always taken, however long it is.
			if (!line.isEmpty() && line.length() + 1 + word.length() > width) {
				lines.add(line);
				line = word;
			} else {
				line = line.isEmpty() ? word : line + " " + word;
			}
		}
		if (!line.isEmpty()) lines.add(line);
		return lines;
	}

	/** The same, with the colour in front of every line. */
	public static ArrayList<String> wrapText(String text, int width, ChatColor color) {
		ArrayList<String> lines = new ArrayList<String>();
		for (String line : wrapText(text, width)) lines.add(color + line);
		return lines;
	}

	/** A "key: value" lore line; without colour it reads exactly key + ": " + value. */
	public static String colon(String key, String value) {
		return ChatColor.GOLD + key + ": " + ChatColor.WHITE + value;
	}

	/** The display-only bell that explains a menu. */
	public static TUIComponent createInfoComponent(int slot, String text) {
		return createInfoComponent(slot, text, false);
	}

	/** With note true the text is yellow, like the notes of the example factories. */
	public static TUIComponent createInfoComponent(int slot, String text, boolean note) {
		// 45 characters, the same width as the guide entries.
		ArrayList<String> lore = wrapText(text, 45, note ? ChatColor.YELLOW : ChatColor.WHITE);
		return new TUIComponent(slot, TUItems.createItem(Material.BELL, MineItems.goldBold() + "Info", lore));
	}

	public static void sendMessage(Player player, String msg) {
		player.sendMessage(MineMain.getBanner() + ChatColor.WHITE + msg);
	}

	public static void sendWarning(Player player, String msg) {
		player.sendMessage(MineMain.getBanner() + ChatColor.YELLOW + msg);
		player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 0.5F, 1);
	}

	/** The base stack of the "Logistic Robot" component. */
	public static ItemStack getLogiBot() {
		return TUItems.createItem(Material.OBSERVER, MineItems.goldBold() + "Logistic Robot",
				TUItems.basicLore(ChatColor.GOLD + "Industrial Component", " "));
	}

	/** The furnace burn time of a fuel in seconds; 0 for anything that does not burn. */
	public static int burnSeconds(Material fuel) {
		switch (fuel) {
		case LAVA_BUCKET:
			return 1000;
		case COAL_BLOCK:
			return 800;
		case DRIED_KELP_BLOCK:
			return 200;
		case BLAZE_ROD:
			return 120;
		case COAL:
		case CHARCOAL:
			return 80;
		case STICK:
			return 5;
		default:
			String name = fuel.name();
			// Logs, wood and planks burn 15 seconds.
			if (name.endsWith("_LOG") || name.endsWith("_WOOD") || name.endsWith("_PLANKS")) return 15;
			return 0;
		}
	}

	/** Whether a player is close enough for the location's chunk to be in view. */
	public static boolean isActive(Location loc) {
		return TUMaths.isPlayerNearby(loc, MineMain.chunkViewDistance);
	}

	/** Names like IRON_INGOT become Iron Ingot. */
	public static String formatMaterialName(Material m) {
		String name = "";
		// charAt(0) needs every part between underscores to be non-empty.
		for (String word : m.name().toLowerCase().split("_")) {
			name += (name.isEmpty() ? "" : " ") + Character.toUpperCase(word.charAt(0)) + word.substring(1);
		}
		return name;
	}

	public static ItemStack getLeftScollingStack() {
		return TUItems.createItem(Material.ARROW, MineItems.goldBold() + "Previous Page");
	}

	public static ItemStack getRightScrollingStack() {
		return TUItems.createItem(Material.ARROW, MineItems.goldBold() + "Next Page");
	}

	/** One point of wear on a tool, in place; at full wear it breaks and leaves inv. */
	public static void damageItemStack(ItemStack item, Location where, Inventory inv) {
		// The cast expects the item's meta to be Damageable.
		Damageable meta = (Damageable) item.getItemMeta();
		// Example: with a maximum durability of 250, a tool at damage 249 is removed instead of
		// reaching 250. An item whose maximum durability is 0 is removed on the first call.
		if (meta.getDamage() + 1 >= item.getType().getMaxDurability()) {
			inv.removeItem(item);
			where.getWorld().playSound(where, Sound.ENTITY_ITEM_BREAK, 1, 1);
			return;
		}
		meta.setDamage(meta.getDamage() + 1);
		// getItemMeta returns a copy, so the changed meta has to be set back.
		item.setItemMeta(meta);
	}
}
