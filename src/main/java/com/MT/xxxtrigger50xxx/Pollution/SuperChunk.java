/*
 * Tracks pollution, biter nests and land mines for 3 by 3 blocks of chunks, one instance per world
 * and super chunk coordinate, kept in a static map keyed "world=x=z". getSuperChunk creates and
 * registers a missing instance, so neighbour lookups and pollution spread can add new super chunks
 * to the map. Each call to tickSuperChunks handles every registered instance: first nest spawning
 * when enabled, then a main-thread task that scores dissipation from biomes, drains pollution and
 * pushes some to the four edge neighbours, then land mine checks and timed nest attempts.
 * Transient caches are rebuilt in onCreate or when a method finds them null.
 */
package com.MT.xxxtrigger50xxx.Pollution;

import com.MT.triggersUtility.Saveable;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.MineMain;
import com.MT.xxxtrigger50xxx.MinetorioListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;

public class SuperChunk extends Saveable {
	
	/**
	 * Uses the same string the constructor passes to Saveable; when a key is already present, the
	 * instance stored first stays and later ones are not put.
	 */
	private static HashMap<String,SuperChunk> allSuperChunks = new HashMap<String,SuperChunk>();
	private static final long serialVersionUID = -198119860027791643L;
	/**
	 * The first five calls to tickSuperChunks only count this down and return; every call after
	 * that does the work.
	 */
	private static int skipTicks = 5;
	public int x;
	public int z;
	
	
	public static void tickSuperChunks() {
		if(skipTicks > 0) {skipTicks--;return;}
		// Iterates a copy because nest attempts look up neighbours, which can construct and
		// register new super chunks while the loop runs.
		for(SuperChunk sc : new HashSet<SuperChunk>(allSuperChunks.values())) {
			
			if(MineMain.useBiters && !MineMain.disabledBiterWorlds.contains(sc.world)) {sc.doFirstSpawn();}
			if(MineMain.usePollution) {
				
				// These run on the main thread in this order: dissipation is computed once, then
				// removed, then what remains spreads to neighbours.
				Bukkit.getScheduler().runTask(MineMain.getPlugin(),()->{
					sc.generateDissapation();
					sc.disspatePollution();
					sc.movePollution();});
			}
			sc.tickLandMines();
			if(MineMain.useBiters && !MineMain.disabledBiterWorlds.contains(sc.world)) {sc.attemptNestSpawn(false,true);}
			
		}
	}
	
	
	private int pollution = 0;
	/**
	 * Takes every amount passed to addPollution but is never clamped or drained, so it keeps the
	 * running total that getEvolutionPercent reads.
	 */
	private int lifeSpanPollution = 0;
	/**
	 * Raw biome score written once by generateDissapation; getDissapation scales it before use.
	 */
	private int dissapation = 1;
	public String world;
	public boolean debug = false;
	/**
	 * Holds only biomes that scored in generateDissapation; biomes matching no group are not
	 * recorded.
	 */
	private ArrayList<String> biomeList = new ArrayList<String>();
	public SuperChunk (int x, int z, String worldName) {
		super("Super Chunks",worldName+"="+x+"="+z);
		this.x = x;
		this.z = z;
		this.world = worldName;
		registerSC(x, z);
		// Random offset between 0 and nestSpawnTimer, so super chunks created together reach their
		// first timed nest attempt on different ticks.
		if(MineMain.nestSpawnTimer>0) nestAttempTick+=TUMaths.rollRange(0, MineMain.nestSpawnTimer);
	}
	
