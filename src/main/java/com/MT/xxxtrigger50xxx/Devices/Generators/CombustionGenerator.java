/*
 * Burns solid fuel to add 15 power per action to its grid. While a player is within the distant
 * range it works on the real furnace block; otherwise it consumes a remembered fuel stack in
 * memory. Each action runs updateMode first, then that mode's fuel step, then adds power while
 * burnTimer is positive, and last counts burnTimer down. burnTimer is kept across both modes and
 * serialization, while isPhysicalMode, furnaceInstance and vFuel are transient and rebuilt when
 * the mode switches.
 */
package com.MT.xxxtrigger50xxx.Devices.Generators;

import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.MineMain;
import com.MT.xxxtrigger50xxx.MineUtil;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Furnace;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.ItemStack;

public class CombustionGenerator extends Device {
	private static final long serialVersionUID = -3929409797254451315L;
	
	public CombustionGenerator(Location loc) {
		super(loc);
		setMaterial("FURNACE");
		deviceName = "Combustion Generator";
		setActionTimer(1);
		setOpenable(true);
		setGridRange(10);
		setStoreForm(false);
		setPowerGen(15);
		
		ArrayList<Integer> slots = new ArrayList<>();
		slots.add(0); slots.add(1); slots.add(2);
		setClickableSlots(slots);

		setPollutionGen(10);
		
	}

	@Override
	public ArrayList<String> stackDescription() {
		ArrayList<String> lore = new ArrayList<String>();
		lore.add("- Burns fuel supply but outputs power to the connected grid.");
		lore.add("- Fuel sources don't change the amount of power produced.");
		lore.add("- As long as the device is burning, power is being made.");
		lore.add("- Fuel burns twice as long.");
		return lore;
	}
	
	@Override
	public void updateUI() {
		
	}
	
	@Override
	public void visualUpdate(boolean hasViewers) {
		
	}

	/**
	 * Transient, so a loaded device starts virtual and its first action near a player goes through
	 * toPhysicalMode, which sets furnaceInstance before physicalAction reads it.
	 */
	public transient boolean isPhysicalMode = false;
	@Override
	public void action() {
		if (getGrid() != null) {

			updateMode();
			
			if (isPhysicalMode == true) {
				physicalAction();
			} else {
				virtualAction();
			}

			// Refuelling runs before this check, so an action that starts with burnTimer at 0 and
			// finds fuel still produces power. The decrement below lets burnTimer fall under zero
			// while idle, and every check treats that like zero.
			if (burnTimer > 0) {
				getGrid().addPower(this, getPowerGen());
				setProducingPower(true);
			} else { 
				setProducingPower(false);
			}
			
			burnTimer--;
		}
	}
	
	@Override
	public void cleanup() {
		
	}
	
	/**
	 * Counted in actions as burnSeconds times two, so fuel with 10 burn seconds gives 20 actions
	 * of 15 power.
	 */
	private int burnTimer = 0;
	private transient Furnace furnaceInstance;
	private transient ItemStack vFuel;
	private void virtualAction() {
		if (burnTimer <= 0 && TUItems.isValid(vFuel) && vFuel.getAmount() > 0 && MineUtil.burnSeconds(vFuel.getType()) > 0) {
			burnTimer = MineUtil.burnSeconds(vFuel.getType()) * 2;
			
			// A lava bucket is turned into an empty bucket instead of losing one item from the
			// stack.
			if (vFuel.getType().equals(Material.LAVA_BUCKET) == false) {
				logItem(vFuel, -1);
				vFuel.setAmount(vFuel.getAmount() - 1);
			} else {
				vFuel.setType(Material.BUCKET);
			}
		}
	}
	private void physicalAction() {
		if (burnTimer <= 0) {
			ItemStack fuel = furnaceInstance.getInventory().getFuel();
			if (TUItems.isValid(fuel) && fuel.getAmount() > 0 && MineUtil.burnSeconds(fuel.getType()) > 0) {
				burnTimer = MineUtil.burnSeconds(fuel.getType()) * 2;
				if (fuel.getType().equals(Material.LAVA_BUCKET) == false) {
					logItem(fuel, -1);
					fuel.setAmount(fuel.getAmount() - 1);
				} else {
					fuel.setType(Material.BUCKET);
				}
			}
		}
		
		Furnace furnace = getFurnace();
		// Keeps the block visibly lit for the remaining burn; 20 game ticks per second, so 40
		// actions left gives a burn time of 800, at most the largest short.
		if (furnace.getBurnTime() <= 0) {
			furnace.setBurnTime((short) Math.min(burnTimer * 20, Short.MAX_VALUE));
			furnace.update();
		}
		
		if (TUMaths.isPlayerNearby(getLocation(), MineMain.closeDistance)) {
			updateSmeltSlot();
		}
	}
	
	/**
	 * Switches only when the nearby check disagrees with the current mode, so the furnace block is
	 * read once per switch.
	 */
	private void updateMode() {
		if (TUMaths.isPlayerNearby(getLocation(), MineMain.distantDistance)) {
			if (isPhysicalMode == false) {
				toPhysicalMode();
			}
		} else {
			if (isPhysicalMode == true) {
				toVirtualMode();
			}
		}
	}
	private void toVirtualMode() {
		isPhysicalMode = false;
		
		Furnace furnace = (Furnace) getLocation().getBlock().getState();
		FurnaceInventory finv = furnace.getInventory();
		
		// Cleared first so that fuel from an earlier virtual period is not reused when the furnace
		// slot is now empty.
		vFuel = null;
		if (TUItems.isValid(finv.getFuel())) {
			vFuel = finv.getFuel();
		}
	}
	private void toPhysicalMode() {
		isPhysicalMode = true;
		furnaceInstance = (Furnace) getLocation().getBlock().getState();
		// An idle generator clears the block's burn time so the furnace does not appear lit.
		if (burnTimer <= 0) {
			furnaceInstance.setBurnTime((short) 0);
			furnaceInstance.update();
		}
		if (vFuel != null && vFuel.getAmount() > 0) {
			furnaceInstance.getInventory().setFuel(vFuel);
		}
	}
	/**
	 * Shows a status item in the smelting slot: green while burnTimer is positive, red with No
	 * Fuel otherwise.
	 */
	private void updateSmeltSlot() {
		Material mat = Material.GREEN_CONCRETE;
		String str = ChatColor.GREEN + "" + ChatColor.BOLD + "Producing Power";
		int modelID = 9536;
		if (burnTimer <= 0) {
			str = ChatColor.RED + "" + ChatColor.BOLD + "No Fuel";
			mat = Material.RED_CONCRETE;
			modelID = 9535;
		}

		furnaceInstance.getInventory().setSmelting(TUItems.setModelData(TUItems.createItem(mat, str), modelID));
	}
	public Furnace getFurnace() {
		return (Furnace) getLocation().getBlock().getState();
	}
}
