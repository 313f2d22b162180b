// Stand-in for Towny: a town over a block area, with residents, mayor, nation, allies and switch permissions.
package com.palmergames.bukkit.towny.object;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Town {
	public final String name;
	public int x1, z1, x2, z2;
	public final Set<String> residents = new LinkedHashSet<>();
	public final Set<Town> allies = new LinkedHashSet<>();
	public String mayor;
	public Nation nation;
	private final TownyPermission permissions = new TownyPermission();

	public Town(String name) {
		this.name = name;
	}

	/**
	 * An inclusive x/z rectangle with corners in any order, not Towny's claimed town blocks.
	 */
	public boolean contains(Location l) {
		return l.getBlockX() >= Math.min(x1, x2) && l.getBlockX() <= Math.max(x1, x2) && l.getBlockZ() >= Math.min(z1, z2) && l.getBlockZ() <= Math.max(z1, z2);
	}

	public boolean hasResident(Player p) {
		return residents.contains(p.getName());
	}

	public TownyPermission getPermissions() {
		return permissions;
	}

	public boolean isAlliedWith(Town t) {
		return allies.contains(t);
	}

	public boolean hasNation() {
		return nation != null;
	}

	public Nation getNationOrNull() {
		return nation;
	}

	@Override
	public String toString() {
		return "town " + name + " " + x1 + " " + z1 + " " + x2 + " " + z2 + " residents " + residents + " mayor " + mayor + " nation " + nation + " allies "
				+ allies.stream().map(t -> t.name).toList() + " switch " + permissions.switchLevels;
	}
}
