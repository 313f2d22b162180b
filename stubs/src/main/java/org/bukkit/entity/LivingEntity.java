// Stand-in for the Bukkit API: a living entity with health, attributes, potion effects and equipment.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public class LivingEntity extends Entity implements ProjectileSource {
	private final EnumMap<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
	private double health;
	public final List<PotionEffect> effects = new ArrayList<>();
	protected EntityEquipment equipment = new EntityEquipment(new Inventory(null, 41, ""));
	public Vector facing = new Vector(0, 0, 1);

	public LivingEntity(EntityType type, Location location) {
		super(type, location);
		health = getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue();
	}

	private double base(Attribute a) {
		String t = getType().name();
		switch (a) {
		case GENERIC_MAX_HEALTH: return t.equals("SPIDER") ? 16 : t.equals("CAVE_SPIDER") ? 12 : t.equals("COW") ? 10 : 20;
		case GENERIC_MOVEMENT_SPEED: return t.equals("PLAYER") ? 0.1 : t.contains("SPIDER") ? 0.3 : 0.2;
		case GENERIC_ATTACK_DAMAGE: return 2;
		default: return 1;
		}
	}

	public AttributeInstance getAttribute(Attribute a) {
		return attributes.computeIfAbsent(a, k -> new AttributeInstance(base(k)));
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double h) {
		// Any value is accepted and 0 or below kills at once; Bukkit rejects values outside 0 to
		// max health with an exception.
		health = h;
		if (h <= 0) die();
	}

	public void damage(double amount) {
		hurt(DamageCause.CUSTOM, amount);
	}

	public void hurt(DamageCause cause, double amount) {
		EntityDamageEvent e = new EntityDamageEvent(this, cause, amount);
		Bukkit.getPluginManager().callEvent(e);
		if (!e.isCancelled()) setHealth(Math.max(0, health - e.getDamage()));
	}

	protected void die() {
		Bukkit.getPluginManager().callEvent(new EntityDeathEvent(this));
		remove();
		Bukkit.getServer().print(getType() + " " + id + " died");
	}

	public boolean addPotionEffect(PotionEffect effect) {
		// Effects are appended even if one of that type is active, whereas Bukkit keeps one effect
		// per type.
		effects.add(effect);
		return true;
	}

	public EntityEquipment getEquipment() {
		return equipment;
	}

	public void setRemoveWhenFarAway(boolean remove) {
	}

	public <T extends Projectile> T launchProjectile(Class<? extends T> type) {
		Location eye = getLocation().add(0, 1.62, 0);
		Projectile p = type == Snowball.class ? new Snowball(eye) : new Arrow(eye);
		p.setShooter(this);
		p.direction = facing;
		return type.cast(getWorld().add(p));
	}
}
