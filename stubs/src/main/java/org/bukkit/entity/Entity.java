// Stand-in for the Bukkit API: an entity in the stand-in world, with metadata.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

public class Entity {
	public int id;
	protected UUID uuid = UUID.randomUUID();
	private final EntityType type;
	protected Location location;
	private final Map<String, List<MetadataValue>> metadata = new HashMap<>();
	private boolean dead, persistent = true;

	public Entity(EntityType type, Location location) {
		this.type = type;
		this.location = location.clone();
	}

	public EntityType getType() {
		return type;
	}

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	/**
	 * Bukkit may refuse a teleport and return false; here it always moves and returns true.
	 */
	public boolean teleport(Location l) {
		location = l.clone();
		return true;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public boolean hasMetadata(String key) {
		return !getMetadata(key).isEmpty();
	}

	public List<MetadataValue> getMetadata(String key) {
		return new ArrayList<>(metadata.getOrDefault(key, List.of()));
	}

	public void setMetadata(String key, MetadataValue value) {
		List<MetadataValue> list = metadata.computeIfAbsent(key, k -> new ArrayList<>());
		list.removeIf(v -> v.getOwningPlugin() == value.getOwningPlugin());
		list.add(value);
	}

	public void removeMetadata(String key, Plugin plugin) {
		List<MetadataValue> list = metadata.getOrDefault(key, new ArrayList<>());
		list.removeIf(v -> v.getOwningPlugin() == plugin);
	}

	public java.util.Set<String> metadataKeys() {
		metadata.values().removeIf(List::isEmpty);
		return metadata.keySet();
	}

	public boolean isValid() {
		return !dead;
	}

	/**
	 * Velocity and gravity are ignored here, whereas Bukkit applies them to the entity's motion.
	 */
	public void setVelocity(Vector v) {
	}

	public void setGravity(boolean gravity) {
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	public boolean isPersistent() {
		return persistent;
	}

	public void tick() {
	}

	public void remove() {
		dead = true;
		getWorld().entities.remove(this);
	}
}
