/*
 * Keeps a shaped crafting recipe as saveable strings (stack strings for ingredients and result,
 * the shape rows, and material names for choice slots) and rebuilds a Bukkit ShapedRecipe from
 * them when asked. A static list holds the enabled instances. enableRecipe adds an instance to
 * that list and registers it with the server when its device is "Crafting Table"; disableRecipe
 * and removeRecipeData undo this. Both the constructor's one-tick delayed task and onCreate call
 * enableRecipe, and its contains check keeps the instance from being listed twice.
 */
package com.MT.xxxtrigger50xxx.Recipes;

import com.MT.triggersUtility.Saveable;
import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.MineMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;

public class RecipeData extends Saveable {
	private static final long serialVersionUID = -7284981043456691215L;
	/**
	 * Enabled recipes; lookups and validateRecipe scan a copy of this list, so removing entries
	 * while looping is allowed.
	 */
	private static ArrayList<RecipeData> data = new ArrayList<>();
	private HashMap<Character, String> recipeStrings;
	/**
	 * Shape character to Material enum names; a key here makes getRecipe build a MaterialChoice
	 * instead of an ExactChoice for that slot.
	 */
	private HashMap<Character, ArrayList<String>> recipeMaterialChoices = new HashMap<>();
	private String resultString;
	private String[] recipeShape;
	private String craftingDevice;
	private String recipeID = "None";
	private boolean isPremiumRecipe = false;

	/**
	 * Not saved; getResult rebuilds it on demand from resultString.
	 */
	private transient ItemStack cachedResult;

