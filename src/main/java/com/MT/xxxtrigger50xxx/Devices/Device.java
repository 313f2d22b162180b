package com.MT.xxxtrigger50xxx.Devices;

import com.MT.triggersUtility.Saveable;
import com.MT.triggersUtility.TUInterface.TUInventory;
import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Devices.Generators.ColdFusionReactor;
import com.MT.xxxtrigger50xxx.Devices.Generators.CombustionGenerator;
import com.MT.xxxtrigger50xxx.Devices.Generators.PetroleumEngine;
import com.MT.xxxtrigger50xxx.Devices.Generators.SolarPanel;
import com.MT.xxxtrigger50xxx.Devices.Generators.SteamEngine;
import com.MT.xxxtrigger50xxx.Devices.Liquids.BarrelPump;
import com.MT.xxxtrigger50xxx.Devices.Liquids.Boiler;
import com.MT.xxxtrigger50xxx.Devices.Manufactoring.OilRefinery;
import com.MT.xxxtrigger50xxx.Devices.Transport.ProviderChest;
import com.MT.xxxtrigger50xxx.Devices.Transport.RequesterChest;
import com.MT.xxxtrigger50xxx.Devices.Transport.Roboport;
import com.MT.xxxtrigger50xxx.Devices.Utility.ProductionMonitor;
import com.MT.xxxtrigger50xxx.Guide.MainMenu;
import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.MineMain;
import com.MT.xxxtrigger50xxx.MineUtil;
import com.MT.xxxtrigger50xxx.PowerGrid;
import com.MT.xxxtrigger50xxx.Pollution.SuperChunk;
import com.MT.xxxtrigger50xxx.Technology.ResearchLab;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;

/**
 * Base of every machine. A device built with a null location is only a template for its item and
 * recipe: it registers and saves nothing. compute() registers a placed one, after which
 * tickDevices() runs it every actionTimer seconds.
 */
public abstract class Device extends Saveable {
	private static final long serialVersionUID = -2180932476153377141L;

	/** The liquids devices hold. The Barrel Pump's button cycles through them in this order. */
	public enum LiquidType {
		WATER, STEAM, OIL, HEAVYOIL, LIGHTOIL, PETROL, LUBRICANT, SULFURIC_ACID;
	}

	/** Every registered device, keyed by its location string. */
	private static LinkedHashMap<String, Device> allDevices = new LinkedHashMap<String, Device>();

	protected String deviceName = "Device";
	/** The custom UI; made again by recreateInv() when null, as after loading. */
	protected transient Inventory inv;

	private String location;
	private transient Location cachedLocation;
	private String material = "STONE";
	private int actionTimer = 1, gridRange = 0, powerGen = 0, actionPower = 0, idlePower = 0, pollutionGen = 0;
	private boolean openable = true, useUI = false, autoSlots = false, usingAutoUI = false, storeForm = false;
	private boolean needsPower = true, allowPowerIndicator = true, refreshInv = true;
	private ArrayList<String> tags = new ArrayList<String>();
	private ArrayList<Integer> clickableSlots = new ArrayList<Integer>();
	private EnumMap<LiquidType, Integer> liquids = new EnumMap<LiquidType, Integer>(LiquidType.class);
	private EnumMap<LiquidType, Integer> maxLiquids = new EnumMap<LiquidType, Integer>(LiquidType.class);
	/** The auto slot items as "slot;stack", written on saving and put back into the UI after loading. */
	private ArrayList<String> savedSlots;
	private String failReason = "None";
	private transient boolean powered, producing, consuming;
	private transient int seconds = 0;
	private transient Item icon;

	public Device(Location loc) {
		// The save key is the location string with every "/" replaced by "=="; templates pass null
		// and have no location.
		super("Device Data", loc == null ? null : TUMaths.locationString(loc).replace("/", "=="));
		if (loc != null) {
			location = TUMaths.locationString(loc);
		}
	}

	public abstract void action();

	public abstract void updateUI();

	public abstract ArrayList<String> stackDescription();

