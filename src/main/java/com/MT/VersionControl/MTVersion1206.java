/*
 * Maps each version-dependent value to the renamed constants for servers whose version string
 * contains 1.20.5 or 1.20.6. It differs from the 1.21 adapter only in isRecent and in using the
 * shared name-based speed routine.
 */
package com.MT.VersionControl;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.potion.PotionEffectType;

/**
 * Adapter for 1.20.5 and 1.20.6, which already uses the renamed constants (DUST, ITEM, TNT, SLOWNESS) but
 * keeps the pre-1.21 speed handling.
 */
public class MTVersion1206 extends MTVersion {

	@Override
	public boolean isRecent() {
		return false;
	}

	@Override
	public Material getReplacementSlab() {
		return Material.SMOOTH_STONE_SLAB;
	}

	/**
	 * Static cache shared by all instances, filled on the first getInactiveParticle call.
	 */
	@SuppressWarnings("deprecation")
	private static Particle inactiveParticle = null;
	
	@SuppressWarnings("deprecation")
	@Override
	public Particle getInactiveParticle() {
		if (inactiveParticle == null) {
			// Set unconditionally on the first call; no server revision is inspected here, unlike
			// the 1.19 to 1.20.4 adapter.
			inactiveParticle = Particle.WHITE_SMOKE;
		}
		return inactiveParticle;
	}
	
	private static Particle cachedDust = null;

	@SuppressWarnings("deprecation")
	@Override
	public Particle getDustParticle() {
		if (cachedDust == null) {
			cachedDust = Particle.valueOf("DUST");
		}
		return cachedDust;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public Particle getSmokeParticle() {
		return Particle.valueOf("SMOKE");
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public Particle getDrippingLavaParticle() {
		return Particle.valueOf("DRIPPING_LAVA");
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public Particle getDrippingWaterParticle() {
		return Particle.valueOf("DRIPPING_WATER");
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public EntityType getItemEntityType() {
		return EntityType.valueOf("ITEM");
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public EntityType getMinecartChestEntityType() {
		return EntityType.valueOf("CHEST_MINECART");
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public PotionEffectType getSlownessEffect() {
		// Looked up by name rather than a constant, so the result depends on the running server
		// recognising SLOWNESS.
		return PotionEffectType.getByName("SLOWNESS");
	}

	@SuppressWarnings("deprecation")
	@Override
	public Particle getExplosionParticle() {
		return Particle.valueOf("EXPLOSION");
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public EntityType getTNTEntityType() {
		return EntityType.valueOf("TNT");
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public ItemFlag getHideItemFlag() {
		return ItemFlag.valueOf("HIDE_ADDITIONAL_TOOLTIP");
	}
	
	@Override
	public boolean canModifyEntitySize() {
		// True here and in the 1.21 adapter; false in the two older ones.
		return true;
	}

	@Override
	public void handleSpeedModify() {
		// Speed bonuses still use name-tagged modifiers on this version.
		MTVersion.pre121Speed();
	}

}
