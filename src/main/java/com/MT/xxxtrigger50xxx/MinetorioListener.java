package com.MT.xxxtrigger50xxx;

import com.MT.triggersUtility.Events.ServerTimeUpdate;
import com.MT.triggersUtility.Events.TUEvents;
import com.MT.triggersUtility.Saveable;
import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.Devices.Mover;
import com.MT.xxxtrigger50xxx.PluginSupport.TownySupport;
import com.MT.xxxtrigger50xxx.Pollution.SuperChunk;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Repeater;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * The gameplay listener: the once-a-second work, player data, and placing, breaking, opening and
 * clicking devices. Mover and land-mine handlers follow the device part.
 */
public class MinetorioListener implements Listener {
	/** Seconds between periodic saves. */
	private static final int SAVE_SECONDS = 300;

	@EventHandler
	public void onSecond(ServerTimeUpdate event) {
		Device.tickDevices();
		SuperChunk.tickSuperChunks();
		Mover.updateMotors();
		if (MineMain.allowSpeedChanges) {
			MineMain.version.handleSpeedModify();
		}
		if (MineMain.usePeriodicSaving && TUMaths.isMultipleOf(TUEvents.serverTimeSeconds, SAVE_SECONDS)) {
			Saveable.saveAll();
		}
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		PlayerData.createPlayerData(event.getPlayer().getUniqueId().toString());
	}