	/** Registers and saves the device; from then on it is ticked. Templates are left alone. */
	public void compute() {
		if (getLocation() == null) {
			return;
		}
		// Keyed by location string, so a second device registered at the same spot replaces the
		// first. Marking the grid dirty makes power grids see the change.
		allDevices.put(location, this);
		PowerGrid.markDirty();
		save();
	}

	@Override
	public void onCreate(boolean isFirstTime) {
		// After loading, the registry is empty again.
		if (!isFirstTime && getLocation() != null) {
			allDevices.put(location, this);
			PowerGrid.markDirty();
		}
	}

	public void removeDevice() {
		// Removes the entry only while it still maps to this device, so a newer device at the same
		// spot stays registered.
		allDevices.remove(location, this);
		PowerGrid.markDirty();
		cleanup();
		getFile().delete();
		remove();
	}

	/** One second of work for every device; the listener calls it once a second. */
	public static void tickDevices() {
		// Grids are ticked before any device acts in this second.
		PowerGrid.tickGrids();
		// Iterates a copy, so a device that removes itself during its tick does not break the
		// loop.
		for (Device device : getDevices()) {
			device.tick();
		}
	}

	private void tick() {
		// The device acts on every actionTimer-th call: a timer of 3 acts on calls 3, 6 and 9. A
		// timer of 0 or less acts on every call.
		if (++seconds < actionTimer) {
			return;
		}
		seconds = 0;
		Location loc = getLocation();
		// Only a loaded block is checked, so devices in unloaded chunks keep running in memory.
		if (loc.getWorld().isChunkLoaded(loc.getBlockX() >> 4, loc.getBlockZ() >> 4) && !loc.getBlock().getType().equals(getMaterial())) {
			removeDevice();
			return;
		}
		failReason = "None";
		producing = false;
		consuming = false;
		PowerGrid grid = getGrid();
		// Without a grid a device is never powered, even when it needs no power. With needsPower
		// off, any grid counts as power.
		powered = grid != null && (!needsPower || grid.hasPower(idlePower));
		if (powered && needsPower && idlePower > 0) {
			grid.consumePower(this, idlePower);
		}
		if (!powered) {
			setFailReason("Not enough power for action.");
		}
		// action() runs even when unpowered, so each device must check isPowered() itself.
		action();
		// Generators and consumers pollute in the seconds they work.
		if (producing || consuming) {
			createPollution(true);
		}
		visualUpdate(TUMaths.isPlayerNearby(loc, MineMain.distantDistance));
		// The UI is rebuilt only while someone is looking at it.
		if (refreshInv && inv != null && inv.getViewers().size() > 0) {
			updateUI();
		}
	}

	/** The default shows the unpowered indicator to players nearby. */
	public void visualUpdate(boolean nearby) {
		if (nearby && allowPowerIndicator && !isPowered()) {
			spawnInactiveParticles();
		}
	}

	/** Called when the device is removed. */
	public void cleanup() {
		removeIcon();
	}

	/** Clicks in the UI other than on auto input and output slots. */
	public void onUIClick(InventoryClickEvent event) {
	}

	public void recreateInv() {
		inv = TUInventory.createInventory(MineItems.goldBold() + deviceName, 3, deviceName);
	}

	public Inventory getInventory() {
		if (inv == null) {
			recreateInv();
			// Restored only once and then cleared, so a later rebuild does not put the old items
			// back. The split limit of 2 keeps any ";" inside the stack string.
			if (savedSlots != null) {
				for (String saved : savedSlots) {
					String[] parts = saved.split(";", 2);
					inv.setItem(Integer.parseInt(parts[0]), TUItems.createStackFromString(parts[1]));
				}
				savedSlots = null;
			}
		}
		return inv;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// With no UI built since loading, the old savedSlots are written unchanged, so the stored
		// items are kept.
		if (inv != null && autoSlots) {
			savedSlots = new ArrayList<String>();
			// getInputSlots() returns a new list each call, so adding the outputs to it changes
			// nothing else.
			ArrayList<Integer> slots = getInputSlots();
			slots.addAll(getOutputSlots());
			for (int slot : slots) {
				if (TUItems.isValid(inv.getItem(slot))) {
					savedSlots.add(slot + ";" + TUItems.createStackString(inv.getItem(slot)));
				}
			}
		}
		out.defaultWriteObject();
	}

