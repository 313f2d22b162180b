package com.MT.xxxtrigger50xxx.Devices.Transport;

import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.MineMain;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/**
 * A logistic robot out on one trip. It has no entity: each leg of the trip is a delay that grows
 * with the distance flown.
 */
public class LogisticBot {

	//ticks needed to fly one block
	private static final int ticksPerBlock = 5;

	private Roboport home;
	private ItemStack cargo;

	public LogisticBot(Roboport home) {
		this.home = home;
	}

	/**
	 * Flies to the provider and takes what is staged in fromSlot, carries it to the requester and
	 * flies home. Each leg is its own task, so the bot docks exactly once whatever happens before.
	 */
	public void giveLogisticMoveOrder(RequesterChest to, ProviderChest from, int fromSlot, ItemStack stack) {
		// Leg times add up from the start: 10, 20 and 10 blocks give 51, 152 and 203 ticks.
		long pickUp = flightTime(home.getLocation(), from.getLocation());
		long dropOff = pickUp + flightTime(from.getLocation(), to.getLocation());
		long back = dropOff + flightTime(to.getLocation(), home.getLocation());
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), () -> {
			ItemStack staged = from.getInventory().getItem(fromSlot);
			//the chest may be gone or someone may have taken the staged items
			if(Device.getDevice(from.getLocation()) == from && stack.isSimilar(staged)) {
				cargo = staged.clone();
				// At most what is still staged: an order of 16 with 10 staged carries 10.
				cargo.setAmount(Math.min(stack.getAmount(), staged.getAmount()));
				staged.setAmount(staged.getAmount() - cargo.getAmount());
				from.getInventory().setItem(fromSlot, staged.getAmount() > 0 ? staged : null);
			}
		}, pickUp);
		// cargo stays null when the pickup found nothing, and it is handed over as null.
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), () -> to.deliver(this, cargo), dropOff);
		// Docks on schedule whether or not the pickup and delivery happened.
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), () -> home.dockDrone(), back);
	}

	private static long flightTime(Location a, Location b) {
		// The extra tick gives each leg at least one tick, so the legs run in order even at zero
		// distance.
		return 1 + Math.round(a.distance(b) * ticksPerBlock);
	}
}
