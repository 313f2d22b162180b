// Stand-in for Towny: a nation (one object per name).
package com.palmergames.bukkit.towny.object;

public class Nation {
	private final String name;

	public Nation(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
