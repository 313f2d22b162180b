/*
 * Converts stored liquids into other liquids on each action tick, following a recipe string the
 * player picks in a scrolling selector; one recipe also takes sulfur and iron plate items. The
 * recipe field is the shared state. The selector's click handler writes it, getInputLiquid maps it
 * to an input liquid, updateUI chooses which tanks to list from it, and action branches on it.
 * Each powered action runs at most one recipe, then pushes liquids to connected devices through
 * moveLiquid, which asks neighbouring refineries for their input liquid so it can skip them. Grid
 * power is consumed only when a recipe actually ran.
 */
package com.MT.xxxtrigger50xxx.Devices.Manufactoring;

import com.MT.triggersUtility.TUInterface.TUIComponent;
import com.MT.triggersUtility.TUInterface.TUInterfaceScrolling;
import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.Devices.Liquids.LiquidUtil;
import com.MT.xxxtrigger50xxx.Guide.MainMenu;
import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.MineMain;
import com.MT.xxxtrigger50xxx.MineUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class OilRefinery extends Device{

	private static final long serialVersionUID = 7571974070728037015L;

	/**
	 * Recipe name that drives action, updateUI and getInputLiquid. It is written only by the
	 * selector's click handler. A null value is treated as oil cracking by action and
	 * getInputLiquid. A name outside the five known recipes matches no branch in action, and
	 * getInputLiquid returns null for it.
	 */
	private String recipe = "Oil Cracking";
	
	public OilRefinery(Location loc) {
		super(loc);
		
		setMaterial("LOOM");
		
		deviceName = "Oil Refinery";
		
		setActionTimer(1);
		
		setGridRange(5);
		setUseUI(true);
		
		setRefreshInv(false);
		
		setIdlePower(3);
		setActionPower(5);
		
		useAutoSlots();
		
		setStoreForm(false);
		
		// The 100 given to each liquid here is repeated as a literal in action's space checks (100
		// - 10, 100 - 20), so changing a capacity means changing those checks too.
		addLiquidType(LiquidType.WATER, 100);
		addLiquidType(LiquidType.OIL, 100);
		addLiquidType(LiquidType.HEAVYOIL, 100);
		addLiquidType(LiquidType.LIGHTOIL, 100);
		addLiquidType(LiquidType.PETROL, 100);
		addLiquidType(LiquidType.LUBRICANT, 100);
		addLiquidType(LiquidType.SULFURIC_ACID, 100);
		
		setPollutionGen(30);
	}
	
	public ArrayList<String> stackDescription(){
		ArrayList<String> lore = new ArrayList<String>();
		
		lore.add("- Used to convert liquids into other liquids.");
		
		return lore;
	}
	
	public String getRecipeName() {
		return recipe;
	}
	
	/**
	 * Rebuilds the middle row of the device inventory. Slots 9 to 17 are filled with panes, and
	 * the information item then overwrites the pane in slot 13.
	 */
	public void updateUI() {
		
		for (int i = 9;i <= 17;i++){
			getInventory().setItem(i, MainMenu.createGoldPane());
		}
		
		int connections = 0;
		if (getGrid() != null) connections = getGrid().gridSize();
		ArrayList<String> lore = TUItems.basicLore(MineUtil.colon("Grid Connections", connections + ""));
		
		LiquidType inputType = getInputLiquid();
		
		// Defaults used when the recipe name maps to no input liquid, so an unknown recipe still
		// shows OIL and Oil Cracking.
		String input = "OIL";
		String recipeType = "Oil Cracking";
		
		if (inputType != null)
			input = inputType.toString();
		
		boolean needsWater = false;
		
		// The four oil-cracking tanks are listed for oil cracking and also when there is no input
		// liquid. Lubricant and Heavy Oil Cracking both map to heavy oil but list different tanks,
		// so the later blocks test the recipe name and not the input type.
		if (inputType == null || (inputType != null && inputType.equals(LiquidType.OIL))){
			lore.add(MineUtil.colon("Oil", getStoredLiquid(LiquidType.OIL) + ""));
			lore.add(MineUtil.colon("Heavy Oil", getStoredLiquid(LiquidType.HEAVYOIL) + ""));
			lore.add(MineUtil.colon("Light Oil", getStoredLiquid(LiquidType.LIGHTOIL) + ""));
			lore.add(MineUtil.colon("Petroleum", getStoredLiquid(LiquidType.PETROL) + ""));
		}
		
		if (getRecipeName().equals("Heavy Oil Cracking")){
			needsWater = true;
			
			recipeType = "Heavy Oil Cracking";
			
			lore.add(MineUtil.colon("Water", getStoredLiquid(LiquidType.WATER) + ""));
			lore.add(MineUtil.colon("Heavy Oil", getStoredLiquid(LiquidType.HEAVYOIL) + ""));
			lore.add(MineUtil.colon("Light Oil", getStoredLiquid(LiquidType.LIGHTOIL) + ""));
		}
		
		if (getRecipeName().equals("Light Oil Cracking")){
			needsWater = true;
			
			recipeType = "Light Oil Cracking";
			
			lore.add(MineUtil.colon("Water", getStoredLiquid(LiquidType.WATER) + ""));
			lore.add(MineUtil.colon("Light Oil", getStoredLiquid(LiquidType.LIGHTOIL) + ""));
			lore.add(MineUtil.colon("Petroleum", getStoredLiquid(LiquidType.PETROL) + ""));
		}
		
		if (getRecipeName().equals("Lubricant")){
			recipeType = "Lubricant";
			
			lore.add(MineUtil.colon("Heavy Oil", getStoredLiquid(LiquidType.HEAVYOIL) + ""));
			lore.add(MineUtil.colon("Lubricant", getStoredLiquid(LiquidType.LUBRICANT) + ""));
		}
		
		if (getRecipeName().equals("Sulfuric Acid")){
			recipeType = "Sulfuric Acid";
			
			lore.add(MineUtil.colon("Water", getStoredLiquid(LiquidType.WATER) + ""));
			lore.add(MineUtil.colon("Sulfuric Acid", getStoredLiquid(LiquidType.SULFURIC_ACID) + ""));
		}
		
		lore.add(MineUtil.colon("Input Liquid", input));
		
		// Only the two cracking recipes mark water as a second input; for Sulfuric Acid water is
		// already the first input.
		if (needsWater) lore.add(MineUtil.colon("Input Liquid 2", "Water"));
		
		lore.add(MineUtil.colon("Recipe", recipeType));
		
		// "None" is the no-failure marker, so only a real reason is shown, in red.
		if (!getFailReason().equals("None"))
			lore.add(ChatColor.RED + "- " + getFailReason());
		
		ItemStack stack = TUItems.setModelData(TUItems.createItem(Material.REDSTONE_LAMP, MineItems.whiteBold() + "Device Information", lore), 9523);
		
		getInventory().setItem(13, stack);
	}

	@Override
	public void onUIClick(InventoryClickEvent event) {
		
		// Any click in the device UI opens the recipe selector; the clicked slot is not checked.
		openRecipeSelector((Player)event.getWhoClicked());
		
		((Player)event.getWhoClicked()).playSound(event.getWhoClicked(), Sound.UI_BUTTON_CLICK, 0.5f, 1.0f);
	}

	@Override
	public void action() {
		
		// When unpowered the method does nothing at all: no fail reason, no liquid transfer and no
		// particles.
		if (isPowered()){
			
			boolean failed = false;
			boolean playSound = false;
			
			// Checked once up front with the far distance; the sound further down adds a second,
			// closer check.
			boolean playerNear = TUMaths.isPlayerNearby(getLocation(), MineMain.farDistance);
			
			if (getGrid().hasPower(getActionPower())){
				boolean consume = false;
				
				String craftingRecipeName = getRecipeName();
				// Same null fallback as getInputLiquid, so a null recipe still cracks oil.
				if (craftingRecipeName == null) craftingRecipeName = "Oil Cracking";

				if (craftingRecipeName.equals("Oil Cracking")){
					if (getStoredLiquid(LiquidType.OIL) >= 30){
						
						// Each output receives 10, so each must be at 90 or less. Example: light
						// 85, heavy 95, petrol 80 fails on heavy oil. With light 85, heavy 90,
						// petrol 80, the recipe takes 30 oil and leaves light 95, heavy 100 and
						// petrol 90.
						if (getStoredLiquid(LiquidType.LIGHTOIL) <= 100 - 10
								&& getStoredLiquid(LiquidType.HEAVYOIL) <= 100 - 10
								&& getStoredLiquid(LiquidType.PETROL) <= 100 - 10){
							setStoredLiquid(LiquidType.OIL, getStoredLiquid(LiquidType.OIL) - 30);
							
							setStoredLiquid(LiquidType.PETROL, getStoredLiquid(LiquidType.PETROL) + 10);
							setStoredLiquid(LiquidType.HEAVYOIL, getStoredLiquid(LiquidType.HEAVYOIL) + 10);
							setStoredLiquid(LiquidType.LIGHTOIL, getStoredLiquid(LiquidType.LIGHTOIL) + 10);
							
							consume = true;
						}
						else {
							// The checks run in order and each one overwrites the last, so when
							// several outputs are full the reason shown is the last full one in
							// petrol, heavy oil, light oil order.
							if (getStoredLiquid(LiquidType.PETROL) > 100 - 10)
								setFailReason("No space for petrol output.");
							if (getStoredLiquid(LiquidType.HEAVYOIL) > 100 - 10)
								setFailReason("No space for heavy oil output.");
							if (getStoredLiquid(LiquidType.LIGHTOIL) > 100 - 10)
								setFailReason("No space for light oil output.");
							
							failed = true;
						}
					}
					else {
						setFailReason("Missing oil");
						failed = true;
					}
				}
					
				if (craftingRecipeName.equals("Lubricant")){
					if (getStoredLiquid(LiquidType.HEAVYOIL) >= 10){
						
						if (getStoredLiquid(LiquidType.LUBRICANT) <= 100 - 10){
							setStoredLiquid(LiquidType.HEAVYOIL, getStoredLiquid(LiquidType.HEAVYOIL) - 10);
							setStoredLiquid(LiquidType.LUBRICANT, getStoredLiquid(LiquidType.LUBRICANT) + 10);
							
							consume = true;
						}
						else {
							setFailReason("No space for lubricant output.");
							failed = true;
						}
					}
					else {
						setFailReason("Missing heavy oil");
						failed = true;
					}
				}
					
				// Water is checked before heavy oil, so with both missing the reason is water.
				// Light oil gains 20, so it must be at 80 or less.
				if (craftingRecipeName.equals("Heavy Oil Cracking")){
					if (getStoredLiquid(LiquidType.WATER) >= 10){
						if (getStoredLiquid(LiquidType.HEAVYOIL) >= 10){
							
							if (getStoredLiquid(LiquidType.LIGHTOIL) <= 100 - 20){
								setStoredLiquid(LiquidType.HEAVYOIL, getStoredLiquid(LiquidType.HEAVYOIL) - 10);
								setStoredLiquid(LiquidType.WATER, getStoredLiquid(LiquidType.WATER) - 10);
								setStoredLiquid(LiquidType.LIGHTOIL, getStoredLiquid(LiquidType.LIGHTOIL) + 20);
								
								consume = true;
							}
							else {
								setFailReason("No space for light oil output.");
								failed = true;
							}
						}
						else {
							setFailReason("Missing heavy oil");
							failed = true;
						}
					}
					else {
						setFailReason("Need more Water");
						failed = true;
					}
				}
					
				// Same shape as heavy oil cracking, but one unit of light oil becomes one unit of
				// petrol, so petrol needs room for 10.
				if (craftingRecipeName.equals("Light Oil Cracking")){
					if (getStoredLiquid(LiquidType.WATER) >= 10){
						if (getStoredLiquid(LiquidType.LIGHTOIL) >= 10){
							
							if (getStoredLiquid(LiquidType.PETROL) <= 100 - 10){
								setStoredLiquid(LiquidType.LIGHTOIL, getStoredLiquid(LiquidType.LIGHTOIL) - 10);
								setStoredLiquid(LiquidType.WATER, getStoredLiquid(LiquidType.WATER) - 10);
								setStoredLiquid(LiquidType.PETROL, getStoredLiquid(LiquidType.PETROL) + 10);
								
								consume = true;
							}
							else {
								setFailReason("No space for petrol output.");
								failed = true;
							}
						}
						else {
							setFailReason("Missing light oil");
							failed = true;
						}
					}
					else {
						setFailReason("Need more Water");
						failed = true;
					}
				}
				
				if (craftingRecipeName.equals("Sulfuric Acid")){
					if (getStoredLiquid(LiquidType.WATER) >= 10){
						
						ItemStack sulfurStack = null;
						ItemStack ironPlateStack = null;
						
						// Keeps the first input stack similar to each component and stops scanning
						// once both are found.
						for (ItemStack item : getInputItems()) {
							if (sulfurStack == null && MineItems.getIndustrialComponent("Sulfur").isSimilar(item)){
								sulfurStack = item;
							}
							
							if (ironPlateStack == null && MineItems.getIndustrialComponent("Iron Plate").isSimilar(item)){
								ironPlateStack = item;
							}
							
							if (sulfurStack != null && ironPlateStack != null)
								break;
						}
						
						// If both are missing, the second setFailReason overwrites the first, so
						// "Need Iron Plate" is shown.
						if (sulfurStack == null){
							setFailReason("Need Sulfur");
							failed = true;
						}
						
						if (ironPlateStack == null){
							setFailReason("Need Iron Plate");
							failed = true;
						}
						
						// Water was already checked at 10 or more. Here both items must be present
						// and the acid tank must be at 90 or less; the recipe then takes one from
						// each found stack.
						if (sulfurStack != null && ironPlateStack != null && getStoredLiquid(LiquidType.SULFURIC_ACID) <= 100 - 10){
							
							setStoredLiquid(LiquidType.WATER, getStoredLiquid(LiquidType.WATER) - 10);
							
							sulfurStack.setAmount(sulfurStack.getAmount() - 1);
							ironPlateStack.setAmount(ironPlateStack.getAmount() - 1);
							
							setStoredLiquid(LiquidType.SULFURIC_ACID, getStoredLiquid(LiquidType.SULFURIC_ACID) + 10);
							
							consume = true;
						}
						else if (sulfurStack != null && ironPlateStack != null){
							setFailReason("No space for sulfuric acid output.");
							failed = true;
						}
					}
					else {
						setFailReason("Need more Water");
						failed = true;
					}
				}
				
				// Outputs are pushed on every powered cycle, whether or not a recipe ran, so
				// stored outputs keep draining while the input is missing. Water is never pushed
				// from here.
				moveLiquid(LiquidType.OIL);
				moveLiquid(LiquidType.HEAVYOIL);
				moveLiquid(LiquidType.LIGHTOIL);
				moveLiquid(LiquidType.PETROL);
				moveLiquid(LiquidType.LUBRICANT);
				moveLiquid(LiquidType.SULFURIC_ACID);
				
				// Failed recipes cost no action power, and the bubble sound is tied to a recipe
				// that actually ran.
				if (consume){
					getGrid().consumePower(this, getActionPower());
					
					setConsumingPower(true);
					
					playSound = true;
				}
				
			}
			else {
				// A grid without enough action power also counts as a failure, so particles appear
				// for it as well.
				setFailReason("Not enough power for action.");
				failed = true;
			}
			
			if (playerNear){
				// Particles need a player within the far distance only; the sound also needs one
				// within the close distance.
				if (playSound && TUMaths.isPlayerNearby(getLocation(), MineMain.closeDistance)){
					getLocation().getWorld().playSound(
							getLocation(), Sound.BLOCK_BUBBLE_COLUMN_UPWARDS_AMBIENT, 0.30f, 0.70f);
				}
				
				if (failed){
					spawnInactiveParticles();
				}
			}
		}
		
	}
	
	// Splits the stored liquid evenly among connected devices, skipping refineries that take a different input.
	private void moveLiquid(LiquidType type) {
		// Nothing to push; returns before looking up connected devices.
		if (getStoredLiquid(type) == 0) return;
		
		HashSet<Device> devices = LiquidUtil.getConnectedDevices(getLocation().getBlock(), type);
				
		// Iterates over a copy so entries can be removed from the set inside the loop.
		for (Device device : new ArrayList<Device>(devices)) {
			
			if (device instanceof OilRefinery) {
				OilRefinery refinery = (OilRefinery)device;
				
				// A refinery whose recipe maps to no input liquid (null) is kept as a target, and
				// so is every device that is not a refinery.
				if (refinery.getInputLiquid() != null && !refinery.getInputLiquid().equals(type)) {
					devices.remove(device);
				}
			}
		}
		
		if (devices.size() > 0) {
			// Integer division sets the share before any transfer. Example: 25 stored across 3
			// targets gives 8 each, and the remaining 1 stays here. If less is stored than there
			// are targets, the share is 0 and nothing moves.
			int baseLiquidEach = getStoredLiquid(type) / devices.size();
			
			for (Device target : devices){
				
				// Full targets get nothing, and their share is not passed on to the others during
				// this call.
				if (target.getStoredLiquid(type) < target.getMaxLiquid(type)) {
					
					int liquidNeeded = target.getMaxLiquid(type) - target.getStoredLiquid(type);
					
					// Each target gets the smaller of the share and its free space. Example: share
					// 8, target at 95 of 100 needs 5, so it gets 5 and the unused 3 stay in this
					// device.
					if (liquidNeeded > baseLiquidEach){
						target.addLiquid(type, baseLiquidEach);
						
						setStoredLiquid(type, getStoredLiquid(type) - baseLiquidEach);
					}
					else {
						target.addLiquid(type, liquidNeeded);
						
						setStoredLiquid(type, getStoredLiquid(type) - liquidNeeded);
					}
				}
			}
		}
	}
	
	/**
	 * Maps the recipe to the liquid it consumes: null gives oil, both Heavy Oil Cracking and
	 * Lubricant give heavy oil, and an unknown name gives null. Other refineries call this from
	 * moveLiquid to decide whether to accept a liquid.
	 */
	public LiquidType getInputLiquid() {
		
		if (recipe == null)
			return LiquidType.OIL;
		
		if (recipe.equals("Oil Cracking"))
			return LiquidType.OIL;
		else if (recipe.equals("Heavy Oil Cracking"))
			return LiquidType.HEAVYOIL;
		else if (recipe.equals("Light Oil Cracking"))
			return LiquidType.LIGHTOIL;
		else if (recipe.equals("Lubricant"))
			return LiquidType.HEAVYOIL;
		else if (recipe.equals("Sulfuric Acid"))
			return LiquidType.WATER;
		
		return null;
	}
	
	/**
	 * Builds a six-row scrolling interface. Slots 0 to 44 scroll, and the bottom row holds panes
	 * around the left scroll (47), return (49), right scroll (51) and info (53) components.
	 */
	public void openRecipeSelector(Player player){
		ItemStack pane = MainMenu.createGoldPane();
		
		ArrayList<String> oilRecipes = new ArrayList<String>();
		oilRecipes.add("Oil Cracking");
		oilRecipes.add("Heavy Oil Cracking");
		oilRecipes.add("Light Oil Cracking");
		oilRecipes.add("Lubricant");
		oilRecipes.add("Sulfuric Acid");
		
		// Maps the index passed to defineScrolling to a recipe name; the click handler looks it up
		// by the clicked slot number.
		HashMap<Integer,String> stacks = new HashMap<Integer,String>();
		
		class leaderScroller extends TUInterfaceScrolling{

			public leaderScroller(String name, int rows) {
				super(name, rows);
			}
			
			@Override
			public ItemStack defineScrolling(int i) {
				// Indices past the five recipes return null, which leaves those scrolling slots
				// empty.
				if (oilRecipes.size() > i){
					String recipe = oilRecipes.get(i);
					
					ArrayList<String> lore = recipeLore(recipe);
					
					lore.add(MineUtil.colon("Left Click", "Select Recipe"));
					
					ItemStack stack = TUItems.createItem(Material.WATER_BUCKET, MineItems.goldBold() + recipe, lore);
					stacks.put(i, recipe);
					
					return stack;
				}
				
				return null;
			}
			
			@Override
			public void scrollingActionClick(Player player, ItemStack item, 
					InventoryClickEvent event) {
				
				if (stacks.containsKey(event.getSlot())){
					String recipe = stacks.get(event.getSlot());
					
					// Writes the enclosing refinery's recipe field, which the next action tick and
					// updateUI then read, and then reopens the device inventory.
					OilRefinery.this.recipe = recipe;
					
					player.openInventory(OilRefinery.this.getInventory());
					
					player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1.0f, 1.0f);
				}
			}
		}
		
		leaderScroller face = new leaderScroller(ChatColor.GOLD + "" + ChatColor.BOLD + "Recipe Selector", 6);
		
		face.addComponent(MineUtil.createInfoComponent(53, 
				"You can select any recipe for an item you have unlocked otherwise if it's not unlocked it will appear as black concrete."));
		
		// Skips 47, 49, 51 and 53 so the panes do not take the slots of the scroll, return and
		// info components.
		for (int i = 45;i <= 53;i++){
			if (i != 47 && i != 51 && i != 49 && i != 53)
				face.addComponent(new TUIComponent(i, pane));
		}
		
		ArrayList<Integer> scrollingSlots = new ArrayList<Integer>();
		for (int j = 0;j <= 44;j++){
			scrollingSlots.add(j);
		}
		face.setScrollingSlots(scrollingSlots);
		
		class leftScroll extends TUIComponent{

			public leftScroll(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}
			
			/**
			 * Only plays a click sound.
			 */
			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1.0f, 1.0f);
			}
		}
		
		leftScroll leftScroller = new leftScroll(47, MineUtil.getLeftScollingStack());
		
		class rightScroll extends TUIComponent{

			public rightScroll(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}
			
			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1.0f, 1.0f);
			}
		}
		
		rightScroll rightScroller = new rightScroll(51, MineUtil.getRightScrollingStack());
		
		class returnButton extends TUIComponent{

			public returnButton(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}
			
			@Override
			public void onLeftClick(Player player) {
				// Plays a click and returns the player to the device inventory without changing
				// the recipe.
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1.0f, 1.0f);
				
				player.openInventory(OilRefinery.this.getInventory());
			}
		}
		
		returnButton returnButt = new returnButton(49, MainMenu.createReturnArrow());
		face.addComponent(returnButt);

		face.addComponent(leftScroller);
		face.addComponent(rightScroller);
		face.setLeftComp(leftScroller);
		face.setRightComp(rightScroller);
		
		face.updateScrolling();
		face.openInterface(player);
	}
	
	/**
	 * Builds the selector tooltip for a recipe. The amounts are text only and repeat the literals
	 * in action, so the two must be kept in step. An unknown name gives an empty list.
	 */
	private ArrayList<String> recipeLore(String recipe){
		
		ArrayList<String> lore = new ArrayList<String>();
		
		if (recipe.equals("Oil Cracking")){
			lore.add(ChatColor.RED + "- 30 Oil");
			lore.add(ChatColor.GREEN + "+ 10 Petroleum");
			lore.add(ChatColor.GREEN + "+ 10 Heavy Oil");
			lore.add(ChatColor.GREEN + "+ 10 Light Oil");
		}
		
		if (recipe.equals("Heavy Oil Cracking")){
			lore.add(ChatColor.RED + "- 10 Heavy Oil");
			lore.add(ChatColor.RED + "- 10 Water");
			
			lore.add(ChatColor.GREEN + "+ 20 Light Oil");
		}
		
		if (recipe.equals("Light Oil Cracking")){
			lore.add(ChatColor.RED + "- 10 Light Oil");
			lore.add(ChatColor.RED + "- 10 Water");
			
			lore.add(ChatColor.GREEN + "+ 10 Petroleum");
		}
		
		if (recipe.equals("Lubricant")){
			lore.add(ChatColor.RED + "- 10 Heavy Oil");
			
			lore.add(ChatColor.GREEN + "+ 10 Lubricant");
		}
		
		if (recipe.equals("Sulfuric Acid")){
			lore.add(ChatColor.RED + "- 10 Water");
			lore.add(ChatColor.RED + "- 1 Sulfur");
			lore.add(ChatColor.RED + "- 1 Iron Plate");
			
			lore.add(ChatColor.GREEN + "+ 10 Sulfuric Acid");
		}
		
		return lore;
	}
}