	/** The item form: material, name, the power lines of addDesc, the description and the tags. */
	public ItemStack getDeviceStack() {
		ItemStack stack = TUItems.createItem(getMaterial(), MineItems.industrialColor + "" + ChatColor.BOLD + deviceName, null);
		MineItems.addDesc(stack, this);
		for (String line : stackDescription()) {
			TUItems.addLore(stack, MineItems.descColor + line);
		}
		for (String tag : tags) {
			TUItems.addLore(stack, MineItems.redBold() + tag);
		}
		return stack;
	}

	/** Gold panes over the UI bar (slots 9-17) with the information icon at 13. */
	protected void useAutoUI() {
		for (int i = 9; i <= 17; i++) {
			getInventory().setItem(i, MainMenu.createGoldPane());
		}
		getInventory().setItem(13, createInfoIcon());
	}

	public ItemStack createInfoIcon() {
		ArrayList<String> lore = TUItems.basicLore(MineUtil.colon("Powered", isPowered() ? "Yes" : "No"));
		if (getGrid() != null) {
			lore.add(MineUtil.colon("Grid Power", getGrid().getProduction() + "\u26A1"));
			lore.add(MineUtil.colon("Grid Connections", getGrid().gridSize() + ""));
		}
		if (!failReason.equals("None")) {
			lore.add(ChatColor.RED + "- " + failReason);
		}
		return TUItems.setModelData(TUItems.createItem(Material.REDSTONE_LAMP, MineItems.whiteBold() + "Device Information", lore), 9523);
	}

	/** Auto slots: inputs 0-8, outputs 18-26; both empty without auto slots. */
	public ArrayList<Integer> getInputSlots() {
		return slotRow(0);
	}

	public ArrayList<Integer> getOutputSlots() {
		return slotRow(18);
	}

	private ArrayList<Integer> slotRow(int first) {
		ArrayList<Integer> slots = new ArrayList<Integer>();
		// The autoSlots check in the loop condition leaves the list empty for devices without auto
		// slots.
		for (int i = first; autoSlots && i < first + 9; i++) {
			slots.add(i);
		}
		return slots;
	}

	/** The live, non-empty stacks of the input slots. */
	public ArrayList<ItemStack> getInputItems() {
		ArrayList<ItemStack> items = new ArrayList<ItemStack>();
		for (int slot : getInputSlots()) {
			ItemStack stack = getInventory().getItem(slot);
			if (TUItems.isValid(stack) && stack.getAmount() > 0) {
				items.add(stack);
			}
		}
		return items;
	}

	/** A free output slot, or -1. */
	public int getOutputSlot() {
		for (int slot : getOutputSlots()) {
			ItemStack stack = getInventory().getItem(slot);
			if (!TUItems.isValid(stack) || stack.getAmount() <= 0) {
				return slot;
			}
		}
		return -1;
	}

	// Liquids: one tank per type added with addLiquidType.

	protected void addLiquidType(LiquidType type, int capacity) {
		maxLiquids.put(type, capacity);
		// Adding a type again changes only its capacity. The stored amount stays, even if it is
		// above a lowered capacity.
		liquids.putIfAbsent(type, 0);
	}

	protected void removeLiquidType(LiquidType type) {
		maxLiquids.remove(type);
		liquids.remove(type);
	}

	protected ArrayList<LiquidType> getLiquidTypes() {
		return new ArrayList<LiquidType>(maxLiquids.keySet());
	}

	public int getStoredLiquid(LiquidType type) {
		return liquids.getOrDefault(type, 0);
	}

	public int getMaxLiquid(LiquidType type) {
		return maxLiquids.getOrDefault(type, 0);
	}

	protected boolean hasLiquid(LiquidType type, int amount) {
		return getStoredLiquid(type) >= amount;
	}

	public void addLiquid(LiquidType type, int amount) {
		// Capped at capacity: stored 90 of 100 plus 25 gives 100, and the 15 over is lost. For a
		// type that was never added the cap is 0.
		setStoredLiquid(type, Math.min(getMaxLiquid(type), getStoredLiquid(type) + amount));
	}

