package com.MT.xxxtrigger50xxx;

import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.Devices.Transport.ProviderChest;
import com.MT.xxxtrigger50xxx.Devices.Transport.RequesterChest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.bukkit.Location;

/**
 * Devices within one another's grid range share power. What generators add in one second is what
 * consumers can draw in the next; power left unused is lost. The free grid (null origin) serves
 * every device while "Use Power System" is off: it always has power and still keeps the logs.
 */
public class PowerGrid {
	/** The grid of each registered device; rebuilt when devices come or go. */
	private static HashMap<Device, PowerGrid> grids = new HashMap<Device, PowerGrid>();
	/**
	 * Starts dirty, so the first getGrid or tickGrids builds the grids.
	 */
	private static boolean dirty = true;
	/**
	 * Only ever increases; log entries are stamped with it.
	 */
	private static int second = 0;
	/** Item flows of the last minute, for every grid. */
	private static ArrayList<LogEntry> log = new ArrayList<LogEntry>();

	private record LogEntry(int second, Device device, String key, int amount) {
	}

	private ArrayList<Device> devices = new ArrayList<Device>();
	private boolean free;
	/** power: what can still be drawn this second; nextPower: added this second; production: added last second. */
	private int power = 0, nextPower = 0, production = 0;

	/** Gathers every device linked to the origin, directly or through others. */
	public PowerGrid(Device origin) {
		// The free grid is never put in the grids map, so tickGrids adds it on its own.
		free = origin == null;
		if (free) {
			return;
		}
		devices.add(origin);
		grids.put(origin, this);
		// Breadth-first over a list that grows while it is walked, hence the index loop.
		for (int i = 0; i < devices.size(); i++) {
			Device device = devices.get(i);
			for (Device other : Device.getDevicesREADONLY()) {
				// A device already claimed by a grid is never added to a second one.
				if (!grids.containsKey(other) && isLinked(device, other)) {
					grids.put(other, this);
					devices.add(other);
				}
			}
		}
	}

	/** Linked when one of the two reaches the other; a range of 0 only joins through others. */
	private static boolean isLinked(Device a, Device b) {
		Location la = a.getLocation(), lb = b.getLocation();
		// Devices in different worlds never link. Using the larger range means one-sided reach is
		// enough: ranges 5 and 0 at distance 4 link.
		return la.getWorld().equals(lb.getWorld()) && TUMaths.getManhattanDistance(la, lb) <= Math.max(a.getGridRange(), b.getGridRange());
	}

	public static PowerGrid getGrid(Device device) {
		if (dirty) {
			rebuild();
		}
		return grids.get(device);
	}

	public static void markDirty() {
		dirty = true;
	}

	private static void rebuild() {
		HashMap<Device, PowerGrid> old = grids;
		grids = new HashMap<Device, PowerGrid>();
		// Cleared before building, so the rebuild runs once even if it takes a while.
		dirty = false;
		for (Device device : Device.getDevicesREADONLY()) {
			if (!grids.containsKey(device)) {
				new PowerGrid(device);
			}
		}
		// A new grid keeps the power of the grids its devices were in.
		for (PowerGrid grid : new HashSet<PowerGrid>(grids.values())) {
			HashSet<PowerGrid> before = new HashSet<PowerGrid>();
			for (Device device : grid.devices) {
				if (old.containsKey(device)) {
					before.add(old.get(device));
				}
			}
			for (PowerGrid prior : before) {
				grid.power += prior.power;
				grid.nextPower += prior.nextPower;
				grid.production += prior.production;
			}
		}
	}

	/** Starts a new second: last second's power becomes drawable, and old log entries go. */
	public static void tickGrids() {
		if (dirty) {
			rebuild();
		}
		second++;
		// At second 100 entries from second 40 and before go, keeping seconds 41-100, exactly 60.
		log.removeIf(entry -> entry.second() <= second - 60);
		HashSet<PowerGrid> all = new HashSet<PowerGrid>(grids.values());
		all.add(MineMain.freePower);
		for (PowerGrid grid : all) {
			// Production and power are both taken from nextPower before it is cleared; power from
			// two seconds ago is lost.
			grid.production = grid.nextPower;
			grid.power = grid.nextPower;
			grid.nextPower = 0;
		}
	}

	public void addPower(Device source, int amount) {
		// Power added now only becomes drawable after the next tickGrids.
		nextPower += amount;
	}

	public void consumePower(Device consumer, int amount) {
		if (!free) {
			// The free grid never runs down.
			power -= amount;
		}
	}

	public boolean hasPower(int amount) {
		return free || power >= amount;
	}

	/** The power added in the last second. */
	public int getProduction() {
		return production;
	}

	public int gridSize() {
		return devices.size();
	}

	public void logItem(Device device, String key, int amount) {
		log.add(new LogEntry(second, device, key, amount));
	}

	/** Net item counts of the last minute by key. */
	public HashMap<String, Integer> getMinuteLog() {
		HashMap<String, Integer> counts = getMinuteLogType(true);
		// Consumed amounts are subtracted, so a key only consumed ends up negative.
		getMinuteLogType(false).forEach((key, amount) -> counts.merge(key, -amount, Integer::sum));
		return counts;
	}

	/** Produced (true) or consumed (false) counts of the last minute, both as positive numbers. */
	public HashMap<String, Integer> getMinuteLogType(boolean positive) {
		HashMap<String, Integer> counts = new HashMap<String, Integer>();
		for (LogEntry entry : log) {
			// The > binds before ==, so this keeps positives when positive is true and negatives
			// when false. Zero amounts count as neither.
			if (entry.amount() != 0 && entry.amount() > 0 == positive && (free || devices.contains(entry.device()))) {
				counts.merge(entry.key(), Math.abs(entry.amount()), Integer::sum);
			}
		}
		return counts;
	}

	public ArrayList<ProviderChest> getProviderChests() {
		return members(ProviderChest.class);
	}

	public ArrayList<RequesterChest> getRequesterChests() {
		return members(RequesterChest.class);
	}

	/** The logistics network is the grid; the free grid holds every device. */
	private <T> ArrayList<T> members(Class<T> type) {
		ArrayList<T> found = new ArrayList<T>();
		// A regular grid lists only its own devices.
		for (Device device : free ? Device.getDevicesREADONLY() : devices) {
			if (type.isInstance(device)) {
				found.add(type.cast(device));
			}
		}
		return found;
	}
}
