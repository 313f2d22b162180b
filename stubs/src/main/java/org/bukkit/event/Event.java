// Stand-in for the Bukkit API: an event; cancellable events declare Cancellable and use the flag kept here.
package org.bukkit.event;

public abstract class Event {
	private boolean cancelled;

	public HandlerList getHandlers() {
		return null;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