	public RecipeData() {
		super("Recipe Data", UUID.randomUUID().toString());
		this.recipeStrings = new HashMap<>();
		this.resultString = null;
		this.recipeShape = null;
		this.craftingDevice = null;
		// enable the recipe one tick later
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), new Runnable() {

			@Override
			public void run() {
				enableRecipe();
			}}, 1L);
	}

	@Override
	public void onCreate(boolean isFirstTime) {
		enableRecipe();
	}

	public void enableRecipe() {
		// The isDelete check stops a removed record from being relisted and registered when the
		// delayed task or onCreate runs later.
		if (!data.contains(this) && !isDelete()) {
			data.add(this);
			registerMCCraftingRecipe();
		}
	}

	public void disableRecipe() {
		data.remove(this);
		removeMCCraftingRecipe();
	}

	public String getCraftingDevice() {
		return this.craftingDevice;
	}

	public void setCraftingDevice(String craftingDevice) {
		this.craftingDevice = craftingDevice;
	}

	public void setRecipe(ShapedRecipe recipe) {
		this.recipeShape = recipe.getShape();
		recipeStrings.clear();
		recipeMaterialChoices = new HashMap<>();
		cachedResult = null;
		// Space keys are skipped in both loops, so only real ingredient slots are stored.
		for (Character car : recipe.getIngredientMap().keySet()) {
			if (!car.equals(' ')) {
				ItemStack stack = recipe.getIngredientMap().get(car);
				recipeStrings.put(car, TUItems.createStackString(stack));
			}
		}

		for (Character car : recipe.getChoiceMap().keySet()) {
			if (!car.equals(' ')) {
				RecipeChoice choice = recipe.getChoiceMap().get(car);
				if (choice instanceof RecipeChoice.MaterialChoice) {
					RecipeChoice.MaterialChoice typedChoice = (RecipeChoice.MaterialChoice) choice;
					if (typedChoice.getChoices().size() >= 1) {
						for (Material matChoice : typedChoice.getChoices()) {
							// The list for a character is created on its first material and then
							// extended with every later one.
							if (!recipeMaterialChoices.containsKey(car)) recipeMaterialChoices.put(car, new ArrayList<String>());
							recipeMaterialChoices.get(car).add(matChoice.toString());
						}
					}
				}
			}
		}

		this.resultString = TUItems.createStackString(recipe.getResult());
	}

	public void clearRecipe() {
		this.recipeStrings.clear();
		this.recipeShape = null;
		this.resultString = null;
		this.cachedResult = null;
	}

	public ItemStack getResult() {
		// setRecipe and clearRecipe reset the cache.
		if (cachedResult != null) {
			return this.cachedResult;
		}
		this.cachedResult = TUItems.createStackFromString(resultString);
		return cachedResult;
	}

	/**
	 * Builds a fresh recipe on each call, keyed by the file name, so registerMCCraftingRecipe and
	 * removeMCCraftingRecipe always address the same server key.
	 */
	public ShapedRecipe getRecipe() {
		ItemStack resultStack = TUItems.createStackFromString(resultString);
		ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(), getFileName()), resultStack);
		recipe.shape(trimShape(recipeShape));
		for (Character car : new ArrayList<Character>(recipeStrings.keySet())) {
			if (! car.equals(' ')) {
				ItemStack stack = TUItems.createStackFromString(recipeStrings.get(car));
				// Guards against a null map so the containsKey checks below cannot throw.
				if (recipeMaterialChoices == null) recipeMaterialChoices = new HashMap<>();
				if (recipeMaterialChoices.containsKey(car)) {
					ArrayList<Material> matChoices = new ArrayList<>();
					for (String strChoice : recipeMaterialChoices.get(car)) {
						matChoices.add(Material.valueOf(strChoice));
					}
					recipe.setIngredient(car, new RecipeChoice.MaterialChoice(matChoices));
				} else if (!recipeMaterialChoices.containsKey(car)) {
					recipe.setIngredient(car, new RecipeChoice.ExactChoice(stack));
				}
			} else {
				// A space key is bound to AIR, matching the blank cells of the shape.
				recipe.setIngredient(' ', Material.AIR);
			}
		}
		return recipe;
	}


	public static ArrayList<RecipeData> getALLRecipeData() {
		return new ArrayList<>(data);
	}

	/**
	 * Serializes the given stack and compares it with each stored result string; the first match
	 * in list order is returned, or null if none matches.
	 */
	public static RecipeData getRecipeData(ItemStack stack) {
		for (RecipeData data : getALLRecipeData()) {
			if (data.resultString != null) {
				String stackString = TUItems.createStackString(stack);
				if (stackString.equals(data.resultString)) {
					return data;
				}
			}
		}
		return null;
	}

	public static RecipeData getRecipeData(String fileName) {
		for (RecipeData data : getALLRecipeData()) {
			if (data.getFileName().equals(fileName)) {
				return data;
			}
		}
		return null;
	}

	/**
	 * Only "Crafting Table" recipes are sent to the server. Removing the key first means a new
	 * registration replaces the earlier one instead of clashing with it.
	 */
	public void registerMCCraftingRecipe() {
		if (getCraftingDevice() == null) {
			// do nothing
		} else if (getCraftingDevice().equals("Crafting Table")) {
			removeMCCraftingRecipe();
			Bukkit.addRecipe(getRecipe());
		}
	}

	public void removeMCCraftingRecipe() {
		Bukkit.removeRecipe(new NamespacedKey(MineMain.getPlugin(), getFileName()));
	}

	/**
	 * The delete flag is set before the file is removed, so a later enableRecipe call cannot bring
	 * this record back.
	 */
	public void removeRecipeData() {
		data.remove(this);
		if (craftingDevice != null) {
			if (craftingDevice.equals("Crafting Table")) {
				removeMCCraftingRecipe();
			}
		}
		remove();
		setDelete(true);
		getFile().delete();
	}

	public String getRecipeID() {
		return recipeID;
	}

	public void setRecipeID(String id) {
		this.recipeID = id;
		// Only when updates are allowed, and never for "Custom Recipe", does a new ID remove other
		// recipes that share it.
		if (MineMain.allowRecipeUpdates) {
			if (!id.equals("Custom Recipe")) {
				validateRecipe();
			}
		}
	}

	/* Remove any extra default recipes */
	private void validateRecipe() {
		int removed = 0;
		for (RecipeData other : RecipeData.getALLRecipeData()) {
			if (!this.equals(other)) {
				if (this.getRecipeID().equals(other.getRecipeID())) {
					other.removeRecipeData();
					removed++;
				}
			}
		}
		// Logs a message only when at least one duplicate was removed.
		if (removed != 0) {
			TUMaths.dm(MineMain.getBanner() + "Updated default recipe for - " + this.getRecipe().getResult().getItemMeta().getDisplayName());
		}
	}

	/**
	 * Cuts the shape down to the bounding box of its non-space cells. Example: {"   ", " AB", " C
	 * "} gives rows 1 to 2 and columns 1 to 2, so the result is {"AB", "C "}.
	 */
	public static String[] trimShape(String[] shape) {
		// The starting values of 3 and 0 rely on a grid of at most three rows and three columns;
		// any filled cell pulls the minimum down and the maximum up.
		int minRow = 3;
		int maxRow = 0;
		int minCol = 3;
		int maxCol = 0;
		for (int i = 0; i < shape.length; i++) {
			String row = shape[i];
			for (int j = 0; j < row.length(); j++) {
				if (row.charAt(j) != ' ') {
					minRow = Math.min(minRow, i);
					maxRow = Math.max(maxRow, i);
					minCol = Math.min(minCol, j);
					maxCol = Math.max(maxCol, j);
				}
			}
		}

		// Recipe is 100% air
		if (minRow > maxRow || minCol > maxCol) {
			// An all-space shape has no box, so it becomes a single empty row.
			return new String[]{""};
		}

		int newHeight = maxRow - minRow + 1;
		String[] trimmedShape = new String[newHeight];
		for (int i = 0; i < newHeight; i++) {
			trimmedShape[i] = shape[minRow + i].substring(minCol, maxCol + 1);
		}
		return trimmedShape;
	}

	public boolean isPremiumRecipe() {
		return isPremiumRecipe;
	}

	public void setPremiumRecipe(boolean isPremiumRecipe) {
		this.isPremiumRecipe = isPremiumRecipe;
	}

}
