// Stand-in for the Bukkit API: a projectile flying straight (2 blocks a tick, for up to 100) until it hits a solid block or a living entity.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public class Projectile extends Entity {
	private ProjectileSource shooter;
	public Vector direction = new Vector(0, 0, 1);
	private double flown;

	public Projectile(EntityType type, Location location) {
		super(type, location);
	}

	public ProjectileSource getShooter() {
		return shooter;
	}

	public void setShooter(ProjectileSource shooter) {
		this.shooter = shooter;
	}

	@Override
	public void tick() {
		for (int i = 0; i < 8; i++) {
			location.add(direction.getX() / 4, direction.getY() / 4, direction.getZ() / 4);
			Entity hit = null;
			for (Entity e : getWorld().entities) {
				Location l = e.getLocation();
				double dy = location.getY() - l.getY();
				// Every living entity has the same 1.2 by 1.8 box here, not its type's own size.
				if (e instanceof LivingEntity && e != shooter && Math.abs(l.getX() - location.getX()) <= 0.6 && Math.abs(l.getZ() - location.getZ()) <= 0.6 && dy >= 0 && dy <= 1.8) {
					hit = e;
					break;
				}
			}
			if (hit != null || getWorld().typeAt(location.getBlockX(), location.getBlockY(), location.getBlockZ()).isSolid()) {
				hit(hit, hit == null ? location.getBlock() : null);
				return;
			}
			if ((flown += 0.25) >= 100) {
				remove();
				return;
			}
		}
	}

	private void hit(Entity e, Block b) {
		Bukkit.getServer().print(getType() + " " + id + " hit " + (e != null ? e.getType() + " " + e.id : b.getType() + " at " + b.getX() + " " + b.getY() + " " + b.getZ()));
		Bukkit.getPluginManager().callEvent(new ProjectileHitEvent(this, e, b));
		remove();
		// Arrows always deal 4, not Bukkit's speed-based damage.
		if (e != null && this instanceof Arrow) ((LivingEntity) e).damage(4);
	}
}
