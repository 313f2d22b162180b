/*
 * Runs a blast furnace as a boiler that burns fuel from the furnace's fuel slot to turn piped-in
 * water into steam, then pushes that steam to connected devices. Each action tick caches the block
 * state if needed and moves existing steam. While fuel burns it converts water to steam. Then it
 * counts burnSeconds down and loads the next fuel item once it reaches zero. visualUpdate keeps
 * the furnace's burn display in step with burnSeconds and shows the water and steam levels in the
 * smelting and result slots.
 */
package com.MT.xxxtrigger50xxx.Devices.Liquids;

import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.MineMain;
import com.MT.xxxtrigger50xxx.MineUtil;

import java.util.ArrayList;
import java.util.HashSet;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlastFurnace;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.ItemStack;

public class Boiler extends Device{

	
	private static final long serialVersionUID = -3929409797254451315L;

	public Boiler(Location loc) {
		super(loc);
		setMaterial("BLAST_FURNACE");
		deviceName = "Boiler";
		setActionTimer(1);
		setOpenable(true);
		setGridRange(5);
		setStoreForm(false);
		// Only a 100-unit water tank is registered; steam is held in the steam field, not as a
		// stored liquid.
		this.addLiquidType(LiquidType.WATER, 100);
		ArrayList<Integer> slots = new ArrayList<>();
		slots.add(0);
		slots.add(1);
		// In a furnace inventory, slots 0 and 1 are the smelting and fuel slots.
		setClickableSlots(slots);
		this.setNeedsPower(false);
		this.setAllowPowerIndicator(false);
		this.setPollutionGen(35);
	}
	
	@Override
	public ArrayList<String> stackDescription(){
		ArrayList<String> lore = new ArrayList<>();
		lore.add(ChatColor.RED+"- "+WATER_PER_CYCLE+"\uD83D\uDCA7");
		lore.add(ChatColor.GREEN+"+ "+this.generatedSteam+"\uD83D\uDCA8");
		lore.add("- Burns fuel to create steam.");
		lore.add("- Burns fuel twice as long.");
		lore.add("- Requires water piping connection.");

		return lore;
	}

	/**
	 * generatedSteam is the steam added for each burning second; skipVisualSeconds throttles how
	 * often visualUpdate rewrites the furnace burn time.
	 */
	private int generatedSteam = 18, skipVisualSeconds = 0;
	/**
	 * These fields are transient, so burn progress and the cached furnace are lost on
	 * deserialization; action fetches the block state again while linkedFurnace is null.
	 */
	private transient int burnSeconds = 0;
	/**
	 * Steam waiting to be pushed, kept between 0 and 100 by the cap in action and the shares in
	 * moveSteam.
	 */
	public int steam = 0;
	public transient BlastFurnace linkedFurnace;
	@Override
	public void updateUI() {
		
		
	}
	
	@Override
	public void visualUpdate(boolean nearby){
		// While burning, the burn time is rewritten and then skipped for the next burnSeconds
		// calls when no player is near; a nearby player zeroes the countdown, so the next call
		// writes again.
		if(burnSeconds>0){
			if(skipVisualSeconds <= 0){
				if(nearby){
					ItemStack fuel = linkedFurnace.getInventory().getFuel();
					// Burn time is in ticks: seconds times 20 plus one extra second, capped at
					// 32767; 2000 seconds gives 40020, which is cut to 32767.
					linkedFurnace.setBurnTime((short)Math.min(burnSeconds*20 + 20, Short.MAX_VALUE));
					linkedFurnace.update();
					// Puts back the fuel item read before update(), so the fuel slot keeps that
					// item after the state write.
					linkedFurnace.getInventory().setFuel(fuel);
				}
				skipVisualSeconds = burnSeconds;
			}else{
			
				if(nearby){
					skipVisualSeconds = 0;
				}else{
					skipVisualSeconds--;
				}
			}
		}
		
		boolean playerReallyClose = TUMaths.isPlayerNearby(getLocation(), MineMain.closeDistance);
		if(playerReallyClose){
			this.updateInventoryView();
		}
	}

