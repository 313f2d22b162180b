// Stand-in for the Bukkit API: handler priorities, run in this order.
package org.bukkit.event;

public enum EventPriority {
	NORMAL, HIGH
}
