// Stand-in for Towny: a player as a resident.
package com.palmergames.bukkit.towny.object;

public class Resident {
	private final String name;
	private final Town town;

	public Resident(String name, Town town) {
		this.name = name;
		this.town = town;
	}

	public boolean isMayor() {
		return town != null && name.equals(town.mayor);
	}
}
