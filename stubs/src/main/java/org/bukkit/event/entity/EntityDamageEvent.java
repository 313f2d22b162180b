// Stand-in for the Bukkit API: an entity is damaged.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityDamageEvent extends EntityEvent implements Cancellable {
	private final DamageCause cause;
	/**
	 * Unlike Bukkit, damage can't be changed by handlers.
	 */
	private final double damage;

	public enum DamageCause {
		SUFFOCATION, CUSTOM
	}

	public EntityDamageEvent(Entity entity, DamageCause cause, double damage) {
		super(entity);
		this.cause = cause;
		this.damage = damage;
	}

	public DamageCause getCause() {
		return cause;
	}

	public double getDamage() {
		return damage;
	}
}
