/*
 * Drives a six-row recipe viewer. A scrolling list of craftable and op-added items sits on the
 * right, the 3x3 grid of the selected item's recipe on the left, and slot 38 shows and cycles the
 * crafting device. Clicking a list item calls populateRecipes to fill the grid. For an op,
 * clicking the centre barrier of an item without a recipe clears the grid for laying one out, and
 * the slot-2 pane then runs saveRecipe. saveRecipe writes a RecipeData and reopens the viewer on
 * that item. Selection state lives in the leaderScroller instance of each opened view.
 */
package com.MT.xxxtrigger50xxx.Recipes;

import com.MT.triggersUtility.TUInterface.TUIComponent;
import com.MT.triggersUtility.TUInterface.TUInterfaceScrolling;
import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.MineMain;
import com.MT.xxxtrigger50xxx.MineUtil;
import com.MT.xxxtrigger50xxx.Devices.Transport.Roboport;
import com.MT.xxxtrigger50xxx.Devices.Utility.ProductionMonitor;
import com.MT.xxxtrigger50xxx.Guide.ItemMenu;
import com.MT.xxxtrigger50xxx.Guide.MainMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The recipes of the plugin and the recipe viewer. Ops can add items, lay out new recipes and
 * change where a recipe is crafted.
 */
public class MineRecipes {

	/** Items an op added with "New Craft", listed until they get a recipe. */
	public static ArrayList<ItemStack> tempItems = new ArrayList<>();
	/**
	 * Parallel to DEVICE_ICONS: index i of one matches index i of the other, and the order here is
	 * the order the device button cycles through.
	 */
	private static final String[] DEVICES = {"Crafting Table", "Basic Assembler", "Advanced Assembler"};
	private static final Material[] DEVICE_ICONS = {Material.CRAFTING_TABLE, Material.SMITHING_TABLE, Material.CARTOGRAPHY_TABLE};
	/** the 3x3 recipe grid */
	private static final List<Integer> GRID = Arrays.asList(10, 11, 12, 19, 20, 21, 28, 29, 30);

	/** Adds the default recipes that are missing. */
	public static void addDefaultDeviceRecipes() {
		Roboport.addRecipe();
		ProductionMonitor.addRecipe();
	}

	/** Removes every recipe with its file and server recipe. */
	public static void wipeRecipeData() {
		for (RecipeData data : RecipeData.getALLRecipeData()) data.removeRecipeData();
	}

	/**
	 * Only recipe data with a result is turned into a ShapedRecipe; the rest is skipped.
	 */
	public static ArrayList<ShapedRecipe> getRecipes() {
		ArrayList<ShapedRecipe> recipes = new ArrayList<>();
		for (RecipeData data : RecipeData.getALLRecipeData()) {
			if (data.getResult() != null) recipes.add(data.getRecipe());
		}
		return recipes;
	}

	/** Shows where the recipe is crafted; data may be null. */
	public static ItemStack getCraftedAtStack(RecipeData data, boolean canEdit) {
		// A null data or a device name outside DEVICES gives index -1 and so a barrier icon.
		String device = data == null ? null : data.getCraftingDevice();
		int i = Arrays.asList(DEVICES).indexOf(device);
		ItemStack stack = TUItems.createItem(i < 0 ? Material.BARRIER : DEVICE_ICONS[i], MineItems.goldBold() + "Crafted At", null);
		TUItems.addLore(stack, MineUtil.colon("Device", device == null ? "None" : device));
		if (canEdit && data != null) TUItems.addLore(stack, MineUtil.colon("Left Click", "Change Device"));
		return stack;
	}

	private static ItemStack noRecipeStack(boolean canEdit) {
		return TUItems.createItem(Material.BARRIER, ChatColor.YELLOW + "No Recipe", canEdit ? TUItems.basicLore("Left Click: Add Recipe") : null);
	}

