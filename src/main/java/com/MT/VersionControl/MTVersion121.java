/*
 * Supplies the modern constant names for servers whose version string contains 1.21, reports
 * itself as recent, and implements its own movement-speed routine. That routine follows the same
 * steps as MTVersion.pre121Speed: strip old bonuses, power an exoskeleton from the first nearby
 * device's grid, then add a floor bonus. It identifies its modifiers by NamespacedKey instead of
 * by name, and gives concrete a 0.01 bonus rather than 0.02.
 */
package com.MT.VersionControl;

import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.MineMain;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlotGroup;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.potion.PotionEffectType;

public class MTVersion121 extends MTVersion {

	@Override
	public boolean isRecent() {
		return true;
	}

	@Override
	public Material getReplacementSlab() {
		return Material.SMOOTH_STONE_SLAB;
	}

	@SuppressWarnings("deprecation")
	private static Particle inactiveParticle = null;
	
	@SuppressWarnings("deprecation")
	@Override
	public Particle getInactiveParticle() {
		if (inactiveParticle == null) {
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
		return true;
	}
	
	/**
	 * Both keys are built during class initialisation, such as the first new MTVersion121() in
	 * determineVersion, which calls MineMain.getPlugin(), so the plugin instance must already be
	 * obtainable at that point.
	 */
	private static NamespacedKey speedKey = new NamespacedKey(MineMain.getPlugin(), "MTSPEED-FACTORY");
	/**
	 * A separate key lets the exoskeleton and floor bonuses sit on the same attribute together,
	 * each found again by its key on the next call.
	 */
	private static NamespacedKey exoKey = new NamespacedKey(MineMain.getPlugin(), "MTSPEED-EXO");

	/**
	 * Matching by key lets the previous bonuses be found and removed before new ones are added, so
	 * speed is recomputed on each call rather than accumulated.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void handleSpeedModify() {
		for (Player player : Bukkit.getOnlinePlayers()) {
			for (AttributeModifier am : player.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).getModifiers()) {
				if (am.getKey().equals(speedKey)) {
					player.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).removeModifier(am);
				}
				if (am.getKey().equals(exoKey)) {
					player.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).removeModifier(am);
				}
			}
			if (player.getEquipment().getChestplate() != null) {
				if (MineItems.isExoSkeleton(player.getEquipment().getChestplate())) {
					boolean isPowered = false;
					// Only the first listed device within range 20 is checked. Each successful
					// call consumes 10 power from its grid, and a missing grid or too little power
					// leaves the exoskeleton bonus off.
					ArrayList<Device> devices = Device.getNearbyDevices(player.getLocation(), 20);
					if (devices.size() > 0) {
						if (devices.get(0).getGrid() != null) {
							Device device = devices.get(0);
							if (device.getGrid().hasPower(10)) {
								device.getGrid().consumePower(device, 10);
								isPowered = true;
							}
						}
					}
					if (isPowered) {
						AttributeModifier am = new AttributeModifier(exoKey, 0.03, AttributeModifier.Operation.ADD_NUMBER, EquipmentSlotGroup.ANY);
						player.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(am);
					}
				}
			}
			// Each modifier is added with EquipmentSlotGroup.ANY; a powered exoskeleton on smooth
			// stone adds 0.03 + 0.01 = 0.04 to base movement speed.
			if (player.getLocation().getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.SMOOTH_STONE)) {
				AttributeModifier am = new AttributeModifier(speedKey, 0.01, AttributeModifier.Operation.ADD_NUMBER, EquipmentSlotGroup.ANY);
				player.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(am);
			}else {
				String type = player.getLocation().getBlock().getRelative(BlockFace.DOWN).getType().toString();
				// An air block below falls back to the block two down, so RED_CONCRETE under an
				// air gap still counts, while RED_CONCRETE_POWDER is rejected by the POWDER check.
				if (type.equals(Material.AIR.toString())) {
					type = player.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.DOWN).getType().toString();
				}
				if (type.contains("_CONCRETE")) {
					if (!type.contains("POWDER")) {
						AttributeModifier am = new AttributeModifier(speedKey, 0.01, AttributeModifier.Operation.ADD_NUMBER, EquipmentSlotGroup.ANY);
						player.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(am);
					}
				}
			}
		}
	}

}
