/*
 * Fallback adapter for any server version string that contains none of 1.19, 1.20 or 1.21. It
 * returns the same legacy names as the 1.19 to 1.20.4 adapter, but uses WHITE_ASH as the inactive
 * particle and caches nothing.
 */
package com.MT.VersionControl;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.potion.PotionEffectType;

public class MTVersionPRE118 extends MTVersion {

	@Override
	public boolean isRecent() {
		return false;
	}

	@Override
	public Material getReplacementSlab() {
		return Material.SMOOTH_STONE_SLAB;
	}

	@SuppressWarnings("deprecation")
	@Override
	public Particle getInactiveParticle() {
		return Particle.WHITE_ASH;
	}
	/**
	 * Resolved by name on every call, unlike the other adapters, which cache the dust particle;
	 * valueOf throws if REDSTONE is absent from the running server's Particle enum.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public Particle getDustParticle() {
		return Particle.valueOf("REDSTONE");
	}
	@SuppressWarnings("deprecation")
	@Override
	public Particle getSmokeParticle() {
		return Particle.valueOf("SMOKE_NORMAL");
	}
	@SuppressWarnings("deprecation")
	@Override
	public Particle getDrippingLavaParticle() {
		return Particle.valueOf("DRIP_LAVA");
	}
	@SuppressWarnings("deprecation")
	@Override
	public Particle getDrippingWaterParticle() {
		return Particle.valueOf("DRIP_WATER");
	}
	@SuppressWarnings("deprecation")
	@Override
	public EntityType getItemEntityType() {
		return EntityType.valueOf("DROPPED_ITEM");
	}
	@SuppressWarnings("deprecation")
	@Override
	public EntityType getMinecartChestEntityType() {
		return EntityType.valueOf("MINECART_CHEST");
	}
	@SuppressWarnings("deprecation")
	@Override
	public PotionEffectType getSlownessEffect() {
		return PotionEffectType.getByName("SLOW");
	}
	@SuppressWarnings("deprecation")
	@Override
	public Particle getExplosionParticle() {
		return Particle.valueOf("EXPLOSION_LARGE");
	}
	@SuppressWarnings("deprecation")
	@Override
	public EntityType getTNTEntityType() {
		return EntityType.valueOf("PRIMED_TNT");
	}
	@SuppressWarnings("deprecation")
	@Override
	public ItemFlag getHideItemFlag() {
		return ItemFlag.valueOf("HIDE_POTION_EFFECTS");
	}
	/**
	 * False, the same as the 1.19 to 1.20.4 adapter.
	 */
	@Override
	public boolean canModifyEntitySize() {
		return false;
	}
	
	/**
	 * Uses the shared name-tagged speed routine from MTVersion.
	 */
	@Override
	public void handleSpeedModify() {
		MTVersion.pre121Speed();
	}

}