	/**
	 * Opens the viewer; a forcedStack is listed first and selected. from "Items" returns to the
	 * item menu, anything else to the main menu.
	 */
	public static void openRecipeViewer(Player player, String filter, String from, ItemStack forcedStack) {
		MainMenu.lastMenu.put(player.getUniqueId(), "Recipes");
		boolean canEdit = player.isOp();
		ArrayList<ItemStack> stacks = new ArrayList<>();
		// List order: New Craft first (ops only), then the forced stack, then every recipe result
		// not similar to it, then op-added items without a recipe.
		if (canEdit) stacks.add(TUItems.createItem(Material.WRITABLE_BOOK, MineItems.greenBold() + "New Craft",
				TUItems.basicLore("Left click with an item on the cursor to list it.")));
		if (forcedStack != null) stacks.add(forcedStack);
		for (ShapedRecipe recipe : getRecipes()) {
			if (forcedStack == null || !forcedStack.isSimilar(recipe.getResult())) stacks.add(recipe.getResult());
		}
		for (ItemStack stack : tempItems) stacks.add(stack.clone());

		ArrayList<TUIComponent> recipeComps = new ArrayList<>();
		// recipeComps is still empty here; the scroller keeps the same list, so the grid
		// components added below are the ones it clears and fills.
		leaderScroller face = new leaderScroller(MineItems.goldBold() + "Minetorio Recipes", 6, forcedStack,
				stacks, recipeComps, canEdit, MainMenu.createGoldPane(), filter, from);
		// the list fills columns 5-8 of rows 1-4, so it starts at slot 14
		ArrayList<Integer> scrolling = new ArrayList<>();
		// row*9+col gives 16 slots, from 14 (row 1, column 5) to 44 (row 4, column 8).
		for (int row = 1; row <= 4; row++) {
			for (int col = 5; col <= 8; col++) scrolling.add(row * 9 + col);
		}
		face.setScrollingSlots(scrolling);
		for (int i = 0; i < 54; i++) {
			if (!scrolling.contains(i)) face.addComponent(new TUIComponent(i, MainMenu.createWhitePane()));
		}

		// The nine grid components start empty; populateRecipes later puts the ingredient stacks
		// in them.
		for (int slot : GRID) {
			TUIComponent comp = new TUIComponent(slot, new ItemStack(Material.AIR)) {
				@Override
				public void onLeftClick(Player p) {
					// the barrier of an item without a recipe opens the grid for laying one out
					if (slot == 20 && canEdit && face.selected != null && getLinkedStack().getType() == Material.BARRIER) {
						for (TUIComponent c : recipeComps) {
							c.setLinkedStack(new ItemStack(Material.AIR));
							c.createItemStack();
						}
						// Exempting the grid slots lets the op place items there, and saveRecipe
						// reads them straight from the inventory. The check above needs a selected
						// item, so saveRecipe always has a result.
						face.setExempCancelSlots(new ArrayList<>(GRID));
						face.getComponent(2).setLinkedStack(TUItems.createItem(Material.LIME_STAINED_GLASS_PANE, MineItems.greenBold() + "Save Recipe",
								TUItems.basicLore("Lay out the recipe in the grid, then left click here.")));
						face.getComponent(2).createItemStack();
					}
				}
			};
			recipeComps.add(comp);
			face.addComponent(comp);
		}

		face.addComponent(new TUIComponent(2, MainMenu.createWhitePane()) {
			@Override
			public void onLeftClick(Player p) {
				// Only reacts once slot 2 has been turned into the Save Recipe pane; otherwise it
				// is inert.
				if (TUItems.hasName(getLinkedStack(), "Save Recipe", true, false)) saveRecipe(p, face, filter, from);
			}
		});

		face.addComponent(new TUIComponent(38, MainMenu.createWhitePane()) {
			@Override
			public void onLeftClick(Player p) {
				RecipeData data = face.selectedData;
				if (!canEdit || data == null) return;
				// the next crafting device in turn; only a crafting table recipe is registered
				data.removeMCCraftingRecipe();
				// Cycles Crafting Table, Basic Assembler, Advanced Assembler, back to Crafting
				// Table (index 2+1 wraps to 0). An unknown device gives -1+1 = 0, so it restarts
				// at Crafting Table.
				data.setCraftingDevice(DEVICES[(Arrays.asList(DEVICES).indexOf(data.getCraftingDevice()) + 1) % DEVICES.length]);
				data.registerMCCraftingRecipe();
				data.save();
				setLinkedStack(getCraftedAtStack(data, true));
				createItemStack();
				p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
			}
		});

		TUIComponent left = new TUIComponent(48, MineUtil.getLeftScollingStack());
		TUIComponent right = new TUIComponent(50, MineUtil.getRightScrollingStack());
		face.addComponent(left);
		face.addComponent(right);
		face.setLeftComp(left);
		face.setRightComp(right);
		// from must not be null, since equals is called on it.
		face.addComponent(new TUIComponent(49, MainMenu.createReturnArrow()) {
			@Override
			public void onLeftClick(Player p) {
				p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
				if (from.equals("Items")) ItemMenu.openItemMenu(p);
				else MainMenu.openGuideMenu(p, "Main");
			}
		});
		face.addComponent(MineUtil.createInfoComponent(53, canEdit
				? "Click an item to see its recipe. Ops: click New Craft holding an item to list it, click the barrier to lay out a recipe and the green pane to save it, click the crafting device to change it."
				: "Click an item to see its recipe and where it is crafted."));

		face.updateScrolling();
		// If the forced item has no recipe, the centre slot shows the barrier, and for ops that
		// barrier is what opens the grid for laying one out.
		if (forcedStack != null && !face.populateRecipes(forcedStack)) {
			face.getComponent(20).setLinkedStack(noRecipeStack(canEdit));
			face.getComponent(20).createItemStack();
		}
		face.openInterface(player);
	}

