package com.MT.triggersUtility;

import com.MT.xxxtrigger50xxx.MineCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class TUItems {

	public static ItemStack createItem(Material m, String displayName) {
		return createItem(m, displayName, null);
	}

	/** A stack of one with the name and lore kept as given; null lore means none. */
	public static ItemStack createItem(Material m, String displayName, ArrayList<String> lore) {
		ItemStack item = new ItemStack(m);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(displayName);
		// The lore list is copied, so later changes to the caller's list do not reach the item.
		if (lore != null) meta.setLore(new ArrayList<String>(lore));
		item.setItemMeta(meta);
		return item;
	}

	/** Appends a line to the stack's lore, in place. */
	public static void addLore(ItemStack item, String line) {
		addLore(item, basicLore(line));
	}

	public static void addLore(ItemStack item, ArrayList<String> lines) {
		ItemMeta meta = item.getItemMeta();
		// getLore is null when the item has no lore. Either way a copy is edited and then set
		// back.
		List<String> lore = meta.getLore() == null ? new ArrayList<String>() : new ArrayList<String>(meta.getLore());
		lore.addAll(lines);
		meta.setLore(lore);
		item.setItemMeta(meta);
	}

	public static ArrayList<String> basicLore(String... lines) {
		// Arrays.asList is fixed-size. Wrapping it gives a list that callers can add to.
		return new ArrayList<String>(Arrays.asList(lines));
	}

	public static ItemStack setModelData(ItemStack item, int customModelData) {
		ItemMeta meta = item.getItemMeta();
		meta.setCustomModelData(customModelData);
		item.setItemMeta(meta);
		return item;
	}

	public static boolean isValid(ItemStack item) {
		// Null and every kind of air count as no item.
		return item != null && !item.getType().isAir();
	}

	/**
	 * Compares display names without colour codes: exact = whole name equal, else contained.
	 * The last flag is false at every caller.
	 */
	public static boolean hasName(ItemStack item, String name, boolean exact, boolean b2) {
		// Items without a display name never match.
		if (!isValid(item) || !item.getItemMeta().hasDisplayName()) return false;
		String has = ChatColor.stripColor(item.getItemMeta().getDisplayName());
		// Colour is stripped on both sides, so a coloured search name matches plain text.
		return exact ? has.equals(ChatColor.stripColor(name)) : has.contains(ChatColor.stripColor(name));
	}

	/** An exact lore line, colour codes included. */
	public static boolean hasLoreLine(ItemStack item, String line) {
		return getLore(item).contains(line);
	}

	public static boolean hasLoreLineNoColor(ItemStack item, String text) {
		return getLoreLineNoColor(item, text) != null;
	}

	/** The first lore line whose text without colour contains the given text, or null. */
	public static String getLoreLineNoColor(ItemStack item, String text) {
		for (String line : getLore(item)) {
			// Only the lore line is stripped of colour, so a search text that holds colour codes
			// does not match.
			if (ChatColor.stripColor(line).contains(text)) return line;
		}
		return null;
	}

	/** Removes, in place, every lore line whose text without colour contains the given text. */
	public static void removeLoreNoColor(ItemStack item, String text) {
		List<String> lore = getLore(item);
		// If nothing was removed, the meta is left untouched.
		if (!lore.removeIf(line -> ChatColor.stripColor(line).contains(text))) return;
		ItemMeta meta = item.getItemMeta();
		meta.setLore(lore);
		item.setItemMeta(meta);
	}

	/** The stack as YAML text (saved in recipe data); null for null. */
	public static String createStackString(ItemStack item) {
		return item == null ? null : MineCommand.serializeItem(item);
	}

	public static ItemStack createStackFromString(String s) {
		return s == null ? null : MineCommand.deserializeItem(s);
	}

	private static List<String> getLore(ItemStack item) {
		// Returns a fresh list, so callers may edit it without changing the item.
		if (!isValid(item) || item.getItemMeta().getLore() == null) return new ArrayList<String>();
		return new ArrayList<String>(item.getItemMeta().getLore());
	}
}
