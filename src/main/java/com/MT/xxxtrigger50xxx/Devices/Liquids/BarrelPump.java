/*
 * Turns a hopper into a pump that fills empty barrels from its stored liquid, empties filled
 * barrels into storage, and pushes stored liquid to devices connected by pipe. Each action tick
 * needs grid power and a free output slot. It first spreads each registered liquid type to
 * connected devices, then handles at most one input barrel. targetLiquid is shared by the UI, the
 * slot 13 click handler and action: clicking cycles it, and changeLiquid keeps only that type
 * registered in storage.
 */
package com.MT.xxxtrigger50xxx.Devices.Liquids;

import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.MineUtil;

import java.util.ArrayList;
import java.util.HashSet;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class BarrelPump extends Device{
	
	private static final long serialVersionUID = -3929401797254221315L;

	/**
	 * Starts with water as the only registered liquid, capacity 1000, matching the initial
	 * targetLiquid; action checks the grid for the action power of 1 on each tick.
	 */
	public BarrelPump(Location loc) {
		super(loc);
		setMaterial("HOPPER");
		deviceName = "Barrel Pump";
		setActionTimer(1);
		setActionPower(1);
		setIdlePower(1);
		setOpenable(true);
		setGridRange(0);
		setUseUI(true);
		setStoreForm(true);
		useAutoSlots();
		setUsingAutoUI(true);
		addLiquidType(LiquidType.WATER, 1000);
	}
	
	@Override
	public ArrayList<String> stackDescription(){
		ArrayList<String> lore = new ArrayList<>();
		lore.add("- Input slots are used to barrel liquids.");
		lore.add("- Input slots also are used to empty barrels.");
		lore.add("- Output slots will provide the filled or emptied barrels.");
		lore.add("- Requires a connected liquid pipe to empty / fill barrels.");

		return lore;
	}

	/**
	 * Builds the slot 13 display: the device item showing the target liquid and one lore line per
	 * liquid type holding more than zero; the Stored Liquids heading is removed again when no type
	 * had any.
	 */
	@Override
	public void updateUI() {
		useAutoUI();
		ItemStack stack = TUItems.setModelData(getDeviceStack(), 9527);
		ArrayList<String> lore = new ArrayList<>();
		lore.add(MineUtil.colon("Target Liquid", targetLiquid+""));
		lore.add(" ");
		lore.add(MineItems.whiteBold()+"Stored Liquids");
		
		boolean showingAny = false;
		for(LiquidType type : LiquidType.values()){
			if(this.getStoredLiquid(type) > 0){
				showingAny = true;
				lore.add(ChatColor.WHITE+"- "+getStoredLiquid(type)+" "+type.toString());
			}
		}
		
		TUItems.addLore(stack, lore);	
		if(!showingAny){
			TUItems.removeLoreNoColor(stack, "Stored Liquids");
		}
		
		getInventory().setItem(13, stack);
	}
	
	private LiquidType targetLiquid = LiquidType.WATER;
	/**
	 * Only slot 13 reacts: each click moves targetLiquid to the next LiquidType constant in
	 * declaration order, and a null target is reset to WATER without calling changeLiquid.
	 */
	@Override
	public void onUIClick(InventoryClickEvent event){
		Player player = (Player) event.getWhoClicked();
		if(event.getSlot() == 13){
			if(targetLiquid == null){
				targetLiquid = LiquidType.WATER;
				player.playSound(player, Sound.UI_BUTTON_CLICK, 1, 1);
			}else{
				boolean next = false;
				for(LiquidType type : LiquidType.values()){
					if(next){
						targetLiquid = type;
						next = false;
						changeLiquid();
						break;
					}
					if(type.equals(targetLiquid)){next=true;}
				}
				
				// next is still true only when the target was the last constant, because the loop
				// never reached a following type; the target then wraps to the first constant.
				if(next){//if last
					targetLiquid = LiquidType.values()[0];
				}
				changeLiquid();
				player.playSound(player, Sound.UI_BUTTON_CLICK, 1, 1);
			}
			
			
		}
	}
	/**
	 * Refreshes the UI, then makes the target the only registered liquid: the target gets capacity
	 * 1000 and removeLiquidType is called for every other type.
	 */
	private void changeLiquid(){
		updateUI();
		
		for(LiquidType type : LiquidType.values()){
			if(type.equals(targetLiquid)){
				addLiquidType(type, 1000);
			}else{
				removeLiquidType(type);
			}
		}
	}
	
	@Override
	public void action() {
		// Without a grid or enough grid power the tick ends at once, without setting a fail
		// reason.
		if(getGrid() == null||!getGrid().hasPower(this.getActionPower())){return;}
		
		if(this.getOutputSlot() == -1){
			setFailReason("No output space");
			return;
		}
		
		boolean didAnything = false;
		
		if(targetLiquid == null){
			targetLiquid = LiquidType.WATER;
			changeLiquid();
		}
		
		boolean playerNear = TUMaths.isPlayerNearby(getLocation(), 8);
		
		// Stored liquid is pushed out before barrels are handled, so liquid taken from a barrel
		// emptied this tick is first offered on the next tick.
		for(LiquidType type : this.getLiquidTypes()){
			HashSet<Device> connectedDevice = LiquidUtil.getConnectedDevices(getLocation().getBlock(), type);
			this.moveLiquids(connectedDevice, type, playerNear);
		}
		
		// The break at the end of the body is only reached after a barrel is filled or emptied, so
		// at most one barrel is processed per tick.
		for(ItemStack input : this.getInputItems()){
			if(!input.getType().equals(Material.BARREL)){continue;}
			if(!MineItems.isBarrelStack(input)){continue;}
			
			if(TUItems.hasLoreLineNoColor(input, "Stored: ")){
				//empty
				LiquidType storedLiquid = LiquidType.valueOf(ChatColor.stripColor(TUItems.getLoreLineNoColor(input, "Stored: ").split(": ")[1]));
				// Each barrel holds 100 units, so emptying needs 100 free capacity; with capacity
				// 1000 and 950 stored, the barrel is skipped.
				if(this.getMaxLiquid(storedLiquid) - this.getStoredLiquid(storedLiquid) < 100){continue;}//if no room
				
				//empty that barrel
				input.setAmount(input.getAmount()-1);
				getInventory().setItem(this.getOutputSlot(), MineItems.getBarrelStack());
				this.addLiquid(storedLiquid, 100);
				didAnything = true;
				if(playerNear){
					getLocation().getBlock().getWorld().playSound(getLocation(), Sound.ITEM_BUCKET_EMPTY, 0.5f, 0.8f);
				}
				
			}else{
				if(this.getStoredLiquid(targetLiquid) < 100){continue;}//if not enough
				
				//Fill that barrel
				ItemStack stack = input.clone();
				stack.setAmount(1);
				TUItems.addLore(stack, MineUtil.colon("Stored", targetLiquid.toString()));
				input.setAmount(input.getAmount()-1);
				getInventory().setItem(this.getOutputSlot(), stack);
				didAnything = true;
				if(playerNear){
					getLocation().getBlock().getWorld().playSound(getLocation(), Sound.ITEM_BUCKET_FILL, 0.5f, 0.8f);
				}
				this.removeLiquid(targetLiquid, 100);
			}
			break;
		}
		
		if(!didAnything){
			this.setFailReason("No barrels to fill or empty.");
		}
	}
	/**
	 * Offers each connected device an equal share of 100, using integer division, and fills a
	 * device only up to its free room. With 3 devices each gets at most 33, and the leftover 1 is
	 * not offered. Full devices are skipped, and the bottle sound plays only if at least one
	 * device was not full.
	 */
	private void moveLiquids(HashSet<Device> devices, LiquidType liquidType, boolean playerNear){
		if(devices.size() <= 0){return;}

		boolean liquidGiven = false;
		
		int baseLiquidEach = 100 / devices.size();
		for(Device device : devices){

			if(device.getStoredLiquid(liquidType) >= device.getMaxLiquid(liquidType)){continue;}
			
			liquidGiven = true;

			int liquidNeeded = device.getMaxLiquid(liquidType)-device.getStoredLiquid(liquidType);

			if(liquidNeeded > baseLiquidEach){//Give liquid normally
				device.addLiquid(liquidType, baseLiquidEach);
				this.removeLiquid(liquidType, baseLiquidEach);
				
			}else{//Fill to max
				device.addLiquid(liquidType, liquidNeeded);
				this.removeLiquid(liquidType, liquidNeeded);
			}
		}
		if(playerNear && liquidGiven){
			getLocation().getBlock().getWorld().playSound(getLocation(), Sound.ITEM_BOTTLE_FILL, 0.5f, 0.8f);
		}
	}
}
