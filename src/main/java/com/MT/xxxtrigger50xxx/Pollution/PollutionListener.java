/*
 * Runs a pollution and biter system from server events. A time event drives each tick: it advances
 * biter attacks, and every 60 seconds it revalidates nests in the super-chunks around each online
 * player. Furnace smelting adds pollution to the surrounding super-chunk, and heavy pollution
 * there randomly cancels plant growth and animal breeding when the MineMain toggles allow it.
 * Entity metadata links mobs back to this code: "MT-Biter" spares biters from suffocation, and
 * "BITER-NEST" reports deaths to the nest that owns them. Static helpers build a nest (a ground
 * patch, then a dome with doors), tear it down again, and spawn typed biters with attribute
 * bonuses.
 */
package com.MT.xxxtrigger50xxx.Pollution;

import com.MT.triggersUtility.Events.ServerTimeUpdate;
import com.MT.triggersUtility.Events.TUEvents;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.MineMain;
import com.MT.xxxtrigger50xxx.MineUtil;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.attribute.AttributeModifier.Operation;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.entity.EntityBreedEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Holds no instance state; the handlers work through the static MineMain flags and the static
 * BiterAttack and SuperChunk registries, and the nest builders are static methods that take only a
 * location.
 */
public class PollutionListener implements Listener {
	