	@Override
	public void action() {
		if(linkedFurnace == null){
			linkedFurnace = (BlastFurnace) getLocation().getBlock().getState();
		}
		
		if(getGrid() == null){return;}
		
		// Steam moves before this tick's generation, so newly made steam is first offered on the
		// next tick.
		if(steam > 0){
			//push steam to properly connected devices
			this.moveSteam();
		}
		
		if(burnSeconds > 0){
			//generate pollution
			this.createPollution(true);
			
			// Each burning second turns 30 water into 18 steam, capped at 100; with less than 30
			// water the fuel still burns but no steam is made.
			if(hasLiquid(LiquidType.WATER, WATER_PER_CYCLE)){
				this.removeLiquid(LiquidType.WATER, WATER_PER_CYCLE);
				steam += generatedSteam;
				if(steam > 100){steam = 100;}
			}
		}
		
		// Decrementing before the refuel check lets a new fuel item start on the same tick the old
		// one runs out.
		if(burnSeconds > 0){burnSeconds--;}
		if(burnSeconds == 0){
			skipVisualSeconds = 0;
			
			//refuel
			ItemStack fuelStack = this.linkedFurnace.getInventory().getFuel();
			// Empty buckets are not burned, so an emptied lava bucket left in the slot stops
			// refuelling until it is replaced.
			if(fuelStack != null && !fuelStack.getType().equals(Material.BUCKET)){
				
				int amount = fuelStack.getAmount();
				// Fuel lasts twice its MineUtil.burnSeconds value; an item rated at 80 seconds
				// lasts 160 action calls.
				burnSeconds = MineUtil.burnSeconds(fuelStack.getType())*2;
				linkedFurnace.setBurnTime((short)Math.min(burnSeconds*20, Short.MAX_VALUE));
				this.logItem(fuelStack, -1);
				
				if(amount-1 > 0){
					fuelStack.setAmount(amount-1);
					linkedFurnace.getInventory().setFuel(fuelStack);
				}else{
					// When the last item is used, a lava bucket is replaced by an empty bucket and
					// any other fuel by air.
					if(!fuelStack.getType().equals(Material.LAVA_BUCKET)){
						linkedFurnace.getInventory().setFuel(new ItemStack(Material.AIR));
					}else{
						linkedFurnace.getInventory().setFuel(new ItemStack(Material.BUCKET));
					}
				}
				
				boolean playerClose = TUMaths.isPlayerNearby(getLocation(), MineMain.distantDistance);
				this.visualUpdate(playerClose);
				
			}
		}
		
	}

	/**
	 * Shows the water and steam levels as display items in the smelting and result slots; it does
	 * nothing until the first action sets linkedFurnace.
	 */
	private void updateInventoryView(){
		if(linkedFurnace == null){return;}
		FurnaceInventory finv = linkedFurnace.getInventory();
		
		ArrayList<String> lore = TUItems.basicLore(MineUtil.colon("Stored Water", getStoredLiquid(LiquidType.WATER)+"/"+getMaxLiquid(LiquidType.WATER)));
		if(!hasLiquid(LiquidType.WATER, WATER_PER_CYCLE)) {
			lore.add(ChatColor.RED+"- Need more water!");
		}
		finv.setSmelting(TUItems.setModelData(TUItems.createItem(Material.WATER_BUCKET, MineItems.goldBold()+"Stored Water", lore), 9530));
		
		
		ArrayList<String> lore2 = TUItems.basicLore(MineUtil.colon("Stored Steam", steam+"/"+100));
		finv.setResult(TUItems.setModelData(TUItems.createItem(Material.GLASS, MineItems.goldBold()+"Stored Steam", lore2), 9528));
	}
	
	private final int WATER_PER_CYCLE = 30;

	private void moveSteam(){
		HashSet<Device> devices = LiquidUtil.getConnectedDevices(getLocation().getBlock(), LiquidType.STEAM);
		
		if(devices.size() <= 0){return;}
		
		// Splits the current steam evenly using integer division; with 50 steam and 3 devices each
		// gets at most 16, and the leftover 2 stays. Devices already full of steam are skipped,
		// and others are filled only up to their free room.
		int baseSteamEach = steam / devices.size();
		
		for(Device device : devices){
			if(device.getStoredLiquid(LiquidType.STEAM) >= device.getMaxLiquid(LiquidType.STEAM)){continue;}

			int liquidNeeded = device.getMaxLiquid(LiquidType.STEAM)-device.getStoredLiquid(LiquidType.STEAM);

			if(liquidNeeded > baseSteamEach){//Give steam normally
				device.addLiquid(LiquidType.STEAM, baseSteamEach);
				steam -= baseSteamEach;
				
			}else{//Fill to max
				device.addLiquid(LiquidType.STEAM, liquidNeeded);
				steam -= liquidNeeded;
			}
			
		}
		
	}
}
