// Stand-in for the Bukkit API: two animals breed; the entity is the child.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;

public class EntityBreedEvent extends EntityEvent implements Cancellable {
	public EntityBreedEvent(LivingEntity child) {
		super(child);
	}

	@Override
	public LivingEntity getEntity() {
		return (LivingEntity) entity;
	}
}
