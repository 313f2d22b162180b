package com.MT.triggersUtility.Events;

import com.MT.xxxtrigger50xxx.MineMain;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;

/** The library's clock: counts seconds and fires ServerTimeUpdate on the main thread every 20 ticks. */
public class TUEvents implements Listener {
	/** Seconds since the clock started. */
	public static int serverTimeSeconds = 0;

	public TUEvents() {
		// The first run is 20 ticks after construction, then one every 20 ticks. A second TUEvents
		// would count seconds twice as fast.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(MineMain.getPlugin(), () -> {
			serverTimeSeconds++;
			Bukkit.getPluginManager().callEvent(new ServerTimeUpdate());
		}, 20, 20);
	}
}
