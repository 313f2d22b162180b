package com.MT.xxxtrigger50xxx;

import com.MT.triggersUtility.Events.ServerTimeUpdate;
import com.MT.triggersUtility.Events.TUEvents;
import com.MT.triggersUtility.Saveable;
import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Devices.Belt;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.Devices.Mover;
import com.MT.xxxtrigger50xxx.PluginSupport.TownySupport;
import com.MT.xxxtrigger50xxx.Pollution.BiterNest;
import com.MT.xxxtrigger50xxx.Pollution.SuperChunk;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.Container;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Repeater;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * The gameplay listener: the once-a-second work, player data, and placing, breaking, opening and
 * clicking devices. Mover and land-mine handlers follow the device part.
 */
public class MinetorioListener implements Listener {
	/** Seconds between periodic saves. */
	private static final int SAVE_SECONDS = 300;

	@EventHandler
	public void onSecond(ServerTimeUpdate event) {
		// Devices tick before super chunks and movers. Saving comes last, so it stores this
		// second's results.
		Device.tickDevices();
		SuperChunk.tickSuperChunks();
		Mover.updateMotors();
		showToolParticles();
		if (MineMain.allowSpeedChanges) {
			MineMain.version.handleSpeedModify();
		}
		// Saves once every 300 server seconds, whenever the count is a multiple of SAVE_SECONDS.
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
		// Example: 3 bursts with a delay of 10 run at ticks 10, 20 and 30.
		for (int i = 0; i < bursts; i++) {
			// The delay is cast to long before it is multiplied, so a large delay times the burst
			// number cannot overflow an int.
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
			// This must be an exact match, colour and bold included, so a renamed item is not
			// taken for a device.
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
		if (template != null && canPlace(event)) {
			try {
				// Each device class needs a public constructor that takes a Location, since
				// getConstructor finds only public ones. On failure the stack trace is printed and
				// the block stays placed.
				template.getClass().getConstructor(Location.class).newInstance(event.getBlock().getLocation()).compute();
			} catch (ReflectiveOperationException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * With "Use Place Permissions" on, placing a device or mover needs minetorio.place; otherwise the
	 * placement is cancelled and the player gets the "Place Deny Message", unless it is empty.
	 */
	private static boolean canPlace(BlockPlaceEvent event) {
		// When it refuses, canPlace cancels the event itself, so callers only have to return on
		// false.
		if (!MineMain.placePerms || event.getPlayer().hasPermission("minetorio.place")) {
			return true;
		}
		event.setCancelled(true);
		if (MineMain.denyString != null && !MineMain.denyString.isEmpty()) {
			event.getPlayer().sendMessage(MineMain.denyString);
		}
		return false;
	}

	/** Drops the device's item and its auto slot items instead of the block. */
	@EventHandler
	public void onDeviceBreak(BlockBreakEvent event) {
		Location loc = event.getBlock().getLocation();
		Device device = Device.getDevice(loc);
		// Only devices whose name matches a placeable template are handled here; any other block
		// breaks as usual.
		if (device == null || getTemplate(MineItems.industrialColor + "" + ChatColor.BOLD + device.getName()) == null) {
			return;
		}
		event.setDropItems(false);
		ArrayList<Integer> slots = device.getInputSlots();
		slots.addAll(device.getOutputSlots());
		if (slots.size() > 0) {
			Inventory inv = device.getInventory();
			// Viewers are closed first so that nobody can still take the items out once they have
			// been dropped. The list is copied because closing a view changes the viewer list.
			for (HumanEntity viewer : new ArrayList<HumanEntity>(inv.getViewers())) {
				viewer.closeInventory();
			}
			for (int slot : slots) {
				if (TUItems.isValid(inv.getItem(slot))) {
					loc.getWorld().dropItemNaturally(loc, inv.getItem(slot));
				}
			}
		}
		// The device's own item drops in every case, even for a device with no auto slots.
		loc.getWorld().dropItemNaturally(loc, device.getDeviceStack());
		device.removeDevice();
	}

	/** UI devices open their own inventory, the others keep the block's own one; the wire tool shows the power info instead. */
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
		if (MineItems.isWireTool(event.getItem())) {
			event.setCancelled(true);
			MineUtil.sendMessage(player, device.getName() + " power info:");
			for (String line : device.createInfoIcon().getItemMeta().getLore()) {
				player.sendMessage(line);
			}
		} else if (!device.isOpenable()) {
			event.setCancelled(true);
		} else if (!TownySupport.canOpenDevice(player, device.getLocation())) {
			event.setCancelled(true);
			MineUtil.sendWarning(player, "You can't use devices here.");
		} else if (device.isUsingUI()) {
			event.setCancelled(true);
			// Refreshed before opening, so the player sees the current state.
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
		// Negative raw slots are clicks outside the window.
		if (slot < 0) {
			return;
		}
		Device device = Device.getDevice(top);
		if (device != null) {
			// Raw slots at or above the top inventory's size are in the player's own inventory.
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
		// A device without a UI is found by the location of its block inventory, and only its
		// clickable slots may be changed.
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
		// HIGH with ignoreCancelled: this runs after the device handler and skips placements
		// already cancelled, including those refused by canPlace.
		Block block = event.getBlockPlaced();
		if (Mover.isMover(event.getItemInHand())) {
			if (!canPlace(event)) { return; }
			Mover mover = new Mover(block.getLocation());
			mover.setPlacerUUID(event.getPlayer().getUniqueId().toString());
			updateMover(mover, block.getRelative(BlockFace.UP).getBlockData());
			mover.compute();
		}
		// Runs for every placed block, so the block under a new mover is checked as well.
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
		// The broken block is still present during the event, so null is passed instead of its
		// data to turn a motor back into a plain mover.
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
				// One gear is used up from the held stack.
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
			// Deferred one tick because the repeater's new delay is set only after this event;
			// reading it now would give the old delay.
			Bukkit.getScheduler().runTask(MineMain.getPlugin(), () -> updateMover(below, block.getBlockData()));
		}
	}

	/**The items in a mover are its filters, read again after its inventory was open.*/
	@EventHandler
	public void onMoverClose(InventoryCloseEvent event) {
		Location loc = event.getInventory().getLocation();
		Mover mover = loc == null ? null : Mover.getMover(loc);
		if (mover != null) {
			// Cleared so the filters are read again from the inventory the next time they are
			// used.
			mover.cachedFilters = null;
		}
	}

	/**Sets a mover up from the block data above it: a repeater makes it a motor, its delay choosing the MotorType (1 both, 2 left, 3 right, 4 alternate).*/
	private static void updateMover(Mover mover, BlockData above) {
		mover.clearCache();
		if (above instanceof Repeater) {
			// A repeater's delay is 1 to 4, so MotorType needs its four constants in this order at
			// indexes 0 to 3.
			mover.setMotorType(Mover.MotorType.values()[((Repeater) above).getDelay() - 1]);
		} else if (mover.isMotor()) {
			// A motor that loses its repeater wipes its belt and forgets its full belts.
			mover.wipeBelt();
			mover.fullBelts.clear();
		}
		mover.setMotor(above instanceof Repeater);
	}

	//####################################################################################################################################
	//##############################################################__LAND MINES__########################################################
	//####################################################################################################################################

	/**A Land Mine is recorded in its super chunk instead of placed, unless another lies within 3 blocks in any super chunk; a monster near it sets it off.*/
	@EventHandler(ignoreCancelled = true)
	public void onLandMinePlace(BlockPlaceEvent event) {
		if (!MineItems.isIndustrialComponent(event.getItemInHand(), "Land Mine")) { return; }
		// Cancelled so the item never becomes a block; the mine is only recorded.
		event.setCancelled(true);
		Location loc = event.getBlock().getLocation();
		// Every super chunk is checked, so a mine just across a super chunk border still counts.
		for (SuperChunk sc : SuperChunk.getAllSuperChunks()) {
			if (sc.getNearbyLandMine(loc, 3) != null) {
				MineUtil.sendWarning(event.getPlayer(), "Too close to another land mine.");
				return;
			}
		}
		SuperChunk.getSuperChunk(loc).addLandMine(loc, event.getPlayer().getUniqueId());
		removeOne(event.getPlayer(), event.getItemInHand());
		MineUtil.sendMessage(event.getPlayer(), "Land mine armed.");
	}

	//####################################################################################################################################
	//##############################################################__TOOLS__#############################################################
	//####################################################################################################################################

	/** Blocks around a grenade's blast whose leaves, logs and biter nest are removed; a nest's dome is 5 from its centre. */
	private static final int GRENADE_RADIUS = 5;
	private static final float GRENADE_POWER = 3;
	/** Plain TNT's yield is 4. */
	private static final float CLIFF_EXPLOSIVE_YIELD = 10;

	/**Once a second: a player holding the wire tool sees the belt paths near them, and a player within 3 blocks of a land mine sees it.*/
	private static void showToolParticles() {
		for (Player player : Bukkit.getOnlinePlayers()) {
			if (MineItems.isWireTool(player.getInventory().getItemInMainHand())) {
				for (Mover mover : Mover.getNearbyMovers(player.getLocation(), MineMain.nearDistance)) {
					for (Belt belt : mover.getFullBelt()) {
						// Offset by half a block so the particle sits at the centre of the belt
						// block.
						player.spawnParticle(MineMain.version.getDrippingLavaParticle(), belt.getLocation().add(0.5, 0.5, 0.5), 1);
					}
				}
			}
			for (SuperChunk sc : SuperChunk.getAllSuperChunks()) {
				for (Location mine : sc.getLandMines().keySet()) {
					if (TUMaths.isLocationNearby(mine, player.getLocation(), 3)) {
						player.spawnParticle(MineMain.version.getSmokeParticle(), mine.clone().add(0.5, 0.1, 0.5), 1);
					}
				}
			}
		}
	}

	/**The wire tool sorts a plain container (not a device or mover) on a right click, and the player's storage slots on a right click in the air.*/
	@EventHandler
	public void onWireToolSort(PlayerInteractEvent event) {
		if (!MineItems.isWireTool(event.getItem())) { return; }
		Block block = event.getClickedBlock();
		if (event.getAction().equals(Action.RIGHT_CLICK_AIR)) {
			// Slots 9 to 35 are the player's storage, so the hotbar, armour and off hand are left
			// alone.
			sortInventory(event.getPlayer().getInventory(), 9, 36);
			MineUtil.sendMessage(event.getPlayer(), "Inventory sorted.");
		} else if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK)
				&& (block.getState() instanceof Chest || block.getType().equals(Material.BARREL))
				&& Device.getDevice(block.getLocation()) == null && Mover.getMover(block) == null) {
			event.setCancelled(true);
			// getState matches chests and trapped chests, and a barrel is matched by type; all of
			// them are containers, so the cast holds.
			Inventory inv = ((Container) block.getState()).getInventory();
			sortInventory(inv, 0, inv.getSize());
			MineUtil.sendMessage(event.getPlayer(), "Chest sorted.");
		}
	}

	/**Merges equal items of the slots from to to-1 into full stacks, ordered by material, then name.*/
	private static void sortInventory(Inventory inv, int from, int to) {
		ArrayList<ItemStack> stacks = new ArrayList<ItemStack>();
		for (int i = from; i < to; i++) {
			ItemStack item = inv.getItem(i);
			if (!TUItems.isValid(item)) { continue; }
			// Cloned so that merging never changes a stack that is still in the inventory.
			item = item.clone();
			for (ItemStack stack : stacks) {
				// Example: two slots of 40 stone become one stack of 64 and one of 16.
				int moved = Math.min(item.getAmount(), stack.getMaxStackSize() - stack.getAmount());
				if (moved > 0 && stack.isSimilar(item)) {
					stack.setAmount(stack.getAmount() + moved);
					item.setAmount(item.getAmount() - moved);
				}
			}
			if (item.getAmount() > 0) {
				stacks.add(item);
			}
			// Each slot is emptied as it is read, and the results are written back starting at
			// from.
			inv.setItem(i, null);
		}
		// List.sort is stable, so stacks with the same type and name keep the order they were read
		// in.
		stacks.sort(Comparator.comparing((ItemStack stack) -> stack.getType().name())
				.thenComparing(stack -> stack.getItemMeta().hasDisplayName() ? stack.getItemMeta().getDisplayName() : ""));
		for (int i = 0; i < stacks.size(); i++) {
			inv.setItem(from + i, stacks.get(i));
		}
	}

	/**Breaking a block with a Tunnel Pickaxe while holding a Blast Charge uses the charge and also breaks the 3x3x3 cube around it.*/
	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void onTunnelBreak(BlockBreakEvent event) {
		// HIGH with ignoreCancelled, so a break cancelled earlier uses no charge.
		Player player = event.getPlayer();
		ItemStack pickaxe = player.getInventory().getItemInMainHand();
		if (!MineItems.isTunnelPickaxe(pickaxe)) { return; }
		ItemStack charge = findStack(player, item -> MineItems.isIndustrialComponent(item, "Blast Charge"));
		if (charge == null) { return; }
		removeOne(player, charge);
		Block center = event.getBlock();
		for (Block block : getCube(center, 1)) {
			// The centre block is broken by the event itself. Air, devices and movers around it
			// are skipped.
			if (!block.equals(center) && !block.getType().isAir() && Device.getDevice(block.getLocation()) == null && Mover.getMover(block) == null) {
				block.breakNaturally(pickaxe);
			}
		}
		// Wear is applied pickaxeDMG times, and the pickaxe may break partway through.
		for (int i = 0; i < MineMain.pickaxeDMG; i++) {
			MineUtil.damageItemStack(pickaxe, center.getLocation(), player.getInventory());
		}
	}

	/**A Cliff Explosive is lit at once instead of placed, as TNT with a much larger blast.*/
	@EventHandler(ignoreCancelled = true)
	public void onCliffExplosivePlace(BlockPlaceEvent event) {
		if (!MineItems.isCliffExplosive(event.getItemInHand())) { return; }
		event.setCancelled(true);
		// Shifted to the centre of the block.
		Location loc = event.getBlock().getLocation().add(0.5, 0, 0.5);
		((TNTPrimed) loc.getWorld().spawnEntity(loc, MineMain.version.getTNTEntityType())).setYield(CLIFF_EXPLOSIVE_YIELD);
		removeOne(event.getPlayer(), event.getItemInHand());
	}

	/**Sneaking, an Auto Bow shoots 2 more arrows over a second and a Burst Bow up to 5 more at once; an Explosive Crossbow's bolt takes a grenade.*/
	@EventHandler(ignoreCancelled = true)
	public void onBowShoot(EntityShootBowEvent event) {
		if (!(event.getEntity() instanceof Player)) { return; }
		Player player = (Player) event.getEntity();
		if (player.isSneaking() && MineItems.isCustomBow(event.getBow(), "Auto Bow")) {
			for (int i = 1; i <= 2; i++) {
				// The extra arrows fly at 10 and 20 ticks, half a second apart.
				Bukkit.getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), () -> shootExtraArrow(player), 10L * i);
			}
		} else if (player.isSneaking() && MineItems.isCustomBow(event.getBow(), "Burst Bow")) {
			for (int i = 0; i < 5; i++) {
				// Each extra arrow needs an arrow in the inventory, so a player with fewer arrows
				// shoots fewer.
				shootExtraArrow(player);
			}
		} else if (MineItems.isCustomBow(event.getBow(), "Explosive Crossbow")) {
			ItemStack grenade = findStack(player, MineItems::isGrenadeStack);
			if (grenade != null) {
				removeOne(player, grenade);
				// onGrenadeHit looks for this tag on the bolt.
				event.getProjectile().setMetadata("MT-Grenade", new FixedMetadataValue(MineMain.getPlugin(), true));
			}
		}
	}

