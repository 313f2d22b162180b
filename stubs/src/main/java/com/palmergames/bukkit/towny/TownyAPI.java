// Stand-in for Towny: towns defined on the console, looked up by location and player.
package com.palmergames.bukkit.towny;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;

import com.palmergames.bukkit.towny.object.Resident;
import com.palmergames.bukkit.towny.object.Town;

public class TownyAPI {
	private static TownyAPI instance;
	private Server server;
	public final Map<String, Town> towns = new LinkedHashMap<>();

	public static TownyAPI getInstance() {
		if (instance == null || instance.server != Bukkit.getServer()) {
			instance = new TownyAPI();
			instance.server = Bukkit.getServer();
		}
		return instance;
	}

	public Town getTown(Location l) {
		for (Town t : towns.values()) if (t.contains(l)) return t;
		return null;
	}

	public Town getTown(Player p) {
		for (Town t : towns.values()) if (t.hasResident(p)) return t;
		return null;
	}

	public Resident getResident(Player p) {
		return new Resident(p.getName(), getTown(p));
	}
}