	@EventHandler
	public void onSecond(ServerTimeUpdate event){
		// Chunk bookkeeping for attacks is updated before each attack in the current list is
		// ticked.
		BiterAttack.tickAttackChunks();
		for (BiterAttack ba : BiterAttack.getAllAttacks()){
			ba.tickAttack();
		}
		for (Player player : Bukkit.getOnlinePlayers()){
			int range = 128;
			// Samples a square grid of 128 blocks around the player in steps of 48: the offsets
			// are -128, -80, -32, 16, 64 and 112, so each player gets 6 x 6 = 36 lookups.
			for (int x = player.getLocation().getBlockX() - range; x <= player.getLocation().getBlockX() + range; x += 48){
				for (int z = player.getLocation().getBlockZ() - range; z <= player.getLocation().getBlockZ() + range; z += 48){
					SuperChunk sc = SuperChunk.getSuperChunk(new Location(player.getWorld(), x, 0, z));
					// The super-chunk is fetched on every update, but its nests are only
					// revalidated when the server second count is a multiple of 60.
					if (TUMaths.isMultipleOf(TUEvents.serverTimeSeconds, 60)){
						sc.validateNests();
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onGrow(BlockGrowEvent event){
		if (event.isCancelled()) return;
		if (!MineMain.stuntPlants || !MineMain.usePollution) return;
		if (SuperChunk.superChunkExists(event.getBlock().getLocation())){
			SuperChunk sc = SuperChunk.getSuperChunk(event.getBlock().getLocation());
			// Pollution up to 100 never stunts growth.
			if (sc.getPollution() > 100){
				// Integer division sets the chance: pollution 2550 gives 25, which cancels on a
				// roll of 25 or less out of 1 to 100, and any pollution from 101 to 199 gives 1.
				int stopChance = sc.getPollution() / 100;
				if (stopChance < 100) {
					if (TUMaths.rollRange(1, 100) <= stopChance){
						event.setCancelled(true);
					}
				}
				else {
					// A stopChance of 100 or more, meaning pollution of at least 10000, cancels
					// growth with no roll.
					event.setCancelled(true);
				}
			}
		}
	}
	
	@EventHandler
	public void onBreed(EntityBreedEvent event){
		if (event.isCancelled()) return;
		if (!MineMain.stuntAnimals || !MineMain.usePollution) return;
		// Only an existing super-chunk is consulted, and the same pollution-to-chance rule as in
		// onGrow decides whether breeding is cancelled.
		if (SuperChunk.superChunkExists(event.getEntity().getLocation())){
			SuperChunk sc = SuperChunk.getSuperChunk(event.getEntity().getLocation());
			if (sc.getPollution() > 100){
				int stopChance = sc.getPollution() / 100;
				if (stopChance < 100) {
					if (TUMaths.rollRange(1, 100) <= stopChance){
						event.setCancelled(true);
					}
				}
				else {
					event.setCancelled(true);
				}
			}
		}
	}
	
	@EventHandler
	public void onFurnaceSmelt(FurnaceSmeltEvent event){
		if (!MineMain.usePollution) return;
		// Unlike the growth and breeding handlers, this skips the existence check and has no
		// cancelled check. Each smelt adds 10, so 100 smelts add 1000 pollution, which is a
		// stopChance of 10 in onGrow.
		SuperChunk sc = SuperChunk.getSuperChunk(event.getBlock().getLocation());
		sc.addPollution(10);
	}
	
	@EventHandler
	public void onDamage(EntityDamageEvent event){
		if (event.isCancelled()) return;
		if (!event.getCause().equals(EntityDamageEvent.DamageCause.SUFFOCATION)) return;
		// "MT-Biter" is set by spawnBiter, so only mobs made there are shielded from suffocation,
		// such as when they are inside dome blocks or walls.
		if (event.getEntity().hasMetadata("MT-Biter")){
			event.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onDisable(PluginDisableEvent event){
		// The disable event fires for any plugin, so attacks end only when this plugin is shutting
		// down.
		if (!event.getPlugin().equals(MineMain.getPlugin())) return;
		for (BiterAttack ba : BiterAttack.getAllAttacks()){
			ba.endAttack();
		}
	}
	
	@EventHandler
	public void onDeath(EntityDeathEvent event){
		if (event.getEntity().hasMetadata("BITER-NEST")){
			// Only the first metadata value is read; the handler expects it to hold the owning
			// BiterNest object.
			BiterNest bn = (BiterNest) event.getEntity().getMetadata("BITER-NEST").get(0).value();
			bn.killSpawnedBiter(event.getEntity());
		}
	}
	
	@EventHandler
	public void onInteract(PlayerInteractEvent event){
		if (event.getClickedBlock() == null) return;
		// Only a left click on a block counts, so a click in the air or a right click never uses a
		// repair pack.
		if (!event.getAction().equals(Action.LEFT_CLICK_BLOCK)) return;
		
		if (MineItems.isRepairPack(event.getItem())){
			// Collects the radius-1 neighbourhoods around the clicked block, the block above it
			// and the block below it, plus those three blocks themselves, giving a 3-block-tall
			// column of layers for healBlock.
			ArrayList<Block> blocks = new ArrayList<Block>(TUMaths.getNearbyBlocks(event.getClickedBlock(), 1));
			blocks.addAll(TUMaths.getNearbyBlocks(event.getClickedBlock().getLocation().add(0, 1, 0).getBlock(), 1));
			blocks.addAll(TUMaths.getNearbyBlocks(event.getClickedBlock().getLocation().add(0, -1, 0).getBlock(), 1));
			blocks.add(event.getClickedBlock());
			blocks.add(event.getClickedBlock().getRelative(BlockFace.DOWN));
			blocks.add(event.getClickedBlock().getRelative(BlockFace.UP));
			boolean repairedAnything = false;
			for (Block block : blocks){
				boolean healed = BiterAttack.healBlock(block);
				if (healed) repairedAnything = true;
			}
			// The pack loses durability once per click, however many blocks were healed, and only
			// if at least one was healed.
			if (repairedAnything){
				event.getPlayer().playSound(event.getPlayer(), Sound.BLOCK_ANVIL_USE, 0.2f, 0.8f);
				MineUtil.damageItemStack(event.getItem(), event.getPlayer().getLocation(), event.getPlayer().getInventory());
			}
		}
	}
	
	@EventHandler
	public void onBreak(BlockBreakEvent event){
		if (event.isCancelled()) return;
		// Only survival players are affected, so creative and other modes break nest blocks
		// freely.
		if (!event.getPlayer().getGameMode().equals(GameMode.SURVIVAL)) return;
		// Debuff
		if (event.getPlayer().hasMetadata("NestDebuff")){
			if (event.getBlock().getType().equals(Material.COBWEB)){
				// Rolls 0 to 25 of the range 0 to 99 give poison, lasting 200 ticks at amplifier
				// 1.
				if (TUMaths.rollRange(0, 99) <= 25){
					event.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.POISON, 200, 1));
					MineUtil.sendWarning(event.getPlayer(), "Some of the webs fall on you, they burn!");
				}
			}
			// These are the two dome shell materials placed by createBiterDome, so a debuffed
			// player cannot break into a dome.
			if (event.getBlock().getType().equals(Material.CRIMSON_HYPHAE) || event.getBlock().getType().equals(Material.NETHER_WART_BLOCK)){
				event.setCancelled(true);
				MineUtil.sendWarning(event.getPlayer(), "This is to strong to break!");
			}
		}
	}
	
	public static void removeNest(Location center){
		boolean deadDome = false;
		World world = center.getWorld();
		for (int x = -7; x <= 7; x++){
			for (int z = -7; z <= 7; z++){
				for (int y = -6; y <= 6; y++){
					// The offset block's location is added to center to get world coordinates;
					// negating y scans each column from +6 down to -6.
					Block block = world.getBlockAt(x, y * -1, z).getLocation().add(center).getBlock();
					// Nest ground (nylium) and netherrack go back to grass or dirt on an even 0 or
					// 1 roll.
					if (block.getType().equals(Material.CRIMSON_NYLIUM) || block.getType().equals(Material.NETHERRACK)){
						switch (TUMaths.rollRange(0, 1)){
							case 0: block.setType(Material.GRASS_BLOCK); break;
							case 1: block.setType(Material.DIRT); break;
						}
					}
					// Plants, webs and vines placed by spawnNest and createBiterDome are removed
					// outright.
					if (block.getType().equals(Material.WARPED_FUNGUS) || block.getType().equals(Material.CRIMSON_ROOTS)
							|| block.getType().equals(Material.COBWEB) || block.getType().equals(Material.WEEPING_VINES)
							|| block.getType().equals(Material.WEEPING_VINES_PLANT)) block.setType(Material.AIR);
					// The y range of plus or minus 6 reaches one block above the radius-5 dome
					// shell, where createBiterDome may put webs.
					if (block.getType().equals(Material.NETHER_WART_BLOCK) || block.getType().equals(Material.CRIMSON_HYPHAE)){
						if (deadDome){
							switch (TUMaths.rollRange(0, 3)){
								case 0: block.setType(Material.DEAD_BRAIN_CORAL_BLOCK); break;
								case 1: block.setType(Material.DEAD_TUBE_CORAL_BLOCK); break;
								case 2: block.setType(Material.DEAD_BUBBLE_CORAL_BLOCK); break;
								case 3: block.setType(Material.DEAD_HORN_CORAL_BLOCK); break;
							}
						}
						else {
							block.setType(Material.AIR);
						}
					}
				}
			}
		}
	}
	
	/**
	 * This creates a patch of crimson nylium with plants and webs, topped by a nether wart dome
	 * @param center Location to spawn the nest
	 */
	public static void spawnNest(Location center){
		World world = center.getWorld();
		for (int x = -7; x <= 7; x++){ 	// Spawn the patch of nylium with all the plants
			for (int z = -7; z <= 7; z++){
				for (int y = -5; y <= 5; y++){
					// Negated y scans from +5 down to -5, so the block above has already been
					// handled when each block is examined.
					Block block = world.getBlockAt(x, y * -1, z).getLocation().add(center).getBlock();
					// Skips the center block itself, which is the only block at squared distance
					// 0.
					if (block.getLocation().distanceSquared(center) <= 0) continue;
					// Only surface blocks are changed: anything under a solid block, and air, is
					// left alone.
					if (block.getRelative(BlockFace.UP).getType().isSolid()) continue;
					if (block.getType().isAir()) continue;
					int distance = TUMaths.getManhattanDistance(block.getLocation(), center);
					if (distance > 3){
						// Past a Manhattan distance of 3, a block is skipped with a chance that
						// grows with distance. Distance 10 gives (10 / 21) * 100 = 47, so a roll
						// of 0 to 47 skips it; the farthest corner, 7 + 7 + 5 = 19, gives 90.
						int distanceCancel = (int) ((distance / 21.0) * 100);
						if (TUMaths.rollRange(0, 99) <= distanceCancel){
							continue;
						}
					}
					// Grass and fern become crimson roots on a roll above 25, otherwise warped
					// fungus, and the block under them becomes nylium.
					if (block.getType().equals(Material.TALL_GRASS) || block.getType().equals(Material.SHORT_GRASS)){
						if (TUMaths.rollRange(0, 99) > 25) block.setType(Material.CRIMSON_ROOTS);
						else block.setType(Material.WARPED_FUNGUS);
						block.getRelative(BlockFace.DOWN).setType(Material.CRIMSON_NYLIUM);
					}
					if (block.getType().equals(Material.FERN)){
						if (TUMaths.rollRange(0, 99) > 25) block.setType(Material.CRIMSON_ROOTS);
						else block.setType(Material.WARPED_FUNGUS);
						block.getRelative(BlockFace.DOWN).setType(Material.CRIMSON_NYLIUM);
					}
					// Ground blocks become nylium, and a roll of 0 from rollRange(0, 2) puts a web
					// on top if the space above is air.
					if (block.getType().equals(Material.GRASS_BLOCK) || block.getType().equals(Material.DIRT) || block.getType().equals(Material.STONE)
						|| block.getType().equals(Material.SAND)){
						block.setType(Material.CRIMSON_NYLIUM);
						if (TUMaths.rollRange(0, 2) == 0){
							if (block.getRelative(BlockFace.UP).getType().isAir()){
								block.getRelative(BlockFace.UP).setType(Material.COBWEB);
							}
						}
					}
				}
			}
		}
		// The dome is built after the patch, so dome blocks land on the already converted ground.
		createBiterDome(center, 5);
	}
	
	/**
	 *  This creates a spherical shell of nether wart and crimson hyphae with hanging vines and webs
	 * @param center Center of the dome
	 * @param radius Outer radius of the shell
	 */
	public static void createBiterDome(Location center, int radius){
		World world = center.getWorld();
		int centerX = center.getBlockX(); int centerY = center.getBlockY(); int centerZ = center.getBlockZ();
		for (int x = centerX - radius; x <= centerX + radius; x++){
			for (int y = centerY - radius; y <= centerY + radius; y++){
				for (int z = centerZ - radius; z <= centerZ + radius; z++){
					// Squared offsets are integer sums, so the square root gives the exact
					// Euclidean distance of each block from center.
					double distance = Math.sqrt((centerX - x) * (centerX - x) + (centerY - y) * (centerY - y) + (centerZ - z) * (centerZ - z));
					// Keeps a one-block-thick shell. With radius 5, offset (4, 2, 0) at about 4.47
					// is kept, while (3, 2, 0) at about 3.61 is inside and skipped.
					if (distance <= radius && distance > radius - 1){
						Block block = world.getBlockAt(x, y, z);
						// Solid terrain is left in place, so the shell only fills air and other
						// non-solid blocks.
						if (!block.getType().isSolid()){
							// Rolls 0 to 25 give hyphae and the rest give nether wart.
							if (TUMaths.rollRange(0, 99) <= 25) block.setType(Material.CRIMSON_HYPHAE);
							else block.setType(Material.NETHER_WART_BLOCK);
							if (TUMaths.rollRange(0, 3) == 0){
								if (block.getRelative(BlockFace.UP).getType().isAir()){
									block.getRelative(BlockFace.UP).setType(Material.COBWEB);
								}
							}
							// Vines hang down at most 3 blocks. The loop stops at the first
							// non-air block, or on a roll of 0 before placing, so longer strands
							// are less likely.
							for (int i = 1; i <= 3; i++){
								if (block.getRelative(0, i * -1, 0).getType().isAir()){
									if (TUMaths.rollRange(0, 3) == 0) break;
								}
								else break;
								block.getRelative(0, i * -1, 0).setType(Material.WEEPING_VINES);
							}
							// Unlike the vine loop, this one does not stop at a non-air block, so
							// each air block within 5 below can still get a web on a roll of 0.
							for (int i = 1; i <= 5; i++){
								if (block.getRelative(0, i * -1, 0).getType().isAir()){
									if ((TUMaths.rollRange(0, 3) == 0)){
										block.getRelative(0, i * -1, 0).setType(Material.COBWEB);
									}
								}
							}
						}
					}
				}
			}
		}
		// One to four doors are added, and each picks its side on its own, so the same side can be
		// chosen more than once.
		int doors = TUMaths.rollRange(1, 4);
		for (int i = 1; i <= doors; i++){
			switch (TUMaths.rollRange(1, 4)){
			// An offset of 4 is one block inside the radius-5 shell, so the door's radius-1
			// neighbourhood reaches into the wall.
			case 1: addBiterDoor(center, -4, 0); break;
			case 2: addBiterDoor(center, 4, 0); break;
			case 3: addBiterDoor(center, 0, 4); break;
			case 4: addBiterDoor(center, 0, -4); break;
			}
		}
	}
	
	/**
	 * This opens an entrance of air and cobwebs in the dome wall at the given offset from the center
	 */
	private static void addBiterDoor(Location center, int x, int z){
		// Location.add changes the object it is called on, so without this clone every door would
		// shift the caller's center for the next one.
		center = center.clone();
		Location offset = center.add(x, 0, z);
		// The door column is web at floor level, air above it and web two blocks up.
		offset.getBlock().setType(Material.COBWEB);
		offset.getBlock().getRelative(0, 1, 0).setType(Material.AIR);
		offset.getBlock().getRelative(0, 2, 0).setType(Material.COBWEB);
		// Solid neighbours at floor level, meaning the shell wall, become air or web on an even
		// roll.
		for (Block block : TUMaths.getNearbyBlocks(offset.getBlock(), 1)){
			if (block.getType().isSolid()){
				if (TUMaths.rollRange(0, 1) == 0) block.setType(Material.AIR);
				else block.setType(Material.COBWEB);
			}
		}
		// At the level above, every neighbour is replaced whether it is solid or not: a roll of 0
		// out of 0 to 8 gives air, anything else gives web.
		for (Block block : TUMaths.getNearbyBlocks(offset.getBlock().getRelative(0, 1, 0), 1)){
			if (TUMaths.rollRange(0, 8) == 0) block.setType(Material.AIR);
			else block.setType(Material.COBWEB);
		}
	}
	
	public static LivingEntity spawnBiter(Location spawnLocation, String biterType){
		EntityType spawnType = EntityType.SPIDER;
		// Any type name containing "Spitter" becomes a cave spider; all others become spiders.
		if (biterType.contains("Spitter")) spawnType = EntityType.CAVE_SPIDER;
		LivingEntity lent = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, spawnType);
		// Stores the type name as metadata, which onDamage checks to cancel suffocation.
		lent.setMetadata("MT-Biter", new FixedMetadataValue(MineMain.getPlugin(), biterType));
		lent.setRemoveWhenFarAway(false);
		// Bonuses depend on the exact type name, so a name that matches none of these keeps the
		// base stats. Scale is only changed when the running version supports entity size.
		if (biterType.equals("Medium Biter")){
			lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(new AttributeModifier(UUID.randomUUID(), "BITER-HP", 8, Operation.ADD_NUMBER));
			lent.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).addModifier(new AttributeModifier(UUID.randomUUID(), "BITER-DMG", 2, Operation.ADD_NUMBER));
			if (MineMain.version.canModifyEntitySize()) lent.getAttribute(Attribute.GENERIC_SCALE).addModifier(new AttributeModifier(UUID.randomUUID(), "BITER-SCALE", 0.25, Operation.ADD_NUMBER));
		}
		if (biterType.equals("Big Biter")){
			lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(new AttributeModifier(UUID.randomUUID(), "BITER-HP", 16, Operation.ADD_NUMBER));
			lent.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).addModifier(new AttributeModifier(UUID.randomUUID(), "BITER-DMG", 4, Operation.ADD_NUMBER));
			if (MineMain.version.canModifyEntitySize()) lent.getAttribute(Attribute.GENERIC_SCALE).addModifier(new AttributeModifier(UUID.randomUUID(), "BITER-SCALE", 0.5, Operation.ADD_NUMBER));
		}
		if (biterType.equals("Behemoth Biter")){
			lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(new AttributeModifier(UUID.randomUUID(), "BITER-HP", 32, Operation.ADD_NUMBER));
			lent.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).addModifier(new AttributeModifier(UUID.randomUUID(), "BITER-DMG", 4, Operation.ADD_NUMBER));
			if (MineMain.version.canModifyEntitySize()) lent.getAttribute(Attribute.GENERIC_SCALE).addModifier(new AttributeModifier(UUID.randomUUID(), "BITER-SCALE", 1, Operation.ADD_NUMBER));
		}
		
		if (biterType.equals("Small Spitter")){
			if (MineMain.version.canModifyEntitySize()) lent.getAttribute(Attribute.GENERIC_SCALE).addModifier(new AttributeModifier(UUID.randomUUID(), "BITER-SCALE", 0.1, Operation.ADD_NUMBER));
		}
		if (biterType.equals("Medium Spitter")){
			lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(new AttributeModifier(UUID.randomUUID(), "BITER-HP", 4, Operation.ADD_NUMBER));
			lent.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).addModifier(new AttributeModifier(UUID.randomUUID(), "BITER-DMG", 1, Operation.ADD_NUMBER));
			if (MineMain.version.canModifyEntitySize()) lent.getAttribute(Attribute.GENERIC_SCALE).addModifier(new AttributeModifier(UUID.randomUUID(), "BITER-SCALE", 0.2, Operation.ADD_NUMBER));
		}
		if (biterType.equals("Big Spitter")){
			lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(new AttributeModifier(UUID.randomUUID(), "BITER-HP", 8, Operation.ADD_NUMBER));
			lent.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).addModifier(new AttributeModifier(UUID.randomUUID(), "BITER-DMG", 2, Operation.ADD_NUMBER));
			if (MineMain.version.canModifyEntitySize()) lent.getAttribute(Attribute.GENERIC_SCALE).addModifier(new AttributeModifier(UUID.randomUUID(), "BITER-SCALE", 0.3, Operation.ADD_NUMBER));
		}
		if (biterType.equals("Behemoth Spitter")){
			lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(new AttributeModifier(UUID.randomUUID(), "BITER-HP", 20, Operation.ADD_NUMBER));
			lent.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).addModifier(new AttributeModifier(UUID.randomUUID(), "BITER-DMG", 3, Operation.ADD_NUMBER));
			if (MineMain.version.canModifyEntitySize()) lent.getAttribute(Attribute.GENERIC_SCALE).addModifier(new AttributeModifier(UUID.randomUUID(), "BITER-SCALE", 1, Operation.ADD_NUMBER));
		}
		// Raising max health does not raise current health, so the mob is healed to its new
		// maximum; for example, a Big Biter ends up at its base maximum plus 16.
		lent.setHealth(lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
		return lent;
	}
	
}
