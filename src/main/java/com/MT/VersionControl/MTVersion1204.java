/*
 * Supplies the legacy Bukkit constant names for servers matched as 1.19 or 1.20, other than 1.20.5
 * and 1.20.6, and hands speed handling to the shared name-based routine. Most values are resolved
 * by name at call time with valueOf, which throws if the running server's enum lacks that name.
 */
package com.MT.VersionControl;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.potion.PotionEffectType;

/**
 * Adapter for 1.19 through 1.20.4 servers, using the older particle and entity names.
 */
public class MTVersion1204 extends MTVersion {

	@Override
	public boolean isRecent() {
		return false;
	}

	@Override
	public Material getReplacementSlab() {
		return Material.SMOOTH_STONE_SLAB;
	}

	/**
	 * Static, so the choice is made once per server run and shared by every instance.
	 */
	@SuppressWarnings("deprecation")
	private static Particle inactiveParticle = null;
	
	@SuppressWarnings("deprecation")
	@Override
	public Particle getInactiveParticle() {
		// Needs the server class's package to have at least four dot-separated parts with an R in
		// the fourth. For org.bukkit.craftbukkit.v1_20_R3 the fourth part is v1_20_R3, the
		// revision is 3, and WHITE_SMOKE is chosen, while v1_19_R3 gives ELECTRIC_SPARK.
		if (inactiveParticle == null) {
			// Revision number taken from the server package name, the part after "R"
			String ver = Bukkit.getServer().getClass().getPackage().getName().replace('.', ',').split(",")[3];
	        Integer revision = Integer.valueOf(ver.split("R")[1]);
	        // Revision 3 of 1.20 selects WHITE_SMOKE, which 1.19 lacks; every other revision uses ELECTRIC_SPARK.
	        if (revision == 3 && ver.startsWith("v1_20")) {
	        	inactiveParticle = Particle.WHITE_SMOKE;
	        }else {
	        	inactiveParticle = Particle.ELECTRIC_SPARK;
	        }
		}
		return inactiveParticle;
	}
	
	private static Particle cachedDust = null;

	@SuppressWarnings("deprecation")
	@Override
	public Particle getDustParticle() {
		if (cachedDust == null) {
			// Looked up on the first call only, then reused by every later call on any instance.
			cachedDust = Particle.valueOf("REDSTONE");
		}
		return cachedDust;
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
		// Looked up by its legacy name SLOW rather than through a constant.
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
	 * False here and in the fallback adapter; the 1.20.6 and 1.21 adapters return true.
	 */
	@Override
	public boolean canModifyEntitySize() {
		return false;
	}
	
	@Override
	public void handleSpeedModify() {
		MTVersion.pre121Speed();
	}

}
