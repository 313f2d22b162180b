/*
 * Builds a 54-slot menu whose first 45 slots page through the top-level keys of the plugin config,
 * with the bottom row holding panes, page buttons, a return button and an info item. Clicks on a
 * key come back through scrollingActionClick, which reads the key from the stack name, writes and
 * saves the new value, reloads the config through MineMain and redraws the page so values and
 * icons stay current.
 */
package com.MT.xxxtrigger50xxx;

import com.MT.triggersUtility.TUInterface.TUIComponent;
import com.MT.triggersUtility.TUInterface.TUInterfaceScrolling;
import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Guide.GuideMenu;
import com.MT.xxxtrigger50xxx.Guide.MainMenu;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Lists every key of config.yml. A click flips a boolean, a left or right click raises or lowers a
 * number; text and lists are only shown. Each change is saved and applied at once.
 */
public class ConfigEditor {

	public static void openConfigEditor(Player player) {
		// Only top-level keys, read once when the menu opens; keys added later appear only after
		// it is reopened.
		ArrayList<String> keys = new ArrayList<>(MineMain.getPlugin().getConfig().getKeys(false));
		TUInterfaceScrolling face = new TUInterfaceScrolling(MineItems.goldBold() + "Minetorio Config", 6) {
			@Override
			public ItemStack defineScrolling(int i) {
				return i < keys.size() ? keyStack(keys.get(i)) : null;
			}

			@Override
			public void scrollingActionClick(Player p, ItemStack item, InventoryClickEvent event) {
				FileConfiguration config = MineMain.getPlugin().getConfig();
				// The key comes back from the display name keyStack gave, so that name must stay
				// the key text plus colour codes only.
				String key = ChatColor.stripColor(item.getItemMeta().getDisplayName());
				Object value = config.get(key);
				// A right click lowers and any other click raises; a double at 0.5 right-clicked
				// becomes 0.4, rounded to two places so float error does not build up.
				int step = event.isRightClick() ? -1 : 1;
				if (value instanceof Boolean) {
					value = !(Boolean) value;
				} else if (value instanceof Integer) {
					value = (Integer) value + step;
				} else if (value instanceof Double) {
					value = TUMaths.roundDouble((Double) value + step * 0.1, 2);
				} else {
					// Values of other types are left as they are and nothing is saved.
					return;
				}
				config.set(key, value);
				MineMain.getPlugin().saveConfig();
				MineMain.initConfig();
				p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
				updateScrolling();
			}
		};
		ArrayList<Integer> scrolling = new ArrayList<>();
		// Slots 0 to 44 form one page, so each page button moves the list by 45 keys.
		for (int i = 0; i < 45; i++) scrolling.add(i);
		face.setScrollingSlots(scrolling);
		// The panes fill the bottom row first; the components added after them replace the panes
		// in slots 47, 49, 51 and 53.
		for (int i = 45; i < 54; i++) face.addComponent(GuideMenu.pane(Material.ORANGE_STAINED_GLASS_PANE, i));
		TUIComponent left = new TUIComponent(47, MineUtil.getLeftScollingStack());
		TUIComponent right = new TUIComponent(51, MineUtil.getRightScrollingStack());
		face.addComponent(left);
		face.addComponent(right);
		// The click handler compares clicked components with these two to turn pages.
		face.setLeftComp(left);
		face.setRightComp(right);
		face.addComponent(MainMenu.createReturnComponent(49));
		face.addComponent(MineUtil.createInfoComponent(53, "Click a true or false setting to flip it. Left click a number to raise it, right click to lower it. Text and lists are changed in config.yml."));
		face.updateScrolling();
		face.openInterface(player);
	}

	private static ItemStack keyStack(String key) {
		Object value = MineMain.getPlugin().getConfig().get(key);
		Material mat = Material.PAPER;
		// Booleans show as lime or gray dye, integers and doubles as a clock, anything else as
		// paper.
		if (value instanceof Boolean) mat = (Boolean) value ? Material.LIME_DYE : Material.GRAY_DYE;
		if (value instanceof Number) mat = Material.CLOCK;
		ItemStack stack = TUItems.createItem(mat, MineItems.goldBold() + key, null);
		TUItems.addLore(stack, MineUtil.colon("Value", String.valueOf(value)));
		if (value instanceof Boolean) TUItems.addLore(stack, MineUtil.colon("Click", "Flip"));
		if (value instanceof Number) {
			TUItems.addLore(stack, MineUtil.colon("Left Click", "Raise"));
			TUItems.addLore(stack, MineUtil.colon("Right Click", "Lower"));
		}
		return stack;
	}
}
