// Stand-in for Towny: a town's switch permissions by level.
package com.palmergames.bukkit.towny.object;

import java.util.EnumSet;

public class TownyPermission {
	public final EnumSet<PermLevel> switchLevels = EnumSet.noneOf(PermLevel.class);

	public enum PermLevel {
		RESIDENT, NATION, ALLY, OUTSIDER
	}

	public enum ActionType {
		SWITCH
	}

	/**
	 * The action type is ignored here, while Towny keeps a separate setting per action.
	 */
	public boolean getPerm(PermLevel level, ActionType type) {
		return switchLevels.contains(level);
	}
}
