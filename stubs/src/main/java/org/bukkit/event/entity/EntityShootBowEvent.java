// Stand-in for the Bukkit API: a living entity shoots a bow or crossbow; cancelling removes the projectile.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;

public class EntityShootBowEvent extends EntityEvent implements Cancellable {
	private final ItemStack bow;
	private final Entity projectile;

	public EntityShootBowEvent(LivingEntity shooter, ItemStack bow, Entity projectile) {
		super(shooter);
		this.bow = bow;
		this.projectile = projectile;
	}

	@Override
	public LivingEntity getEntity() {
		return (LivingEntity) entity;
	}

	public ItemStack getBow() {
		return bow;
	}

	public Entity getProjectile() {
		return projectile;
	}
}