	/** Never goes below 0. */
	protected void removeLiquid(LiquidType type, int amount) {
		setStoredLiquid(type, Math.max(0, getStoredLiquid(type) - amount));
	}

	protected void setStoredLiquid(LiquidType type, int amount) {
		liquids.put(type, amount);
	}

	// Power, pollution and logs.

	/** MineMain.freePower while the power system is off; null for templates. */
	public PowerGrid getGrid() {
		if (getLocation() == null) {
			return null;
		}
		if (!MineMain.usingPowerSystem()) {
			return MineMain.freePower;
		}
		return PowerGrid.getGrid(this);
	}

	/** Whether the last cycle found a grid and its idle power (always, without needsPower). */
	public boolean isPowered() {
		return powered;
	}

	/** Adds "Pollution Multiplier" times the device's pollution to its super chunk. */
	protected void createPollution(boolean markSource) {
		if (!MineMain.usePollution || pollutionGen <= 0) {
			return;
		}
		SuperChunk chunk = SuperChunk.getSuperChunk(getLocation());
		// Truncated to a whole number: a pollution of 3 with a multiplier of 0.5 adds 1.
		chunk.addPollution((int) (pollutionGen * MineMain.pollutionMP));
		if (markSource) {
			chunk.addPollutingLocation(getLocation());
		}
	}

	/** Logs an item flow (+ made, - used) under its material or component name. */
	protected void logItem(ItemStack stack, int amount) {
		PowerGrid grid = getGrid();
		if (grid == null) {
			return;
		}
		String key = stack.getType().name();
		if (MineItems.isIndustrialComponent(stack)) {
			// Components share materials, so they are logged under their display name with the
			// colours stripped.
			key = ChatColor.stripColor(stack.getItemMeta().getDisplayName());
		}
		grid.logItem(this, key, amount);
	}

	// Visuals.

	protected void spawnInactiveParticles() {
		getLocation().getWorld().spawnParticle(MineMain.version.getInactiveParticle(), getLocation().add(0.5, 1.1, 0.5), 3, 0.2, 0.1, 0.2, 0);
	}

	/** A floating item of the icon material, height blocks above the block, while a player is near. */
	protected void visualIconUpdate(boolean nearby, Material iconType, double height) {
		if (!nearby) {
			removeIcon();
			return;
		}
		// An existing icon is kept while it is still valid. A new one is dropped only after it is
		// gone.
		if (icon != null && icon.isValid()) {
			return;
		}
		icon = getLocation().getWorld().dropItem(getLocation().add(0.5, height, 0.5), new ItemStack(iconType));
		// No gravity, zero velocity, a pickup delay that never runs out, and no saving with the
		// chunk keep the icon hovering in place as decoration.
		icon.setGravity(false);
		icon.setVelocity(new Vector());
		icon.setPickupDelay(Integer.MAX_VALUE);
		icon.setPersistent(false);
		icon.setMetadata("NO PICKUP", new FixedMetadataValue(MineMain.getPlugin(), true));
	}

	private void removeIcon() {
		if (icon != null) {
			icon.remove();
			icon = null;
		}
	}

	// Settings, mostly set in constructors.

	public String getName() {
		return deviceName;
	}

	public Location getLocation() {
		if (location == null) {
			return null;
		}
		if (cachedLocation == null) {
			cachedLocation = TUMaths.getStringLocation(location);
		}
		// Returns a clone, so callers can add() to the result without moving the cached location.
		return cachedLocation == null ? null : cachedLocation.clone();
	}

	private Material getMaterial() {
		return Material.matchMaterial(material);
	}

	protected void setMaterial(String material) {
		this.material = material;
	}

	protected void setActionTimer(int seconds) {
		actionTimer = seconds;
	}

	public boolean isOpenable() {
		return openable;
	}

	protected void setOpenable(boolean openable) {
		this.openable = openable;
	}

	public boolean isUsingUI() {
		return useUI;
	}

	protected void setUseUI(boolean useUI) {
		this.useUI = useUI;
	}

	protected void useAutoSlots() {
		autoSlots = true;
	}

