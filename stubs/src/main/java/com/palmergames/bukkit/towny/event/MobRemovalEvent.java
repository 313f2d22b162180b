// Stand-in for Towny: Towny is about to remove a mob.
package com.palmergames.bukkit.towny.event;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class MobRemovalEvent extends Event implements Cancellable {
	private final Entity entity;

	public MobRemovalEvent(Entity entity) {
		this.entity = entity;
	}

	public Entity getEntity() {
		return entity;
	}
}
