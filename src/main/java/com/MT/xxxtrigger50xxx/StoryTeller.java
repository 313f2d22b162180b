package com.MT.xxxtrigger50xxx;

import com.MT.triggersUtility.TUMaths;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * The world's weather story: a cloud level from 0 to 3 that drifts by at most one step every five
 * minutes. Solar panels below the cloud height lose that much output.
 */
public class StoryTeller {
	private int cloudLevel = 0;

	public StoryTeller() {
		// 6000 ticks is five minutes at 20 ticks a second; the first drift comes one full period
		// after construction.
		new BukkitRunnable() {
			@Override
			public void run() {
				// The result is clamped to 0..3, so a drop from 0 stays 0 and a rise from 3 stays
				// 3.
				cloudLevel = Math.max(0, Math.min(3, cloudLevel + TUMaths.rollRange(-1, 1)));
			}
		}.runTaskTimer(MineMain.getPlugin(), 6000, 6000);
	}

	/** 0 when "Use Cloud Coverage" is off. */
	public int getCurrentCloudLevel() {
		return MineMain.useCloudCoverage ? cloudLevel : 0;
	}
}
