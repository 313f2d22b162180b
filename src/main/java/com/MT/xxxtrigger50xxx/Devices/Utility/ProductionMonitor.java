/*
 * Shows per-item production statistics of the device's power grid as icons in a six-row inventory.
 * updateUI draws a gold bottom frame with an info icon, clears the 45 content slots, then builds
 * one icon per key of the grid's minute log. Each icon's lore holds that key's rate per second,
 * minute and hour plus its separate production and consumption amounts. A click in the UI rebuilds
 * the view, and action does nothing on its own. addRecipe registers the crafting recipe only when
 * no RecipeData exists yet for the device stack.
 */
package com.MT.xxxtrigger50xxx.Devices.Utility;

import com.MT.triggersUtility.TUInterface.TUInventory;
import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.Guide.MainMenu;
import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.MineMain;
import com.MT.xxxtrigger50xxx.MineUtil;
import com.MT.xxxtrigger50xxx.Recipes.RecipeData;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

public class ProductionMonitor extends Device{

	private static final long serialVersionUID = -3339401797254451315L;

	public ProductionMonitor(Location loc) {
		super(loc);
		setMaterial("OBSERVER");
		deviceName = "Production Monitor";
		setActionTimer(1);
		setActionPower(0);
		setIdlePower(3);
		setOpenable(true);
		setGridRange(0);
		setUseUI(true);
		setStoreForm(false);
	}
	
	@Override
	public void recreateInv() {
		// Six rows give 54 slots: slots 0 to 44 are the content area and 45 to 53 the frame row
		// that updateUI fills.
		inv = TUInventory.createInventory(ChatColor.GOLD+""+ChatColor.BOLD+deviceName,6,deviceName);
	}

	@Override
	public ArrayList<String> stackDescription() {
		ArrayList<String> lore = new ArrayList<String>();
		lore.add("- This device can display production stats!");
		lore.add("- Stat are from all devices on the power grid!");
		return lore;
	}

	@Override
	public void updateUI() {
		//bottom frame
		for(int i = 45; i < 54;i++) {
			// The info icon placed at 49 afterwards replaces the middle pane of this frame.
			getInventory().setItem(i, MainMenu.createGoldPane());
		}
		//info icon
		getInventory().setItem(49, createInfoIcon());
		
		//clear screen
		ItemStack air = new ItemStack(Material.AIR);
		for(int i = 0; i < 45;i++) {
			// The content is wiped before each rebuild so that icons for keys no longer in the log
			// do not linger.
			inv.setItem(i, air);
		}
		int slot = 0;
		if(getGrid() != null) {
			HashMap<String,Integer> minLog = getGrid().getMinuteLog();
			HashMap<String,Integer> minLogPos = getGrid().getMinuteLogType(true);
			HashMap<String,Integer> minLogNeg = getGrid().getMinuteLogType(false);
			
			//now loop and build out slot stacks
			for(String key : new ArrayList<String>(minLog.keySet())) {
				
				//log values and rates
				int minuteRate = minLog.get(key);
				// Worked example: a minute rate of 90 gives 1.5/s and 5400/h, while -30 gives
				// -0.5/s and -1800/h.
				double secondRate = TUMaths.roundDouble(minuteRate / 60.0, 2);
				int hourlyRate = minuteRate * 60;
				
				//create some of the lore we will initially need
				ArrayList<String> lore = new ArrayList<String>();
				String symbol = ""+ChatColor.GREEN+"\u2191";
				// A rate of exactly zero keeps the green up arrow, because only negative values
				// switch to red.
				if(minuteRate < 0) {
					symbol = ""+ChatColor.RED+"\u2193";
				}
				
				//add rate info
				lore.add(" ");
				lore.add(MineItems.whiteBold()+"Production Rate");
				lore.add(MineItems.whiteBold()+"----------------");
				lore.add(symbol+" "+secondRate+"/s");
				lore.add(symbol+" "+minuteRate+"/m");
				lore.add(symbol+" "+hourlyRate+"/h");
				
				lore.add(" ");
				
				lore.add(MineItems.whiteBold()+"Production Amount");
				lore.add(MineItems.whiteBold()+"----------------");
				//the amount of production
				if(minLogPos.containsKey(key)) {
					lore.add(ChatColor.GREEN+"\u2191 "+minLogPos.get(key)+"/m");
				}
				
				//the amount of consumption
				if(minLogNeg.containsKey(key)) {
					lore.add(ChatColor.RED+"\u2193 "+minLogNeg.get(key)+"/m");
				}
				
				//get the material
				Material mat = Material.PAPER;
				String name = key;
				//check match for material
				if(Material.matchMaterial(key) != null) {
					mat = Material.matchMaterial(key);
					name = MineUtil.formatMaterialName(mat);
				}else {
					//now check if its a custom component
					ItemStack comp = MineItems.getIndustrialComponent(key);
					if(comp != null) {
						mat = comp.getType();
					}	
				}
				
				ItemStack stack = TUItems.createItem(mat, MineItems.goldBold() + name, lore);
				
				//set the item into the inv
				inv.setItem(slot, stack);
				slot++;
				
				//only 45 slots should be used
				if(slot >= 45) {
					break;
				}
			}
		}
	}

	@Override
	public void onUIClick(InventoryClickEvent event) {
		Player player = (Player)event.getWhoClicked();
		// Every click just refreshes the statistics; the clicked slot is ignored.
		updateUI();
		player.playSound(player, Sound.UI_BUTTON_CLICK, 0.5F, 1);
	}

	@Override
	public void action() {
		
	}

	@Override
	public void visualUpdate(boolean nearbyPlayer) {
		visualIconUpdate(nearbyPlayer, Material.GOLD_INGOT, 1.0);
	}
	
	public static void addRecipe() {
		ItemStack stack = new ProductionMonitor(null).getDeviceStack();
		RecipeData data = RecipeData.getRecipeData(stack);
		// When recipe data already exists for this stack, nothing is registered again.
		if(data == null){
			data = new RecipeData();
			ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(),data.getFileName()),stack);
			
			recipe.shape("SSS","SCS","SRS");
			recipe.setIngredient('C',Material.COMPARATOR);
			recipe.setIngredient('R',Material.REDSTONE_BLOCK);
			recipe.setIngredient('S',Material.SMOOTH_STONE);
			
			data.setRecipe(recipe);
			data.setCraftingDevice("Basic Assembler");
			data.setRecipeID(ChatColor.stripColor(stack.getItemMeta().getDisplayName()));
		}
	}
}
