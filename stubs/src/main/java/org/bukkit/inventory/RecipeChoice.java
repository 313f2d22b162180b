// Stand-in for the Bukkit API: a recipe ingredient.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

public interface RecipeChoice {
	ItemStack getItemStack();

	class ExactChoice implements RecipeChoice {
		private final ItemStack stack;

		public ExactChoice(ItemStack stack) {
			this.stack = stack.clone();
		}

		public ItemStack getItemStack() {
			return stack.clone();
		}
	}

	class MaterialChoice implements RecipeChoice {
		private final List<Material> choices;

		/**
		 * Accepts an empty list, unlike Bukkit, which requires at least one choice.
		 */
		public MaterialChoice(List<Material> choices) {
			this.choices = new ArrayList<>(choices);
		}

		public List<Material> getChoices() {
			return new ArrayList<>(choices);
		}

		public ItemStack getItemStack() {
			return new ItemStack(choices.get(0));
		}
	}
}
