package com.MT.xxxtrigger50xxx.Devices.Transport;

import com.MT.xxxtrigger50xxx.Devices.Device;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class RequesterChest extends Device{

	private static final long serialVersionUID = -6021835479914720937L;

	//what each bot on its way here carries
	private transient HashMap<LogisticBot,ItemStack> incoming;

	public RequesterChest(Location loc) {
		super(loc);
		setMaterial("TRAPPED_CHEST");
		deviceName = "Requester Chest";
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
		lore.add("- Lay items in its input slots to request that many of them.");
		lore.add("- Logistic bots deliver them to its output slots.");
		return lore;
	}

	@Override
	public void updateUI() {
		useAutoUI();
	}

	@Override
	public void action() {
		//the roboport does the work
	}

	/**
	 * The map is transient, so after loading it starts empty here and bots already in flight no
	 * longer count as incoming.
	 */
	private HashMap<LogisticBot,ItemStack> getIncoming() {
		if(incoming == null) {
			incoming = new HashMap<LogisticBot,ItemStack>();
		}
		return incoming;
	}

	/**
	 * Each requested item (a single item as key) with how many are still missing after what the
	 * output slots hold and what bots are bringing. Fully covered requests are left out.
	 */
	public HashMap<ItemStack,Integer> getOpenRequests() {
		// Output slots may be empty; isSimilar is false for null, so count skips them.
		ArrayList<ItemStack> held = new ArrayList<ItemStack>();
		for(int slot : getOutputSlots()) {
			held.add(getInventory().getItem(slot));
		}
		held.addAll(getIncoming().values());
		HashMap<ItemStack,Integer> requests = new HashMap<ItemStack,Integer>();
		for(ItemStack request : getInputItems()) {
			// Keyed by a single item so that stacks of any size share one entry. containsKey keeps
			// a type that sits in two input slots from being counted twice.
			ItemStack key = request.clone();
			key.setAmount(1);
			if(!requests.containsKey(key)) {
				// Example: inputs ask for 32 and 32, the outputs hold 20 and a bot brings 30, so
				// 14 are still missing.
				requests.put(key, count(getInputItems(), key) - count(held, key));
			}
		}
		requests.values().removeIf(missing -> missing <= 0);
		return requests;
	}

	private static int count(Iterable<ItemStack> stacks, ItemStack like) {
		int count = 0;
		for(ItemStack stack : stacks) {
			if(like.isSimilar(stack)) {
				count = count + stack.getAmount();
			}
		}
		return count;
	}

	public void addIncomingItem(LogisticBot bot, ItemStack stack) {
		getIncoming().put(bot, stack);
	}

	/**
	 * The bot has arrived: it no longer counts as incoming and its cargo goes into the output slots.
	 * What does not fit, or everything if the chest was broken meanwhile, drops at the chest.
	 */
	public void deliver(LogisticBot bot, ItemStack cargo) {
		// Removed first, even for null cargo, so the bot always stops counting as incoming.
		getIncoming().remove(bot);
		if(cargo == null) {
			return;
		}
		int left = cargo.getAmount();
		// Fills the slots only while this object is still the device at its location; otherwise
		// all of the cargo drops.
		if(Device.getDevice(getLocation()) == this) {
			Inventory inv = getInventory();
			for(int slot : getOutputSlots()) {
				ItemStack stack = inv.getItem(slot);
				if(stack == null || stack.getAmount() <= 0) {
					// An empty slot starts as a zero-amount copy of the cargo so the filling step
					// below serves it too.
					stack = cargo.clone();
					stack.setAmount(0);
				}else if(!stack.isSimilar(cargo)) {
					continue;
				}
				// Example: with 50 left, a slot holding 40 of a maximum 64 takes 24 and leaves 26.
				int added = Math.min(left, stack.getMaxStackSize() - stack.getAmount());
				stack.setAmount(stack.getAmount() + added);
				inv.setItem(slot, stack);
				left = left - added;
				if(left <= 0) {
					return;
				}
			}
		}
		ItemStack rest = cargo.clone();
		rest.setAmount(left);
		getLocation().getWorld().dropItemNaturally(getLocation(), rest);
	}
}
