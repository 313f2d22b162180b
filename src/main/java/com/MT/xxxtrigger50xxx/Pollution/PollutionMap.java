/*
 * Builds a 45-slot chest view of the pollution around a player. Each slot maps to one super chunk
 * by its offset from the player's own, lists that chunk's pollution, dissipation, nests and
 * evolution, and takes a pane colour from its pollution level.
 */
package com.MT.xxxtrigger50xxx.Pollution;

import com.MT.triggersUtility.TUInterface.TUIComponent;
import com.MT.triggersUtility.TUInterface.TUInterface;
import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.MineUtil;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PollutionMap {

	/**
	 * 5 rows of 9 super chunks around the player's, north at the top. The player's own sits in the
	 * middle slot (22) and glows.
	 */
	public static void openPollutionMap(Player player) {
		SuperChunk center = SuperChunk.getSuperChunk(player.getLocation());
		TUInterface map = new TUInterface(MineItems.goldBold() + "Pollution Map", 5);
		for(int slot = 0; slot < 45; slot++) {
			// Column minus 4 and row minus 2 give offsets of -4 to 4 east-west and -2 to 2
			// north-south. Slot 22 is column 4, row 2, which is offset 0,0; slot 0 is -4,-2.
			SuperChunk sc = SuperChunk.getSuperChunk(center.x + slot%9 - 4, center.z + slot/9 - 2, center.world);
			ArrayList<String> lore = TUItems.basicLore(MineUtil.colon("Pollution", "" + sc.getPollution()),
					MineUtil.colon("Dissipation", "" + sc.getDissapation()),
					MineUtil.colon("Nests", "" + sc.getNestCount()),
					MineUtil.colon("Evolution", sc.getEvolutionPercent() + "%"));
			// Compared by reference, so this matches only when getSuperChunk returns the same
			// instance it gave for the player's location.
			if(sc == center) lore.add(ChatColor.GREEN + "You are here");
			ItemStack stack = TUItems.createItem(pane(sc.getPollution()), MineItems.goldBold() + "Super Chunk " + sc.x + ", " + sc.z, lore);
			if(sc == center) TUMaths.addGlow(stack);
			map.addComponent(new TUIComponent(slot, stack));
		}
		map.openInterface(player);
	}

	/** Clean, below the 100 where pollution spreads and stunts, up to 1000, and above. */
	private static Material pane(int pollution) {
		// Example: 0 or less is lime, 100 is still yellow, 101 turns orange and 1001 red.
		if(pollution <= 0) return Material.LIME_STAINED_GLASS_PANE;
		if(pollution <= 100) return Material.YELLOW_STAINED_GLASS_PANE;
		if(pollution <= 1000) return Material.ORANGE_STAINED_GLASS_PANE;
		return Material.RED_STAINED_GLASS_PANE;
	}
}
