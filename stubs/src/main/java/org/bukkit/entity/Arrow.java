// Stand-in for the Bukkit API: a flying arrow; one that hits a living entity does it 4 damage.
package org.bukkit.entity;

import org.bukkit.Location;

public class Arrow extends Projectile {
	public Arrow(Location location) {
		super(EntityType.ARROW, location);
	}
}