	/** Saves the laid out grid as a new recipe for the selected item and gives the items back. */
	private static void saveRecipe(Player player, leaderScroller face, String filter, String from) {
		// Each filled grid cell i gets the letter 'A'+i and each empty one a space. Example: items
		// in slots 10 and 20 (i = 0 and 4) give the rows "A  ", " E ", "   ".
		String[] shape = {"", "", ""};
		ArrayList<ItemStack> ingredients = new ArrayList<>();
		for (int i = 0; i < 9; i++) {
			ItemStack stack = face.getInv().getItem(GRID.get(i));
			if (TUItems.isValid(stack)) {
				ingredients.add(stack.clone());
				shape[i / 3] += (char) ('A' + i);
			} else {
				shape[i / 3] += ' ';
			}
		}
		// An empty grid creates no RecipeData and leaves the view as it is.
		if (ingredients.isEmpty()) {
			MineUtil.sendWarning(player, "Lay out at least one item in the grid.");
			return;
		}
		RecipeData data = new RecipeData();
		ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(), data.getFileName()), face.selected.clone());
		recipe.shape(shape);
		for (int i = 0; i < 9; i++) {
			ItemStack stack = face.getInv().getItem(GRID.get(i));
			if (TUItems.isValid(stack)) {
				// The ingredient is matched exactly but as a single item, so a stack of 5 in the
				// grid still asks for one.
				ItemStack one = stack.clone();
				one.setAmount(1);
				recipe.setIngredient((char) ('A' + i), new RecipeChoice.ExactChoice(one));
			}
		}
		data.setRecipe(recipe);
		data.setCraftingDevice("Crafting Table");
		data.setRecipeID("Custom Recipe");
		data.save();
		// The full stacks that were laid out go back into the player's inventory.
		for (ItemStack stack : ingredients) player.getInventory().addItem(stack);
		// The item now has a recipe, so it is dropped from the op-added list to avoid listing it
		// twice.
		tempItems.removeIf(face.selected::isSimilar);
		MineUtil.sendMessage(player, "Recipe saved.");
		// Reopens on the same item, so it is listed first and its new recipe is shown.
		openRecipeViewer(player, filter, from, face.selected);
	}

	/**
	 * One opened recipe view. It holds the list contents and the current selection that the outer
	 * click handlers read and change.
	 */
	private static class leaderScroller extends TUInterfaceScrolling {
		ItemStack selected = null;
		RecipeData selectedData = null;
		/**
		 * The stacks of the scrolling list, in display order, whatever kind of item they are.
		 */
		private final ArrayList<ItemStack> deviceStacks;
		private final ItemStack forcedStack;
		private final ArrayList<TUIComponent> recipeComps;
		private final boolean canEdit;
		private final ItemStack oPane;
		private final String filter;
		private final String from;

		public leaderScroller(String name, int rows, ItemStack forcedStack, ArrayList<ItemStack> deviceStacks, ArrayList<TUIComponent> recipeComps, boolean canEdit, ItemStack oPane, String filter, String from) { 
			super(name, rows);
			this.forcedStack = forcedStack;
			this.deviceStacks = deviceStacks;
			this.recipeComps = recipeComps;
			this.canEdit = canEdit;
			this.oPane = oPane;
			this.filter = filter;
			this.from = from;
			if (forcedStack != null) {
				// Delayed by one tick because the grid and slot-38 components are only added after
				// this constructor returns. The selection is also set here, so selected stays null
				// until then.
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), new Runnable() {
					@Override
					public void run() {
						populateRecipes(forcedStack);
						selected = forcedStack;
						selectedData = RecipeData.getRecipeData(selected);
						getComponent(38).setLinkedStack(MineRecipes.getCraftedAtStack(selectedData, canEdit));
						getComponent(38).createItemStack();
					}
				}, 1);
			}
		}


		/**
		 * Returns the i-th list stack, or null past the end.
		 */
		public ItemStack defineScrolling(int i) {
			if (deviceStacks.size() > i) {
				return deviceStacks.get(i);
			} else {
				return null;
			}
		}

		/**
		 * Fills the grid from the first recipe whose result equals the item or has the same
		 * display name as it. It returns whether one was found and leaves the grid untouched
		 * otherwise.
		 */
		final boolean populateRecipes(ItemStack item) {
			boolean hasRecipe = false;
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
					// Starts at slot 10; after each row it jumps to 19 and then 28. Missing rows
					// or columns of a shorter shape are filled with air.
					int invSlot = 10;
					for (int row = 0; row < 3; row++) {

						for (int slot = 0; slot < 3; slot++) {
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
						invSlot = 10 + (row + 1) * 9;
					}
					break;
				}
			}

			// For an op, New Craft holds slot 14 and the forced stack 15; otherwise the forced
			// stack sits at 14. The first matching one gets the glow.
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
			if (item.getItemMeta().hasEnchant(Enchantment.KNOCKBACK)) {
				return;
			}
			// For an op in a paid build, the item on the cursor is added to the list and the view
			// reopens to show it. Non-ops get no response.
			if (TUItems.hasName(item, "New Craft", false, false)) {
				if (canEdit) {
					if (MineMain.isFree == false) {
						ItemStack stack = event.getCursor();
						if (TUItems.isValid(stack)) {
							MineRecipes.tempItems.add(stack.clone());
							player.playSound(player.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, 0.5F, 1);
						}
						MineRecipes.openRecipeViewer(player, filter, from, forcedStack);
					} else {
						player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 0.5F, 1);
						player.sendMessage(ChatColor.YELLOW + "" + "You cannot add crafts in the free version. Please consider getting premium! :)");
					}
				}
				return;
			}

			// With no recipe, the grid is cleared and the centre shows a barrier, with the add
			// hint only for ops.
			boolean hasRecipe = populateRecipes(item);
			if (hasRecipe == false) {
				for (TUIComponent comp2 : recipeComps) {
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
			// Resets any grid left open for laying out a recipe. updateScrolling redraws the list,
			// and only after that is the clicked slot read as the new selection and given its
			// glow.
			setExempCancelSlots(new ArrayList<>());
			updateScrolling();
			selected = getInv().getItem(event.getSlot()).clone();
			selectedData = RecipeData.getRecipeData(selected);
			TUMaths.addGlow(getInv().getItem(event.getSlot()));
			// Slot 2 goes back to the plain pane, so a Save Recipe button from the previous item
			// no longer works.
			getComponent(2).setLinkedStack(oPane);
			getComponent(2).createItemStack();
			getComponent(38).setLinkedStack(MineRecipes.getCraftedAtStack(selectedData, canEdit));
			getComponent(38).createItemStack(); 

		}
	}
}
