package com.MT.xxxtrigger50xxx.Recipes;

import com.MT.triggersUtility.TUInterface.TUIComponent;
import com.MT.triggersUtility.TUItems;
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

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;

/**
 * The recipes of the plugin and the recipe viewer. Ops can add items, lay out new recipes and
 * change where a recipe is crafted.
 */
public class MineRecipes {

	/** Items an op added with "New Craft", listed until they get a recipe. */
	public static ArrayList<ItemStack> tempItems = new ArrayList<>();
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

	public static ArrayList<ShapedRecipe> getRecipes() {
		ArrayList<ShapedRecipe> recipes = new ArrayList<>();
		for (RecipeData data : RecipeData.getALLRecipeData()) {
			if (data.getResult() != null) recipes.add(data.getRecipe());
		}
		return recipes;
	}

	/** Shows where the recipe is crafted; data may be null. */
	public static ItemStack getCraftedAtStack(RecipeData data, boolean canEdit) {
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
		if (canEdit) stacks.add(TUItems.createItem(Material.WRITABLE_BOOK, MineItems.greenBold() + "New Craft",
				TUItems.basicLore("Left click with an item on the cursor to list it.")));
		if (forcedStack != null) stacks.add(forcedStack);
		for (ShapedRecipe recipe : getRecipes()) {
			if (forcedStack == null || !forcedStack.isSimilar(recipe.getResult())) stacks.add(recipe.getResult());
		}
		for (ItemStack stack : tempItems) stacks.add(stack.clone());

		ArrayList<TUIComponent> recipeComps = new ArrayList<>();
		MineRecipes$1leaderScroller face = new MineRecipes$1leaderScroller(MineItems.goldBold() + "Minetorio Recipes", 6, forcedStack,
				stacks, recipeComps, canEdit, MainMenu.createGoldPane(), filter, from);
		// the list fills columns 5-8 of rows 1-4, so it starts at slot 14
		ArrayList<Integer> scrolling = new ArrayList<>();
		for (int row = 1; row <= 4; row++) {
			for (int col = 5; col <= 8; col++) scrolling.add(row * 9 + col);
		}
		face.setScrollingSlots(scrolling);
		for (int i = 0; i < 54; i++) {
			if (!scrolling.contains(i)) face.addComponent(new TUIComponent(i, MainMenu.createWhitePane()));
		}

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
		if (forcedStack != null && !face.populateRecipes(forcedStack)) {
			face.getComponent(20).setLinkedStack(noRecipeStack(canEdit));
			face.getComponent(20).createItemStack();
		}
		face.openInterface(player);
	}

	/** Saves the laid out grid as a new recipe for the selected item and gives the items back. */
	private static void saveRecipe(Player player, MineRecipes$1leaderScroller face, String filter, String from) {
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
				ItemStack one = stack.clone();
				one.setAmount(1);
				recipe.setIngredient((char) ('A' + i), new RecipeChoice.ExactChoice(one));
			}
		}
		data.setRecipe(recipe);
		data.setCraftingDevice("Crafting Table");
		data.setRecipeID("Custom Recipe");
		data.save();
		for (ItemStack stack : ingredients) player.getInventory().addItem(stack);
		tempItems.removeIf(face.selected::isSimilar);
		MineUtil.sendMessage(player, "Recipe saved.");
		openRecipeViewer(player, filter, from, face.selected);
	}
}