	/**
	 * bursts of amount particles, spread blocks around loc, the first after delay ticks and each
	 * next one delay ticks later; a speed below 0 keeps the usual speed of 1.
	 */
	public static void spawnRandomParticles(Location loc, int bursts, Particle particle, int amount, int delay, int spread, double speed) {
		for (int i = 0; i < bursts; i++) {
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), new Runnable() {
				@Override
				public void run() {
					loc.getWorld().spawnParticle(particle, loc, amount, spread, spread, spread, speed < 0 ? 1 : speed);
				}
			}, (long) delay * (i + 1));
		}
	}

	/** The template of the placeable device whose item has this display name, or null. */
	private static Device getTemplate(String displayName) {
		for (Device template : Device.getDeviceTemplates()) {
			if (displayName.equals(MineItems.industrialColor + "" + ChatColor.BOLD + template.getName())) {
				return template;
			}
		}
		return null;
	}

	/** The item's name tells the device, since Boiler and Petroleum Engine share a material. */
	@EventHandler
	public void onDevicePlace(BlockPlaceEvent event) {
		ItemStack item = event.getItemInHand();
		if (!TUItems.isValid(item) || !item.getItemMeta().hasDisplayName()) {
			return;
		}
		Device template = getTemplate(item.getItemMeta().getDisplayName());
		if (template != null) {
			try {
				template.getClass().getConstructor(Location.class).newInstance(event.getBlock().getLocation()).compute();
			} catch (ReflectiveOperationException e) {
				e.printStackTrace();
			}
		}
	}

	/** Drops the device's item and its auto slot items instead of the block. */
	@EventHandler
	public void onDeviceBreak(BlockBreakEvent event) {
		Location loc = event.getBlock().getLocation();
		Device device = Device.getDevice(loc);
		if (device == null || getTemplate(MineItems.industrialColor + "" + ChatColor.BOLD + device.getName()) == null) {
			return;
		}
		event.setDropItems(false);
		ArrayList<Integer> slots = device.getInputSlots();
		slots.addAll(device.getOutputSlots());
		if (slots.size() > 0) {
			Inventory inv = device.getInventory();
			for (HumanEntity viewer : new ArrayList<HumanEntity>(inv.getViewers())) {
				viewer.closeInventory();
			}
			for (int slot : slots) {
				if (TUItems.isValid(inv.getItem(slot))) {
					loc.getWorld().dropItemNaturally(loc, inv.getItem(slot));
				}
			}
		}
		loc.getWorld().dropItemNaturally(loc, device.getDeviceStack());
		device.removeDevice();
	}

	/** UI devices open their own inventory; the others keep the block's own one. */
	@EventHandler
	public void onDeviceOpen(PlayerInteractEvent event) {
		if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
			return;
		}
		Device device = Device.getDevice(event.getClickedBlock().getLocation());
		if (device == null) {
			return;
		}
		Player player = event.getPlayer();
		if (!device.isOpenable()) {
			event.setCancelled(true);
		} else if (!TownySupport.canOpenDevice(player, device.getLocation())) {
			event.setCancelled(true);
			MineUtil.sendWarning(player, "You can't use devices here.");
		} else if (device.isUsingUI()) {
			event.setCancelled(true);
			device.updateUI();
			player.openInventory(device.getInventory());
		}
	}

	/**
	 * Auto input and output slots and the clickable slots of block inventories work as usual; other
	 * clicks in a device UI are cancelled and handed to the device.
	 */
	@EventHandler
	public void onDeviceClick(InventoryClickEvent event) {
		Inventory top = event.getView().getTopInventory();
		int slot = event.getRawSlot();
		if (slot < 0) {
			return;
		}
		Device device = Device.getDevice(top);
		if (device != null) {
			if (slot >= top.getSize()) {
				// Without auto slots, a shift-click would move the item into the UI's display.
				if (event.isShiftClick() && device.getInputSlots().isEmpty()) {
					event.setCancelled(true);
				}
			} else if (!device.getInputSlots().contains(slot) && !device.getOutputSlots().contains(slot)) {
				event.setCancelled(true);
				device.onUIClick(event);
			}
			return;
		}
		if (top.getLocation() != null && slot < top.getSize()) {
			device = Device.getDevice(top.getLocation());
			if (device != null && !device.getClickableSlots().contains(slot)) {
				event.setCancelled(true);
			}
		}
	}

	//####################################################################################################################################
	//##############################################################__MOVERS__############################################################
	//####################################################################################################################################

	/**Placing the mover item creates a mover; a block placed above a mover refreshes it, and a repeater makes it a motor.*/
	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void onMoverPlace(BlockPlaceEvent event) {
		Block block = event.getBlockPlaced();
		if (Mover.isMover(event.getItemInHand())) {
			Mover mover = new Mover(block.getLocation());
			mover.setPlacerUUID(event.getPlayer().getUniqueId().toString());
			updateMover(mover, block.getRelative(BlockFace.UP).getBlockData());
			mover.compute();
		}
		Mover below = Mover.getMover(block.getRelative(BlockFace.DOWN));
		if (below != null) {
			updateMover(below, block.getBlockData());
		}
	}

	/**Breaking a mover drops the mover item; breaking the block above one refreshes it, so a motor becomes a plain mover again.*/
	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void onMoverBreak(BlockBreakEvent event) {
		Block block = event.getBlock();
		Mover mover = Mover.getMover(block);
		if (mover != null) {
			mover.removeMover();
			event.setDropItems(false);
			block.getWorld().dropItemNaturally(block.getLocation(), Mover.getMover());
		}
		mover = Mover.getMover(block.getRelative(BlockFace.DOWN));
		if (mover != null) {
			updateMover(mover, null);
		}
	}

	/**A Mover Gear adds a gear, the wire tool inverts the list type; a repeater click may change a motor's delay.*/
	@EventHandler
	public void onMoverInteract(PlayerInteractEvent event) {
		if (!event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) { return; }
		Block block = event.getClickedBlock();
		Mover mover = Mover.getMover(block);
		ItemStack item = event.getItem();
		if (mover != null && item != null) {
			if (MineItems.isIndustrialComponent(item, "Mover Gear")) {
				event.setCancelled(true);
				mover.setGears(mover.getGears() + 1);
				item.setAmount(item.getAmount() - 1);
				MineUtil.sendMessage(event.getPlayer(), "Mover gears: " + mover.getGears());
			} else if (MineItems.isWireTool(item)) {
				event.setCancelled(true);
				mover.setBlackList(!mover.isBlackList());
				MineUtil.sendMessage(event.getPlayer(), "Mover list type: " + (mover.isBlackList() ? "blacklist" : "whitelist"));
			}
		}
		Mover below = block.getType().equals(Material.REPEATER) ? Mover.getMover(block.getRelative(BlockFace.DOWN)) : null;
		if (below != null) {
			Bukkit.getScheduler().runTask(MineMain.getPlugin(), () -> updateMover(below, block.getBlockData()));
		}
	}

	/**The items in a mover are its filters, read again after its inventory was open.*/
	@EventHandler
	public void onMoverClose(InventoryCloseEvent event) {
		Location loc = event.getInventory().getLocation();
		Mover mover = loc == null ? null : Mover.getMover(loc);
		if (mover != null) {
			mover.cachedFilters = null;
		}
	}

	/**Sets a mover up from the block data above it: a repeater makes it a motor, its delay choosing the MotorType (1 both, 2 left, 3 right, 4 alternate).*/
	private static void updateMover(Mover mover, BlockData above) {
		mover.clearCache();
		if (above instanceof Repeater) {
			mover.setMotorType(Mover.MotorType.values()[((Repeater) above).getDelay() - 1]);
		} else if (mover.isMotor()) {
			mover.wipeBelt();
			mover.fullBelts.clear();
		}
		mover.setMotor(above instanceof Repeater);
	}

	//####################################################################################################################################
	//##############################################################__LAND MINES__########################################################
	//####################################################################################################################################

	/**A Land Mine is recorded in its super chunk instead of placed, unless another lies within 3 blocks; a monster near it sets it off.*/
	@EventHandler(ignoreCancelled = true)
	public void onLandMinePlace(BlockPlaceEvent event) {
		if (!MineItems.isIndustrialComponent(event.getItemInHand(), "Land Mine")) { return; }
		event.setCancelled(true);
		Location loc = event.getBlock().getLocation();
		SuperChunk sc = SuperChunk.getSuperChunk(loc);
		if (sc.getNearbyLandMine(loc, 3) != null) {
			MineUtil.sendWarning(event.getPlayer(), "Too close to another land mine.");
			return;
		}
		sc.addLandMine(loc, event.getPlayer().getUniqueId());
		ItemStack one = event.getItemInHand().clone();
		one.setAmount(1);
		event.getPlayer().getInventory().removeItem(one);
		MineUtil.sendMessage(event.getPlayer(), "Land mine armed.");
	}
}
