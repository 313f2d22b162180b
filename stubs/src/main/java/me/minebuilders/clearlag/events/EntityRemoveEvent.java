// Stand-in for ClearLag: ClearLag is about to remove these entities.
package me.minebuilders.clearlag.events;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityRemoveEvent extends Event {
	private final List<Entity> entities;

	public EntityRemoveEvent(List<Entity> entities) {
		this.entities = entities;
	}

	public List<Entity> getEntityList() {
		return entities;
	}
}
