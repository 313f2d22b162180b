// Stand-in for the Bukkit API: a shaped crafting recipe.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe implements Recipe {
	private final NamespacedKey key;
	private final ItemStack result;
	private String[] rows = new String[0];
	private Map<Character, RecipeChoice> ingredients = new LinkedHashMap<>();

	public ShapedRecipe(NamespacedKey key, ItemStack result) {
		this.key = key;
		this.result = result.clone();
	}

	public NamespacedKey getKey() {
		return key;
	}

	public ItemStack getResult() {
		return result.clone();
	}

	/**
	 * Takes any number and length of rows, where Bukkit requires one to three rectangular rows of
	 * one to three symbols.
	 */
	public ShapedRecipe shape(String... shape) {
		rows = shape.clone();
		Map<Character, RecipeChoice> next = new LinkedHashMap<>();
		for (String row : shape) for (char c : row.toCharArray()) next.put(c, ingredients.get(c));
		ingredients = next;
		return this;
	}

	public String[] getShape() {
		return rows.clone();
	}

	public ShapedRecipe setIngredient(char c, RecipeChoice choice) {
		if (!ingredients.containsKey(c)) throw new IllegalArgumentException("Symbol does not appear in the shape: " + c);
		ingredients.put(c, choice);
		return this;
	}

	public ShapedRecipe setIngredient(char c, Material m) {
		return setIngredient(c, new RecipeChoice.MaterialChoice(Arrays.asList(m)));
	}

	public Map<Character, ItemStack> getIngredientMap() {
		Map<Character, ItemStack> r = new LinkedHashMap<>();
		for (Map.Entry<Character, RecipeChoice> e : ingredients.entrySet()) r.put(e.getKey(), e.getValue() == null ? null : e.getValue().getItemStack());
		return r;
	}

	public Map<Character, RecipeChoice> getChoiceMap() {
		return new LinkedHashMap<>(ingredients);
	}
}