	/**Shoots one more arrow if the player still has one, which it uses.*/
	private static void shootExtraArrow(Player player) {
		// isOnline matters because a delayed shot may run after the player has left. removeItem
		// returns what it could not remove, so an empty result means one arrow was used.
		if (player.isOnline() && player.getInventory().removeItem(new ItemStack(Material.ARROW)).isEmpty()) {
			player.launchProjectile(Arrow.class);
		}
	}

	/**A thrown grenade or an Explosive Crossbow's grenade bolt explodes where it hits: entities take damage, no blocks break, but leaves, logs and biter nests nearby are removed.*/
	@EventHandler
	public void onGrenadeHit(ProjectileHitEvent event) {
		Projectile projectile = event.getEntity();
		if (!projectile.hasMetadata("MT-Grenade") && !(projectile instanceof Snowball && MineItems.isGrenadeStack(((Snowball) projectile).getItem()))) { return; }
		// The hit block when there is one, otherwise where the projectile is.
		Location loc = event.getHitBlock() != null ? event.getHitBlock().getLocation() : projectile.getLocation();
		// No fire and no block damage; the pass below removes only leaves, logs and biter nests.
		loc.getWorld().createExplosion(loc, GRENADE_POWER, false, false);
		for (Block block : getCube(loc.getBlock(), GRENADE_RADIUS)) {
			String type = block.getType().name();
			if (type.endsWith("_LEAVES") || type.endsWith("_LOG") || Device.getDevice(block.getLocation()) instanceof BiterNest) {
				block.setType(Material.AIR);
			}
		}
	}

	/**The (2r+1)^3 cube of blocks around center, center included.*/
	private static List<Block> getCube(Block center, int radius) {
		// Radius 1 gives 27 blocks, and radius 5 gives 1331.
		List<Block> blocks = new ArrayList<Block>();
		for (int y = -radius; y <= radius; y++) {
			blocks.addAll(TUMaths.getNearbyBlocks(center.getRelative(0, y, 0), radius));
		}
		return blocks;
	}

	/**The first stack in the player's inventory that passes the test, or null.*/
	private static ItemStack findStack(Player player, Predicate<ItemStack> test) {
		for (ItemStack item : player.getInventory().getContents()) {
			if (TUItems.isValid(item) && test.test(item)) {
				return item;
			}
		}
		return null;
	}

	/**Takes one of the item from the player's inventory.*/
	private static void removeOne(Player player, ItemStack item) {
		// removeItem matches by similarity, so the one item may come from a different similar
		// stack than the one passed in.
		ItemStack one = item.clone();
		one.setAmount(1);
		player.getInventory().removeItem(one);
	}
}
