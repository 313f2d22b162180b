// Stand-in for the Bukkit API: a player; messages print as "name: text", colours stripped.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;

public class Player extends HumanEntity implements CommandSender, OfflinePlayer {
	private final String name;
	public boolean op, online, sneaking;
	public final Map<String, Boolean> permissions = new HashMap<>();

	public Player(String name, Location location) {
		super(EntityType.PLAYER, location);
		this.name = name;
		uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		Bukkit.getServer().print(name + ": " + message);
	}

	public boolean isOp() {
		return op;
	}

	public boolean isOnline() {
		return online;
	}

	public boolean hasPermission(String node) {
		Boolean b = permissions.get(node);
		return b != null ? b : Bukkit.getPluginManager().permits(node, op);
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void spawnParticle(Particle particle, Location l, int count) {
		Bukkit.getServer().print(String.format(Locale.ROOT, "%s sees %s at %.1f %.1f %.1f", name, particle, l.getX(), l.getY(), l.getZ()));
	}

	/**
	 * Sounds play nothing here.
	 */
	public void playSound(Location l, Sound s, float volume, float pitch) {
	}

	public void playSound(Entity e, Sound s, float volume, float pitch) {
	}

	@Override
	public boolean addPotionEffect(PotionEffect effect) {
		Bukkit.getServer().print(name + " gets effect " + effect.getType().getName() + " for " + effect.getDuration() + " ticks");
		return super.addPotionEffect(effect);
	}

	@Override
	protected void die() {
		// A player's death fires no death event and the player is not removed; health resets at
		// once, whereas Bukkit fires PlayerDeathEvent.
		Bukkit.getServer().print(name + " died");
		setHealth(getAttribute(org.bukkit.attribute.Attribute.GENERIC_MAX_HEALTH).getValue());
	}
}
