// Stand-in for the Bukkit API: tasks run by server ticks; async tasks run on the next tick like sync ones, so runs repeat.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<BukkitTask> tasks = new ArrayList<>();
	private long now;
	private int ids;

	BukkitTask schedule(Plugin p, Runnable r, long delay, long period) {
		BukkitTask t = new BukkitTask(++ids, p, r, now + Math.max(1, delay), period);
		tasks.add(t);
		return t;
	}

	public int scheduleSyncDelayedTask(Plugin p, Runnable r, long delay) {
		return schedule(p, r, delay, 0).getTaskId();
	}

	public int scheduleSyncRepeatingTask(Plugin p, Runnable r, long delay, long period) {
		return schedule(p, r, delay, Math.max(1, period)).getTaskId();
	}

	public BukkitTask runTask(Plugin p, Runnable r) {
		return schedule(p, r, 0, 0);
	}

	/**
	 * Runs on the tick loop at the next tick just like runTask, unlike Bukkit, which runs it on
	 * another thread.
	 */
	public BukkitTask runTaskAsynchronously(Plugin p, Runnable r) {
		return schedule(p, r, 0, 0);
	}

	public void cancelTasks(Plugin p) {
		for (BukkitTask t : tasks) if (t.plugin == p) t.cancel();
	}

	public void tick() {
		now++;
		for (BukkitTask t : new ArrayList<>(tasks)) {
			if (t.cancelled) tasks.remove(t);
			if (t.cancelled || t.next > now) continue;
			if (t.period > 0) t.next += t.period;
			else tasks.remove(t);
			try {
				t.task.run();
			} catch (Throwable e) {
				Bukkit.getServer().error("Task #" + t.id + " for " + t.plugin.getName() + " generated an exception", e);
			}
		}
	}
}
