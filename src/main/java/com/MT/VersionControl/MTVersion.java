/*
 * Gives the rest of the plugin one place to get server-version-dependent values: particles, entity
 * types, the slowness effect, an item flag, whether entity size can be changed, and the
 * movement-speed routine. determineVersion reads the server's version string and stores exactly
 * one concrete adapter in MineMain.version, which callers then query. pre121Speed holds the speed
 * logic for the adapters that tag attribute modifiers by name rather than by key. It reads nearby
 * devices and can draw power from their grid each time it runs.
 */
package com.MT.VersionControl;

import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.MineMain;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.potion.PotionEffectType;

public abstract class MTVersion {
	
	/**
	 * True only for the 1.21 adapter; the other three return false.
	 */
	public abstract boolean isRecent();
	
	public abstract Material getReplacementSlab();
	
	public abstract Particle getInactiveParticle();
	public abstract Particle getDustParticle();
	public abstract Particle getSmokeParticle();
	public abstract Particle getDrippingLavaParticle();
	public abstract Particle getDrippingWaterParticle();
	public abstract Particle getExplosionParticle();
	
	public abstract EntityType getItemEntityType();
	public abstract EntityType getTNTEntityType();
	public abstract EntityType getMinecartChestEntityType();
	
	public abstract PotionEffectType getSlownessEffect();
	public abstract ItemFlag getHideItemFlag();
	
	public abstract boolean canModifyEntitySize();
	
	public abstract void handleSpeedModify();
	
	/**
	 * Order matters: "1.21" is checked first and "1.20.5"/"1.20.6" before the other 1.19/1.20
	 * builds, because contains() would also match broader strings. Anything not recognised falls
	 * back to the oldest adapter.
	 */
	public static void determineVersion() {
		String ver = Bukkit.getServer().getVersion();
		if (ver.contains("1.21")) {
			MineMain.version = new MTVersion121();
		}else if (ver.contains("1.20") || ver.contains("1.19")) {
			if (ver.contains("1.20.6") || ver.contains("1.20.5")) {
				MineMain.version = new MTVersion1206();
			}else {
				MineMain.version = new MTVersion1204();
			}
		}else {
			MineMain.version = new MTVersionPRE118();
		}
	}
	
	/**
	 * Runs over every online player. It first strips any modifier named MTSPEED or MTSPEED-EXO,
	 * then re-adds bonuses from the player's current state, so repeated calls recompute the bonus
	 * instead of stacking it.
	 */
	@SuppressWarnings("deprecation")
	public static void pre121Speed() {
		for (Player player : Bukkit.getOnlinePlayers()) {
			for (AttributeModifier am : player.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).getModifiers()) {
				if (am.getName().equals("MTSPEED")) {
					player.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).removeModifier(am);
				}
				if (am.getName().equals("MTSPEED-EXO")) {
					player.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).removeModifier(am);
				}
			}
			if (player.getEquipment().getChestplate() != null) {
				if (MineItems.isExoSkeleton(player.getEquipment().getChestplate())) {
					boolean isPowered = false;
					// Only the first device returned is checked. If its grid is missing or has
					// under 10 power, the exoskeleton gives nothing; otherwise each call draws 10
					// from that grid.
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
						// The exoskeleton bonus is tagged MTSPEED and the smooth-stone bonus
						// MTSPEED-EXO; both names are cleared at the top of each call, so either
						// tag is removed next time.
						AttributeModifier am = new AttributeModifier(UUID.randomUUID(), "MTSPEED", 0.03, AttributeModifier.Operation.ADD_NUMBER);
						player.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(am);
					}
				}
			}
			// The floor bonus is 0.01 on smooth stone or 0.02 on concrete, so a powered
			// exoskeleton on concrete adds 0.03 + 0.02 = 0.05 to base speed.
			if (player.getLocation().getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.SMOOTH_STONE)) {
				AttributeModifier am = new AttributeModifier(UUID.randomUUID(), "MTSPEED-EXO", 0.01, AttributeModifier.Operation.ADD_NUMBER);
				player.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(am);
			}else {
				String type = player.getLocation().getBlock().getRelative(BlockFace.DOWN).getType().toString();
				// When the block below is air, the block beneath that is used instead, so a player
				// one block above WHITE_CONCRETE still gets the bonus. WHITE_CONCRETE_POWDER
				// passes the _CONCRETE check but is excluded by the POWDER test.
				if (type.equals(Material.AIR.toString())) {
					type = player.getLocation().getBlock().getRelative(BlockFace.DOWN).getRelative(BlockFace.DOWN).getType().toString();
				}
				if (type.contains("_CONCRETE")) {
					if (!type.contains("POWDER")) {
						AttributeModifier am = new AttributeModifier(UUID.randomUUID(), "MTSPEED", 0.02, AttributeModifier.Operation.ADD_NUMBER);
						player.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(am);
					}
				}
			}
		}
		
	}
}
