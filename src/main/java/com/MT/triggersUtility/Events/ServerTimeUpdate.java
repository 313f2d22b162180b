package com.MT.triggersUtility.Events;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/** Fired on the main thread once a second by TUEvents. */
public class ServerTimeUpdate extends Event {
	/**
	 * Bukkit finds listeners through the static getHandlerList, so both methods return this one
	 * list.
	 */
	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
