// Stand-in for the Bukkit API: a player who may be offline.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
	boolean isOnline();

	boolean isOp();

	UUID getUniqueId();

	String getName();
}