	@Override
	public void onCreate(boolean isFirstTime) {
		// Only for instances loaded rather than new: re-adds to the static map and, 20 ticks
		// later, drops stale nest records. The land mine cache is rebuilt in both cases.
		if(!isFirstTime) {
			registerSC(x,z);
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), new Runnable() {

				@Override
				public void run() {
					validateNests();
					
				}}, 20l);
			
		}
		cacheLandMines();
	}
	
	/**
	 * Drops each stored location that has no device or a device not named "Biter Nest"; iterates a
	 * copy because removeNestLocation edits the list.
	 */
	public void validateNests() {
		if(nestLocations.size()==0) return;
		for(String locSTR : new ArrayList<String>(nestLocations)) {
			Location loc = TUMaths.getStringLocation(locSTR);
			Device device = Device.getDevice(loc);
			if(device!=null) {
				if(!device.getName().equals("Biter Nest")) {
					removeNestLocation(loc);
				}
			}else {
				removeNestLocation(loc);
			}
		}
	}
	
	public static ArrayList<SuperChunk> getAllSuperChunks() {
		return new ArrayList<SuperChunk>(allSuperChunks.values());
	}
	
	private void registerSC(int x, int z) {
		String key = getKey(x, z, world);
		if(!allSuperChunks.containsKey(key)) {
			allSuperChunks.put(key , this);
		}
	}
	private static String getKey(int x, int z, String worldName) {
		return worldName+"="+x+"="+z;
	}


	/**
	 * Never returns null; a missing super chunk is constructed, and the constructor registers it,
	 * so this call can grow allSuperChunks.
	 */
	public static SuperChunk getSuperChunk(int superX,int superZ,String worldName) {
		String key = getKey(superX, superZ, worldName);
		SuperChunk sc = allSuperChunks.get(key);
		if(sc==null)  sc =new SuperChunk(superX, superZ, worldName);
		return sc;
	}
	/**
	 * Only checks the map; unlike getSuperChunk(Location) it never creates anything.
	 */
	public static boolean superChunkExists(Location loc) {
		// Super chunk n holds chunks 3n-1 to 3n+1: chunk 7 gives 2, chunk 2 gives 1 and chunk -2 gives -1.
		int superX = Math.floorDiv(loc.getChunk().getX()+1, 3);
		int superZ = Math.floorDiv(loc.getChunk().getZ()+1, 3);
		return superChunkExists(superX,superZ,loc.getWorld().getName());
	}
	public static boolean superChunkExists(int scX,int scZ,String worldName) {
		String key = getKey(scX, scZ, worldName);
		return allSuperChunks.containsKey(key);
	}
	
	/**
	 * Same chunk to super chunk mapping as superChunkExists, but creates the super chunk when
	 * absent.
	 */
	public static SuperChunk getSuperChunk(Location seedLoc) {
		int superX = Math.floorDiv(seedLoc.getChunk().getX()+1, 3);
		int superZ = Math.floorDiv(seedLoc.getChunk().getZ()+1, 3);
		return getSuperChunk(superX, superZ,seedLoc.getWorld().getName());
	}

	
	

	public int getPollution() {
		return pollution;
	}

	/**
	 * A negative amount lowers both values, but only current pollution is held at zero.
	 */
	public void addPollution(int amount) {
		setPollution(getPollution()+amount);
		setLifeSpanPollution(getLifeSpanPollution()+amount);
	}
	public void setPollution(int pollution) {
		this.pollution=pollution;
		if(this.pollution<0) {
			this.pollution=0;
		}
	}

	public int getDissapation() {
		// Scales by dissapationMP, truncates, and never returns less than 1: raw 3 with multiplier
		// 0.5 gives 1.5, truncated to 1; raw 0 gives 0, raised to 1.
		int diss= ((int)(this.dissapation*MineMain.dissapationMP));
		if(diss<1) diss = 1;
		return diss;
	}
	private boolean genedDiss = false;
	/**
	 * Shared with doFirstSpawn, which also sets it to 3 when a chunk is unloaded.
	 */
	private int cooldown= 0;
	
	/**
	 * Keeps trying until one full scoring run. When any of the nine chunks is unloaded it sets
	 * cooldown to 3, so the next two calls return early and the third checks again.
	 */
	public void generateDissapation() {
		
		if(genedDiss) return;
		cooldown--;
		if(cooldown>0)return;
		World world = Bukkit.getWorld(this.world);
		if(world==null) return;
		int chunkX = this.x*3;
		int chunkZ = this.z*3;
		
		for(int x = chunkX-1;x<=chunkX+1;x++) {
			for(int z = chunkZ-1; z<=chunkZ+1;z++) {
				if(!world.isChunkLoaded(x,z)){
					cooldown = 3;
					return;
				}
			}
		}
		
		int diss = 0;
		for(int x = chunkX-1;x<=chunkX+1;x++) {
			for(int z = chunkZ-1; z<=chunkZ+1;z++) {
				
				// Samples the surface biome at local column x 7, z 7 of each chunk.
				Block block = world.getHighestBlockAt(world.getChunkAt(x, z).getBlock(7,0,7).getLocation());
				
				String biomeStr = block.getBiome().toString();
				
				// Groups are tested in this order and the first match wins, so a name fitting two
				// groups gets the earlier score; biomes fitting none add nothing.
				if(biomeStr.contains("OCEAN") || biomeStr.contains("PLAINS") ) {
					
					diss++;
					
					biomeList.add(biomeStr);
				}else {
					
					if(biomeStr.contains("RIVER") || biomeStr.contains("SAVANNA")) {
						
						diss = diss+2;
						biomeList.add(biomeStr);
					}else {
					
						if(biomeStr.contains("FOREST") || biomeStr.contains("SWAMP")) {
							
							diss = diss+3;
							biomeList.add(biomeStr);
						}else {
							
							if(biomeStr.contains("JUNGLE")) {
							
								diss = diss+4;
								biomeList.add(biomeStr);
							}
							
						}
						
					}
					
				}
				
			}
		}
		// Integer halving: nine forest chunks score 27 and give 13, nine plains chunks score 9 and
		// give 4.
		diss = diss/2;
		if(diss<0) diss=1;
		this.dissapation = diss;
		this.genedDiss = true;
		return;
	}
	public void setDissapation(int newDiss) {
		this.dissapation = newDiss;
	}
	private boolean gennedFirstNests = false;
	/**
	 * Places initial nests once, after all nine chunks are loaded. The percent chance starts at
	 * 100 * nestGenChance and is multiplied by nestGenDiminish after each success; the first
	 * failed roll, a chance of zero or nestGeneMaxSize rolls ends it. With both at 0.5, rolls must
	 * be at most 50, then 25, then 12.
	 */
	private void  doFirstSpawn() {
		if(!MineMain.generateNestsOnCreate)return;
		if(gennedFirstNests)return;
		World world = Bukkit.getWorld(this.world);
		
		int chunkX = this.x*3;
		int chunkZ = this.z*3;
		
		for(int x = chunkX-1;x<=chunkX+1;x++) {
			for(int z = chunkZ-1; z<=chunkZ+1;z++) {
				if(!world.isChunkLoaded(x,z)){
					cooldown = 3;
					return;
				}
			}
		}
		// Set before rolling, so this runs once even when the first roll fails.
		gennedFirstNests=true;
		
		int chance = (int)(100*MineMain.nestGenChance);
		for(int i = 0; i<MineMain.nestGeneMaxSize;i++) {
			if(chance<=0)return;
			
			int r = TUMaths.rollRange(1, 100);
			
			if(r<=chance) {
				attemptNestSpawn(true,false);
				chance = (int)(chance*MineMain.nestGenDiminish);
			}else {
				return;
			}
		}
		
	}
	
	
	private int nestAttempTick = 0;
	/**
	 * Forced calls skip the timer, pollution, roll and neighbour checks but keep the chunk filters
	 * below. Unforced calls go on only when the countdown reaches zero, the timer is not -1,
	 * pollution is at least nestSpawnFactor, no polluting location is recorded here or in any of
	 * the eight neighbours, and the roll passes. At most one nest is placed per call.
	 */
	public void attemptNestSpawn(boolean forced,boolean ignoreInhabitTime) {
		if(!forced) {
			nestAttempTick--;
		}
		if(nestAttempTick>0 && !forced) return;
		if(!forced) {
			nestAttempTick = MineMain.nestSpawnTimer;

		}
		if(MineMain.nestSpawnTimer==-1 && !forced) return;
		
		
		int factor = MineMain.nestSpawnFactor;
		
		if(getPollution()<factor || hasPollutionSource()) {
			if(!forced) return;
			
		}
		
		// Percent chance is pollution over factor: factor 1000 and pollution 25000 give 25, so
		// rolls 0 to 25 pass, 26 in 100.
		int chance = getPollution()/factor;
		if(TUMaths.rollRange(0, 99)>chance) {
			if(!forced) return;
		}
		
		boolean hasSpace = true;
		if(!forced)
		for(SuperChunk nsc : getNeibors(true)) {
			if(nsc.hasPollutionSource()) {hasSpace = false;break;}
		}
		if(!hasSpace) return;

		// Tries the center chunk first, skipping chunks with 36000 or more inhabited ticks unless
		// ignoreInhabitTime, chunks already holding a recorded nest, columns topped by water, and
		// spots within any noBiterZones range in this world.
		for(Chunk chunk : getChunks()) {
			if(!ignoreInhabitTime)
			if(chunk.getInhabitedTime()>=36000) continue;
			if(getNestChunks().contains(chunk)) continue;
			Location loc = chunk.getWorld().getHighestBlockAt(chunk.getBlock(7, 7, 7).getLocation()).getLocation();
			if(loc.getBlock().getType().equals(Material.WATER)) {
				continue;
			}
			boolean spawnAllowed = true;
			
			if(MineMain.noBiterZones.containsKey(world)) {
				for(Location noBiterLoc : MineMain.noBiterZones.get(world)) {
					if(TUMaths.isLocationNearby(noBiterLoc, loc, MineMain.noBiterZonesRange.get(noBiterLoc))) {
						spawnAllowed = false;
						break;
					}
				}
			}
			if(spawnAllowed) {
				// The nest sits one block above the surface; the stored string is what
				// validateNests and removeNestLocation compare against.
				loc.add(0, 1, 0);
				
				BiterNest nest = new BiterNest(loc,true);
				nest.compute();
				PollutionListener.spawnNest(loc);
				nestLocations.add(TUMaths.locationString(loc));
				return;
			}
		}
		
		
	}
	/**
	 * Same search as attemptNestSpawn without the no-biter-zone check, placing nothing; returns
	 * null when every chunk is filtered out.
	 */
	public Location getPossibleNestLocation(boolean ignoreInhabitTime) {
		for(Chunk chunk : getChunks()) {
			if(!ignoreInhabitTime)
			if(chunk.getInhabitedTime()>=36000) continue;
			if(getNestChunks().contains(chunk)) continue;
			Location loc = chunk.getWorld().getHighestBlockAt(chunk.getBlock(7, 7, 7).getLocation()).getLocation();
			if(loc.getBlock().getType().equals(Material.WATER)) {
				continue;
			}else {
				loc.add(0, 1, 0);
				return loc;
			}
		}
		return null;
	}
	private ArrayList<String> nestLocations = new ArrayList<String>();
	public int getNestCount() {
		return nestLocations.size();
	}
	private ArrayList<Chunk> getNestChunks() {
		ArrayList<Chunk> chunks = new ArrayList<Chunk>();
		for(String strLoc : nestLocations) {
			chunks.add(TUMaths.getStringLocation(strLoc).getChunk());
		}
		return chunks;
	}
	/**
	 * Removes by location string, so only a location whose string equals the recorded one is
	 * dropped.
	 */
	public void removeNestLocation(Location loc) {
		nestLocations.remove(TUMaths.locationString(loc));
	}

	private void disspatePollution() {
		setPollution(getPollution()-getDissapation());
		
	}
	/**
	 * Above 100 pollution, pollmovePCT of it is split into four equal whole shares, one per edge
	 * neighbour, each also taken from here. Pollution 1000 with 0.1 moves 25 to each and leaves
	 * 900; shares under 1 move nothing. Each neighbour also adds its share to its lifespan total.
	 */
	private void movePollution() {
		if(getPollution()>100) {
			double pollutionToMove =getPollution()*MineMain.pollmovePCT;
			int pollutionPerMove = (int)(pollutionToMove/4f);
			if(pollutionPerMove>=1) {
				for(SuperChunk sc : getNeibors(false)) {
					sc.addPollution(pollutionPerMove);
					setPollution(getPollution()-pollutionPerMove);
				}
			}
			
		}
	}
	
	/**
	 * Transient, so null after loading; getNeibors rebuilds a set when it is null or empty.
	 */
	private transient HashSet<SuperChunk> neibors = new HashSet<SuperChunk>();
	private transient HashSet<SuperChunk> neiborsCorners = new HashSet<SuperChunk>();
	/**
	 * Edge neighbours only, or all eight with corners; building a set creates any missing
	 * neighbour super chunk.
	 */
	public HashSet<SuperChunk> getNeibors(boolean includeCorners) {
		if(!includeCorners) {
			if(neibors!=null)
			if(neibors.size()!=0)
				return neibors;
			
			HashSet<SuperChunk> neibors = new HashSet<SuperChunk>();
			neibors.add(getSuperChunk(x-1, z, world));
			neibors.add(getSuperChunk(x+1, z, world));
			neibors.add(getSuperChunk(x, z-1, world));
			neibors.add(getSuperChunk(x, z+1, world));
			this.neibors=neibors;
			return this.neibors;
			
		}else {
			
			if(neiborsCorners!=null)
			if(neiborsCorners.size()!=0) return neiborsCorners;
			
			HashSet<SuperChunk> neibors = new HashSet<SuperChunk>();
			neibors.add(getSuperChunk(x-1, z, world));
			neibors.add(getSuperChunk(x+1, z, world));
			neibors.add(getSuperChunk(x, z-1, world));
			neibors.add(getSuperChunk(x, z+1, world));
			
			neibors.add(getSuperChunk(x+1, z+1, world));
			neibors.add(getSuperChunk(x-1, z-1, world));
			neibors.add(getSuperChunk(x-1, z+1, world));
			
			neibors.add(getSuperChunk(x+1, z-1, world));
			neiborsCorners=neibors;
			return neiborsCorners;
		}
	}
	
	public ArrayList<String> getBiomes(){
		return new ArrayList<String>(biomeList);
	}
	public Chunk getCenterChunk() {
		int chunkX = this.x*3;
		int chunkZ = this.z*3;
		World world = Bukkit.getWorld(this.world);
		return world.getChunkAt(chunkX, chunkZ);
	}
	/**
	 * Center chunk first, then the nine chunks around and including it, x outer and z inner.
	 */
	public ArrayList<Chunk> getChunks(){
		ArrayList<Chunk> chunks = new ArrayList<Chunk>();
		Chunk center = getCenterChunk();
		chunks.add(center);
		for(int x = -1; x<=1;x++) {
			for(int z = -1; z<=1;z++) {
				
				chunks.add(center.getWorld().getChunkAt(center.getX()+x,center.getZ()+z) );
			}
		}
		
		return chunks;
	}
	/**
	 * Transient, so after a reload hasPollutionSource reports false until addPollutingLocation is
	 * called again.
	 */
	private transient ArrayList<Location> pollutingLocations = new ArrayList<Location>();
	public void addPollutingLocation(Location loc) {
		if(pollutingLocations == null) pollutingLocations = new ArrayList<Location>();
		if(!pollutingLocations.contains(loc))
			pollutingLocations.add(loc);
	}
	public boolean hasPollutionSource() {
		if(pollutingLocations == null) pollutingLocations = new ArrayList<Location>();
		if(pollutingLocations.size()>0) return true;
		return false;
	}
	public ArrayList<Location> getPollutionSources(){
		// Returns the live list, so changes by callers change what hasPollutionSource reports.
		return pollutingLocations;
	}
	
	/**
	 * Saved form, location string to placer UUID string; cachedLandMines holds the same entries as
	 * Location and UUID objects and is rebuilt from this map by cacheLandMines.
	 */
	private HashMap<String,String> landMineLocation = new HashMap<String,String>();
	private transient HashMap<Location,UUID> cachedLandMines = new HashMap<Location,UUID>();
	public void addLandMine(Location loc,UUID placer) {
		if(cachedLandMines == null) cachedLandMines = new HashMap<Location,UUID>();
		String strLoc = TUMaths.locationString(loc);
		// A duplicate location is ignored and the first placer is kept.
		if(!landMineLocation.containsKey(strLoc)) {
			landMineLocation.put(strLoc,placer.toString());
			cachedLandMines.put(loc, placer);
		}
	}
	public HashMap<Location,UUID> getLandMines() {
		if(cachedLandMines == null) cachedLandMines = new HashMap<Location,UUID>();
		return new HashMap<Location,UUID>(cachedLandMines);
	}
	public void cacheLandMines() {
		if(landMineLocation == null) landMineLocation= new HashMap<String,String>();
		if(cachedLandMines == null) cachedLandMines = new HashMap<Location,UUID>();
		for(String strLoc : new ArrayList<String>(landMineLocation.keySet())) {
			cachedLandMines.put(TUMaths.getStringLocation(strLoc), UUID.fromString(landMineLocation.get(strLoc)));
		}
	}
	/**
	 * Acts only when the Location is cached, then drops the saved entry by its string form.
	 */
	public void removeLandMine(Location loc) {
		if(cachedLandMines.containsKey(loc)) {
			cachedLandMines.remove(loc);
			landMineLocation.remove(TUMaths.locationString(loc));
		}
	}
	/**
	 * Returns a copy of the first mine found within the Manhattan distance; map iteration order
	 * decides which one when several qualify.
	 */
	public Location getNearbyLandMine(Location loc,int distance) {
		if(cachedLandMines == null) cachedLandMines = new HashMap<Location,UUID>();
		for(Location landMineLoc : cachedLandMines.keySet()) {
			if(TUMaths.getManhattanDistance(landMineLoc, loc)<=distance) {
				return landMineLoc.clone();
			}
		}
		return null;
	}
	public boolean hasLandMine(Location loc) {
		return cachedLandMines.containsKey(loc);
	}
	public void tripLandMine(Location landMine) {
		// Removed first so the same mine cannot trip again. Sound and particles play only with a
		// player within 32 blocks, but the 10 damage reaches every living entity in the 6-block
		// box, players included.
		removeLandMine(landMine);
		
		if(TUMaths.isPlayerNearby(landMine,32)) {
			landMine.getWorld().playSound(landMine, Sound.ENTITY_GENERIC_EXPLODE, 1f, 0.75f);
			MinetorioListener.spawnRandomParticles(landMine, 1, MineMain.version.getExplosionParticle(), 2, 0, 5, -1);
			MinetorioListener.spawnRandomParticles(landMine, 3, MineMain.version.getSmokeParticle(), 30, 15, 1, 0.001);
			MinetorioListener.spawnRandomParticles(landMine, 1, MineMain.version.getSmokeParticle(), 30, 10, 1, -1);
			
		}
		
		
		for(Entity e :landMine.getWorld().getNearbyEntities(landMine,6,6,6)) {
			if(e instanceof LivingEntity) {
				LivingEntity lent = (LivingEntity) e;
				lent.damage(10);
			}
		}
	}
	/**
	 * Mines in unloaded chunks are skipped; shifting block coordinates right by 4 gives chunk
	 * coordinates. A mine trips on the first Monster within a 2-block box; iterates a copy because
	 * tripping removes the mine from the cache.
	 */
	private void tickLandMines() {
		if(cachedLandMines==null) cachedLandMines = new HashMap<Location, UUID>();
		World w = Bukkit.getWorld(this.world);
		mines:
		for(Location landMineLoc : new ArrayList<Location>(cachedLandMines.keySet())) {
			int chunkX = landMineLoc.getBlockX() >> 4;
			int chunkZ=landMineLoc.getBlockZ() >>4;
			if(!w.isChunkLoaded(chunkX, chunkZ)) continue mines;
			for(Entity et : w.getNearbyEntities(landMineLoc,2,2,2)) {
				if(et instanceof Monster) {
					tripLandMine(landMineLoc);
					continue mines;
				}
			}
		}
	}
	public int getLifeSpanPollution() {
		return lifeSpanPollution;
	}
	public void setLifeSpanPollution(int lifeSpanPollution) {
		this.lifeSpanPollution = lifeSpanPollution;
	}
	public int getEvolutionPercent() {
		// Not capped at 100: with the default amount of 1000, 250000 lifespan pollution gives 250.
		return (int)(getLifeSpanPollution()/(double)MineMain.evoAmount);
	}
}
