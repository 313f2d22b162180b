// Stand-in for the Bukkit API: an event that can be cancelled.
package org.bukkit.event;

public interface Cancellable {
	boolean isCancelled();
}
