package com.MT.xxxtrigger50xxx.Recipes;

import org.bukkit.inventory.ItemStack;

/**
 * Runs one tick after the scroller is built so the inventory components exist before the forced
 * item is shown and selected.
 */
class MineRecipes$1leaderScroller$1 implements Runnable {
	final MineRecipes$1leaderScroller scroller;
	private final ItemStack forcedStack;
	private final boolean canEdit;

	MineRecipes$1leaderScroller$1(MineRecipes$1leaderScroller scroller, ItemStack forcedStack, boolean canEdit) {
		this.scroller = scroller;
		this.forcedStack = forcedStack;
		this.canEdit = canEdit;
	}
	@Override
	public void run() {
		// Fills the grid first; selection and the crafted-at slot are set afterward from the same
		// stack.
		scroller.populateRecipes(forcedStack);
		scroller.selected = forcedStack;
		scroller.selectedData = RecipeData.getRecipeData(scroller.selected);
		scroller.getComponent(38).setLinkedStack(MineRecipes.getCraftedAtStack(scroller.selectedData, canEdit));
		scroller.getComponent(38).createItemStack();
	}
}