	protected void setUsingAutoUI(boolean usingAutoUI) {
		this.usingAutoUI = usingAutoUI;
	}

	protected void setStoreForm(boolean storeForm) {
		this.storeForm = storeForm;
	}

	protected void setRefreshInv(boolean refreshInv) {
		this.refreshInv = refreshInv;
	}

	public ArrayList<Integer> getClickableSlots() {
		return clickableSlots;
	}

	/** Slots of the block's own inventory that players may use; clicks elsewhere are cancelled. */
	protected void setClickableSlots(ArrayList<Integer> slots) {
		clickableSlots = slots;
	}

	protected void addTag(String tag) {
		tags.add(tag);
	}

	public int getGridRange() {
		return gridRange;
	}

	protected void setGridRange(int blocks) {
		gridRange = blocks;
	}

	public int getPowerGen() {
		return powerGen;
	}

	protected void setPowerGen(int power) {
		powerGen = power;
	}

	public int getActionPower() {
		return actionPower;
	}

	protected void setActionPower(int power) {
		actionPower = power;
	}

	public int getIdlePower() {
		return idlePower;
	}

	protected void setIdlePower(int power) {
		idlePower = power;
	}

	protected void setNeedsPower(boolean needsPower) {
		this.needsPower = needsPower;
	}

	protected void setAllowPowerIndicator(boolean allow) {
		allowPowerIndicator = allow;
	}

	protected void setPollutionGen(int pollution) {
		pollutionGen = pollution;
	}

	protected void setProducingPower(boolean producing) {
		this.producing = producing;
	}

	protected void setConsumingPower(boolean consuming) {
		this.consuming = consuming;
	}

	public String getFailReason() {
		return failReason;
	}

	protected void setFailReason(String reason) {
		failReason = reason;
	}

	// Registry.

	public static Device getDevice(Location loc) {
		return allDevices.get(TUMaths.locationString(loc));
	}

	/** The device whose UI is this inventory, or null. */
	public static Device getDevice(Inventory inventory) {
		for (Device device : allDevices.values()) {
			// Compared by identity: only the exact inventory object of a device's UI matches.
			if (device.inv != null && device.inv == inventory) {
				return device;
			}
		}
		return null;
	}

	public static ArrayList<Device> getDevices() {
		return new ArrayList<Device>(allDevices.values());
	}

	public static ArrayList<Device> getDevices(String name) {
		ArrayList<Device> devices = new ArrayList<Device>();
		for (Device device : allDevices.values()) {
			if (device.getName().equals(name)) {
				devices.add(device);
			}
		}
		return devices;
	}

	/** The live collection, not a copy: only read it. */
	public static Collection<Device> getDevicesREADONLY() {
		return allDevices.values();
	}

	/** Devices in the same world within distance blocks (Manhattan), in registry order. */
	public static ArrayList<Device> getNearbyDevices(Location loc, int distance) {
		ArrayList<Device> devices = new ArrayList<Device>();
		for (Device device : allDevices.values()) {
			Location at = device.getLocation();
			// Manhattan distance: from (0,64,0) to (3,64,-2) is 5.
			if (at.getWorld().equals(loc.getWorld()) && TUMaths.getManhattanDistance(loc, at) <= distance) {
				devices.add(device);
			}
		}
		return devices;
	}

	/** One template of each device type a player can place. */
	public static ArrayList<Device> getDeviceTemplates() {
		// A null typed as Location, so each template call goes to a constructor that takes a
		// Location.
		Location none = null;
		ArrayList<Device> templates = new ArrayList<Device>();
		templates.add(new ColdFusionReactor(none));
		templates.add(new CombustionGenerator(none));
		templates.add(new PetroleumEngine(none));
		templates.add(new SolarPanel(none));
		templates.add(new SteamEngine(none));
		templates.add(new BarrelPump(none));
		templates.add(new Boiler(none));
		templates.add(new OilRefinery(none));
		templates.add(new Roboport(none));
		templates.add(new ProductionMonitor(none));
		templates.add(new ProviderChest(none));
		templates.add(new RequesterChest(none));
		templates.add(new ResearchLab(none));
		return templates;
	}
}
