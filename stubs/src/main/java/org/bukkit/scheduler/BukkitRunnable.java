// Stand-in for the Bukkit API: a runnable that schedules and cancels itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	private BukkitTask task;

	/**
	 * Unscheduled, this throws NullPointerException; Bukkit throws IllegalStateException.
	 */
	public void cancel() {
		task.cancel();
	}

	public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
		return task = Bukkit.getScheduler().schedule(plugin, this, delay, Math.max(1, period));
	}
}
