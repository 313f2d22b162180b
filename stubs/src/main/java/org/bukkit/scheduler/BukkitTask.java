// Stand-in for the Bukkit API: a scheduled task.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * A class here; in Bukkit, BukkitTask is an interface.
 */
public class BukkitTask {
	final int id;
	final Plugin plugin;
	final Runnable task;
	long next;
	final long period;
	boolean cancelled;

	BukkitTask(int id, Plugin plugin, Runnable task, long next, long period) {
		this.id = id;
		this.plugin = plugin;
		this.task = task;
		this.next = next;
		this.period = period;
	}

	public int getTaskId() {
		return id;
	}

	public void cancel() {
		cancelled = true;
	}
}
