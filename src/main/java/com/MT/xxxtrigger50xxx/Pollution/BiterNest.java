package com.MT.xxxtrigger50xxx.Pollution;

import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.MineMain;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * A nest placed by code (/mt nest, or a polluted super chunk), never by players. While its block
 * stands it keeps "Nest Defender Biters" biters around it and marks players close by with the
 * "NestDebuff" that PollutionListener.onBreak reads.
 */
public class BiterNest extends Device {

	private static final long serialVersionUID = 4870117623541809325L;
	/** The nest ground reaches 7 blocks out, so players within 8 carry the debuff. */
	private static final int DEBUFF_RANGE = 8;
	/** True: compute() puts the nest block at the location. False: the block is already there. */
	private boolean placeBlock;
	/** Not saved; defenders are spawned again after a reload. */
	private transient ArrayList<LivingEntity> biters = new ArrayList<LivingEntity>();

	public BiterNest(Location loc, boolean placeBlock) {
		super(loc);
		setMaterial("SHROOMLIGHT");
		deviceName = "Biter Nest";
		setOpenable(false);
		setAllowPowerIndicator(false);
		this.placeBlock = placeBlock;
	}

	@Override
	public void compute() {
		// The block is placed before Device.compute runs.
		if(placeBlock) getLocation().getBlock().setType(Material.SHROOMLIGHT);
		super.compute();
	}

	public void killSpawnedBiter(LivingEntity e) {
		if(biters != null) biters.remove(e);
	}

	@Override
	public void action() {
		Location loc = getLocation();
		if(biters == null) biters = new ArrayList<LivingEntity>();
		biters.removeIf(biter -> !biter.isValid());
		// Tops the defenders up every action, so a killed defender is replaced on the next one.
		while(biters.size() < MineMain.defenderBiters) {
			LivingEntity biter = PollutionListener.spawnBiter(loc.clone().add(0.5, 1, 0.5), "Small Biter");
			// The metadata carries this nest, so code handling the biter can reach it.
			biter.setMetadata("BITER-NEST", new FixedMetadataValue(MineMain.getPlugin(), this));
			biters.add(biter);
		}
		// Only players in the nest's world are checked, which keeps distanceSquared from comparing
		// across worlds.
		for(Player player : loc.getWorld().getPlayers()) {
			// Squared compare: 8*8 = 64 avoids a square root.
			if(player.getLocation().distanceSquared(loc) <= DEBUFF_RANGE*DEBUFF_RANGE) {
				// Bukkit keeps one value per plugin and key, so the debuff belongs to whichever
				// nest in range set it last.
				player.setMetadata("NestDebuff", new FixedMetadataValue(MineMain.getPlugin(), this));
			}else {
				dropDebuff(player);
			}
		}
	}

	/** Only this nest's debuff is taken, so a player between two nests keeps the other one's. */
	private void dropDebuff(Player player) {
		if(player.hasMetadata("NestDebuff") && player.getMetadata("NestDebuff").get(0).value() == this) {
			player.removeMetadata("NestDebuff", MineMain.getPlugin());
		}
	}

	/** Device removes the nest once its block is gone (broken, or /mt killnests). */
	@Override
	public void cleanup() {
		super.cleanup();
		// Defenders go with the nest; killed ones were already dropped from the list.
		if(biters != null) for(LivingEntity biter : biters) biter.remove();
		for(Player player : getLocation().getWorld().getPlayers()) dropDebuff(player);
		PollutionListener.removeNest(getLocation());
		SuperChunk.getSuperChunk(getLocation()).removeNestLocation(getLocation());
	}

	@Override
	public void updateUI() {
	}

	@Override
	public ArrayList<String> stackDescription() {
		ArrayList<String> lore = new ArrayList<String>();
		lore.add("- Spawns biters that defend it.");
		return lore;
	}
}
