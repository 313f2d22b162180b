package com.MT.xxxtrigger50xxx.Recipes;

import com.MT.triggersUtility.TUInterface.TUIComponent;
import com.MT.triggersUtility.TUInterface.TUInterfaceScrolling;
import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.MineMain;
import com.MT.xxxtrigger50xxx.MineUtil;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

class MineRecipes$1leaderScroller extends TUInterfaceScrolling {
	ItemStack selected = null;
	RecipeData selectedData = null;
	private final ArrayList deviceStacks;
	private final ItemStack forcedStack;
	private final ArrayList recipeComps;
	private final boolean canEdit;
	private final ItemStack oPane;
	private final String aFilter;
	private final String from;

	public MineRecipes$1leaderScroller(String name, int rows, ItemStack forcedStack, ArrayList deviceStacks, ArrayList recipeComps, boolean canEdit, ItemStack oPane, String aFilter, String from) { 
		super(name, rows);
		this.forcedStack = forcedStack;
		this.deviceStacks = deviceStacks;
		this.recipeComps = recipeComps;
		this.canEdit = canEdit;
		this.oPane = oPane;
		this.aFilter = aFilter;
		this.from = from;
		if (forcedStack != null) {
			// Delay of one tick: populating in the constructor would touch components before the
			// scrolling inventory is set up.
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), new MineRecipes$1leaderScroller$1(this, forcedStack, canEdit), 1);
		}
	}


	/**
	 * Returns null past the end of the device list so the scroller shows an empty slot there.
	 */
	public ItemStack defineScrolling(int i) {
		if (deviceStacks.size() > i) {
			ItemStack deviceStack = (ItemStack) deviceStacks.get(i);
			return deviceStack;
		} else {
			return null;
		}
	}

	/**
	 * Shows the first matching recipe in the 3x3 grid and returns whether one was found. Matches
	 * on display name, or on full stack equality when names differ or are absent.
	 */
	final boolean populateRecipes(ItemStack item) {
		boolean hasRecipe = false;
		// Iterates a copy so the recipe list can change during the loop.
		for (ShapedRecipe recipe : new ArrayList<>(MineRecipes.getRecipes())) {
			boolean foundbyName = false;

			if (recipe.getResult().getItemMeta().hasDisplayName()) {
				if (item.getItemMeta().hasDisplayName()) {
					if (item.getItemMeta().getDisplayName().equals(recipe.getResult().getItemMeta().getDisplayName())) {
						foundbyName = true;
					}
				}
			}

			if (recipe.getResult().equals(item) || foundbyName) {
				hasRecipe = true;
				String[] shape = recipe.getShape();
				// Grid starts at inventory slot 10; each row is 9 slots further, so rows use
				// 10-12, 19-21 and 28-30.
				int invSlot = 10;
				for (int row = 0; row < 3; row++) {

					for (int slot = 0; slot < 3; slot++) {
						// Cells outside the shape or holding a space stay air, which clears
						// leftovers from an earlier recipe.
						ItemStack ingStack = new ItemStack(Material.AIR);

						if (shape.length > row) {
							if (shape[row].length() > slot) {
								if (shape[row].charAt(slot) != ' ') {
									ingStack = recipe.getIngredientMap().get(shape[row].charAt(slot));

									/* Start of setting display name for a liquid connector */
									if (ingStack.getType().equals(Material.WATER_BUCKET)) {
										if (ingStack.getItemMeta().hasDisplayName()) {
											if (ingStack.getItemMeta().getDisplayName().contains("LIQUID")) {
												String nameSTR = ChatColor.stripColor(ingStack.getItemMeta().getDisplayName());
												ItemMeta im = ingStack.getItemMeta();
												// Expects a stripped name of the form
												// "x:type:amount"; fewer than three colon-separated
												// parts throws an index exception.
												String liqType = nameSTR.split(":")[1].toLowerCase();
												String amount = nameSTR.split(":")[2];
												im.setDisplayName(ChatColor.AQUA + "" + ChatColor.BOLD + "Requires " + amount + " " + liqType);
												im.setLore(MineUtil.wrapText("You will need to supply a liquid connection (" + liqType + ")"
														 + " to the assembler for this recipe.", 45, ChatColor.GRAY));
												ingStack.setItemMeta(im);
											}
										}
									}
									/* End of liquid connector setting display name */

								}
							}
						}
						TUIComponent comp = getComponent(invSlot);
						comp.setLinkedStack(ingStack);
						comp.createItemStack();
						invSlot++;
					}
					// Jumps to the next grid row, e.g. after row 0 ends at 13 this resets to 19.
					invSlot = 10 + (row + 1) * 9;
				}
				// Only the first matching recipe is shown.
				break;
			}
		}

		// Highlights the forced item if it sits in slot 14 or 15, stopping at the first match.
		if (forcedStack!= null) {
			for (int i = 14; i <= 15; i++) {
				if (TUItems.isValid(getInv().getItem(i))) {
					ItemStack stack = getInv().getItem(i);
					if (stack.equals(forcedStack)) {
						TUMaths.addGlow(getInv().getItem(i));
						break;
					}
				}
			}
		}
		return hasRecipe;
	}

	public void scrollingActionClick(Player player, ItemStack item, InventoryClickEvent event) {
		// Items carrying knockback are the glowing selected entry, so clicking them again does
		// nothing.
		if (item.getItemMeta().hasEnchant(Enchantment.KNOCKBACK)) {
			return;
		}
		if (TUItems.hasName(item, "New Craft", false, false)) {
			if (canEdit) {
				// Adding a craft is blocked in the free version; the cursor stack is stored before
				// the viewer reopens.
				if (MineMain.isFree == false) {
					ItemStack stack = event.getCursor();
					if (TUItems.isValid(stack)) {
						MineRecipes.tempItems.add(stack.clone());
						player.playSound(player.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, 0.5F, 1);
					}
					MineRecipes.openRecipeViewer(player, aFilter, from, forcedStack);
				} else {
					player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 0.5F, 1);
					player.sendMessage(ChatColor.YELLOW + "" + "You cannot add crafts in the free version. Please consider getting premium! :)");
				}
			}
			return;
		}

		boolean hasRecipe = populateRecipes(item);
		// With no recipe, all recipe components are emptied and slot 20 shows a barrier, with an
		// add hint only when editing is allowed.
		if (hasRecipe == false) {
			for (TUIComponent comp2 : (ArrayList<TUIComponent>) recipeComps) {
				comp2.setLinkedStack(new ItemStack(Material.AIR));
				comp2.createItemStack();
			}
			TUIComponent comp2 = getComponent(20);
			if (canEdit) {
				comp2.setLinkedStack(TUItems.createItem(Material.BARRIER, ChatColor.YELLOW + "No Recipe", TUItems.basicLore("Left Click: Add Recipe")));
			} else {
				comp2.setLinkedStack(TUItems.createItem(Material.BARRIER, ChatColor.YELLOW + "No Recipe", null));
			}
			comp2.createItemStack();
		}

		player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 0.5F, 1);
		setExempCancelSlots(new ArrayList<>());
		// Redraws the list, dropping the old glow before the clicked slot is re-read and given its
		// own glow.
		updateScrolling();
		// Cloned before the glow is added, so the selection keeps the unglowing stack for recipe
		// lookup.
		selected = getInv().getItem(event.getSlot()).clone();
		selectedData = RecipeData.getRecipeData(selected);
		TUMaths.addGlow(getInv().getItem(event.getSlot()));
		getComponent(2).setLinkedStack(oPane);
		getComponent(2).createItemStack();
		getComponent(38).setLinkedStack(MineRecipes.getCraftedAtStack(selectedData, canEdit));
		getComponent(38).createItemStack(); 

	}
}
