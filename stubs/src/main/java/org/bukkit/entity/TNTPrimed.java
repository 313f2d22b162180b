// Stand-in for the Bukkit API: primed TNT; when its fuse runs out it explodes with its yield, breaking blocks.
package org.bukkit.entity;

import org.bukkit.Location;

public class TNTPrimed extends Entity {
	private float yield = 4;
	private int fuse = 80;

	public TNTPrimed(Location location) {
		super(EntityType.TNT, location);
	}

	public float getYield() {
		return yield;
	}

	public void setYield(float yield) {
		this.yield = yield;
	}

	public int getFuseTicks() {
		return fuse;
	}

	public void setFuseTicks(int ticks) {
		fuse = ticks;
	}

	@Override
	public void tick() {
		if (--fuse > 0) return;
		remove();
		getWorld().createExplosion(location, yield, false, true);
	}
}
