package com.MT.xxxtrigger50xxx.Pollution;

import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.MineMain;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;

/**
 * Biters a nest sends at a pollution source near it. The attack gathers for "Attack Gather Time"
 * seconds, spawns its biters at the nest and moves them a step a second to the source, where they
 * tear out blocks around it. Torn blocks stay recorded after the attack, so a Repair Pack can put
 * them back later. Attacks are not saved.
 */
public class BiterAttack {

	/**
	 * Running attacks, at most one per nest, since tickAttackChunks skips a nest that already has
	 * one. Static and not saved, so a reload drops every attack.
	 */
	private static ArrayList<BiterAttack> allAttacks = new ArrayList<BiterAttack>();
	/**
	 * Torn blocks keyed by location, kept past the end of their attack until healBlock restores
	 * them. A later tear at the same spot overwrites the recorded material.
	 */
	private static HashMap<Location,Material> damagedBlocks = new HashMap<Location,Material>();
	/** Blocks a biter moves each second. */
	private static final double STEP = 2;
	/** Seconds the biters have, once spawned, before the attack ends. */
	private static final int ATTACK_TIME = 300;

	private Location nest;
	private Location target;
	private SuperChunk superChunk;
	private int seconds = 0;
	/** Null while gathering. */
	private ArrayList<LivingEntity> biters = null;

	private BiterAttack(Location nest, Location target) {
		this.nest = nest;
		this.target = target;
		this.superChunk = SuperChunk.getSuperChunk(nest);
	}

	/**
	 * Each nest without a running attack starts one at the first pollution source found in its super
	 * chunk, or else in one of the 8 around it.
	 */
	public static void tickAttackChunks() {
		if(!MineMain.useBiters || !MineMain.useBiterAttacks) return;
		if(MineMain.attackOnlyOnline && Bukkit.getOnlinePlayers().isEmpty()) return;
		nests:
		for(Device nest : Device.getDevices("Biter Nest")) {
			for(BiterAttack ba : allAttacks) {
				// Nests are matched by location, so a nest never runs two attacks at once.
				if(ba.nest.equals(nest.getLocation())) continue nests;
			}
			SuperChunk sc = SuperChunk.getSuperChunk(nest.getLocation());
			ArrayList<SuperChunk> chunks = new ArrayList<SuperChunk>(sc.getNeibors(true));
			// The nest's own super chunk goes first, so its sources win over the neighbours'.
			chunks.add(0, sc);
			for(SuperChunk near : chunks) {
				if(near.hasPollutionSource()) {
					allAttacks.add(new BiterAttack(nest.getLocation(), near.getPollutionSources().get(0)));
					continue nests;
				}
			}
		}
	}

	public static ArrayList<BiterAttack> getAllAttacks() {
		return new ArrayList<BiterAttack>(allAttacks);
	}

	public void tickAttack() {
		// Post-increment: with a gather time of 30, calls 1-30 return here, the 31st spawns, and
		// the attack ends on call 331 (331 > 330), giving 300 moving calls.
		if(seconds++ < MineMain.attackGatherTime) return;
		if(biters == null) {
			// A nest destroyed while gathering sends nobody.
			if(Device.getDevice(nest) == null) {endAttack(); return;}
			spawnBiters();
		}
		// Killed or despawned biters drop out; once none are left the attack ends early.
		biters.removeIf(biter -> !biter.isValid());
		if(biters.isEmpty() || seconds > MineMain.attackGatherTime + ATTACK_TIME) {
			endAttack();
			return;
		}
		for(LivingEntity biter : biters) {
			Location at = biter.getLocation();
			// The +0.5 aims at the centre of the target block.
			double dx = target.getX() + 0.5 - at.getX();
			double dz = target.getZ() + 0.5 - at.getZ();
			double distance = Math.sqrt(dx*dx + dz*dz);
			// Within 3 blocks horizontally a biter stops and tears one block a second, so damage
			// grows with the number that arrive. Because distance is above 3 when moving, the
			// division below never divides by zero.
			if(distance > 3) {
				Location next = at.clone().add(dx/distance*STEP, 0, dz/distance*STEP);
				// Stands the biter on the highest block at the new column, so it walks over
				// terrain instead of through it.
				next.setY(next.getWorld().getHighestBlockAt(next).getY() + 1);
				biter.teleport(next);
			}else {
				damageBlock();
			}
		}
	}

	private void spawnBiters() {
		biters = new ArrayList<LivingEntity>();
		int evolution = superChunk.getEvolutionPercent();
		// The count is always attackBitersMax; evolution only picks the kinds.
		for(int i = 0; i < MineMain.attackBitersMax; i++) {
			biters.add(PollutionListener.spawnBiter(nest.clone().add(0.5, 1, 0.5), biterType(evolution)));
		}
	}

	/** The higher the evolution, the bigger the kinds that can come; one in four is a spitter. */
	private static String biterType(int evolution) {
		// Below 25 evolution every biter is Small; Behemoths need evolution of at least 90.
		int roll = TUMaths.rollRange(0, evolution);
		String size = roll >= 90 ? "Behemoth" : roll >= 50 ? "Big" : roll >= 25 ? "Medium" : "Small";
		return size + (TUMaths.rollRange(0, 3) == 0 ? " Spitter" : " Biter");
	}

	/**
	 * Tears out one random solid block within 2 of the source, one layer below to one above it.
	 * Devices are left standing, since putting their block back would not bring the device back.
	 */
	private void damageBlock() {
		ArrayList<Block> blocks = new ArrayList<Block>(TUMaths.getNearbyBlocks(target.getBlock().getRelative(0, TUMaths.rollRange(-1, 1), 0), 2));
		Block block = blocks.get(TUMaths.rollRange(0, blocks.size() - 1));
		// A non-solid pick tears nothing, so some biter seconds do no damage.
		if(!block.getType().isSolid() || Device.getDevice(block.getLocation()) != null) return;
		// The material is recorded before it becomes air, so healBlock can restore it.
		damagedBlocks.put(block.getLocation(), block.getType());
		block.setType(Material.AIR);
		block.getWorld().playSound(block.getLocation(), Sound.ENTITY_SPIDER_HURT, 1f, 0.5f);
	}

	public void endAttack() {
		// Biters is still null when an attack ends while gathering.
		if(biters != null) for(LivingEntity biter : biters) biter.remove();
		allAttacks.remove(this);
	}

	/**
	 * Puts back a block an attack tore out, if nothing has been placed there since.
	 */
	public static boolean healBlock(Block b) {
		// A block placed in the spot keeps the record, which can then only be used once the spot
		// is air again.
		if(!b.getType().isAir() || !damagedBlocks.containsKey(b.getLocation())) return false;
		b.setType(damagedBlocks.remove(b.getLocation()));
		return true;
	}
}
