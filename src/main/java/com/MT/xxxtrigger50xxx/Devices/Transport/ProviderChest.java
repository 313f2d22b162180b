/*
 * A chest-shaped device that needs no power and does nothing per tick; its auto-slot UI holds the
 * stock, which getStoredStacks finds by similarity and removeInputAmount draws down.
 */
package com.MT.xxxtrigger50xxx.Devices.Transport;

import com.MT.xxxtrigger50xxx.Devices.Device;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class ProviderChest extends Device{

	private static final long serialVersionUID = 4718210553630914862L;

	public ProviderChest(Location loc) {
		super(loc);
		setMaterial("CHEST");
		deviceName = "Provider Chest";
		setActionTimer(1);
		setActionPower(0);
		setIdlePower(0);
		setOpenable(true);
		setGridRange(0);
		setUseUI(true);
		useAutoSlots();
	}

	@Override
	public ArrayList<String> stackDescription() {
		ArrayList<String> lore = new ArrayList<String>();
		lore.add("- Items in its input slots are offered to requester chests.");
		lore.add("- Logistic bots pick them up from its output slots.");
		return lore;
	}

	@Override
	public void updateUI() {
		// Runs each cycle while someone views the UI, so the information icon shows current power
		// and fail reason.
		useAutoUI();
	}

	@Override
	public void action() {
		//the roboport does the work
	}

	/**
	 * The stored stacks (input slots) similar to like.
	 */
	public ArrayList<ItemStack> getStoredStacks(ItemStack like) {
		ArrayList<ItemStack> stacks = new ArrayList<ItemStack>();
		for(ItemStack stack : getInputItems()) {
			// isSimilar ignores amount, so stacks of any size match.
			if(stack.isSimilar(like)) {
				stacks.add(stack);
			}
		}
		return stacks;
	}

	/**
	 * Takes the stack's amount of similar items out of the input slots.
	 */
	public void removeInputAmount(ItemStack stack) {
		int left = stack.getAmount();
		// Takes from similar stacks in slot order until the request is met: asking 10 from stacks
		// of 4 and 8 leaves 0 and 2.
		for(ItemStack stored : getStoredStacks(stack)) {
			int taken = Math.min(left, stored.getAmount());
			stored.setAmount(stored.getAmount() - taken);
			left = left - taken;
			if(left <= 0) {
				return;
			}
		}
	}
}
