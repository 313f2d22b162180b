/*
 * Bootstraps the plugin and holds its settings as static fields that the rest of the code reads
 * directly. On enable it works out the server version, prepares the config file, copies its values
 * into the static fields, registers listeners and the "mt" command, loads saved objects, then
 * builds recipes, the tech tree and the menus. If version checking is left on, it compares the
 * published release with its own version. On disable it saves the config and all saved objects and
 * releases the chunk tickets held in every world.
 */
package com.MT.xxxtrigger50xxx;

import com.MT.VersionControl.MTVersion;
import com.MT.triggersUtility.CommentedConfiguration;
import com.MT.triggersUtility.Events.TUEvents;
import com.MT.triggersUtility.Saveable;
import com.MT.triggersUtility.TUInterface.TUInventory;
import com.MT.triggersUtility.TUMaths;
import com.MT.triggersUtility.UpdateChecker;
import com.MT.xxxtrigger50xxx.Guide.GuideMenu;
import com.MT.xxxtrigger50xxx.Guide.ItemMenu;
import com.MT.xxxtrigger50xxx.PluginSupport.ClearLaggSupport;
import com.MT.xxxtrigger50xxx.PluginSupport.TownySupport;
import com.MT.xxxtrigger50xxx.Pollution.PollutionListener;
import com.MT.xxxtrigger50xxx.Recipes.MineRecipes;
import com.MT.xxxtrigger50xxx.Technology.TechTree;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class MineMain extends JavaPlugin{
	/** when true, technology progression is always disabled */
	public static boolean isFree = false;
	/**
	 * Read from "Use Place Permissions" by initConfig.
	 */
	public static boolean placePerms = false;
	public static String denyString = ""; //may be null
	//used for factoryPower
	public static PowerGrid freePower = null;
	//may be null if something is wrong with this system
	public static MTVersion version;
	/**if true, it should look for "Energy Needed" and LoreLines to correct energy requirements*/
	public static boolean powerSystem = false;
	public static boolean useCloudCoverage = true;
	public static boolean allowSpeedChanges = true;
	public static double pickaxeDMG = 1;
	public static double techScale = 1;
	public static double richnessScale = 1;
	public static double vmDropScaling = 1;
	public static int butcherAmount = 6;
	public static int virtualMiningSpacing = 16;
	public static boolean useTechnology = true;
	public static boolean disableVersionChecking = true;
	public static boolean allowRecipeUpdates = true;
	public static boolean resourceZoneCreation = true;
	public static boolean debugMode = false;
	public static boolean virtualMiningWarmpUp = false;
	/**world:chunkX:chunkZ*/
	public static ArrayList<String> disabledResourceChunks = new ArrayList<>();
	
	/**
	 * Distance settings, overwritten from the config by initConfig; the defaults here only hold
	 * until then.
	 */
	public static int closeDistance = 8;
	public static int nearDistance = 16;
	public static int farDistance = 32;//also resource drops
	public static int distantDistance = 64;
	public static int beltDistance = 64;
	/**
	 * Measured in blocks and set in onEnable from the server view distance, never below 48.
	 */
	public static int chunkViewDistance = 0;
	
	public static StoryTeller storyteller = null;
	
	public static boolean outOfDate = false;

	@Override
	public void onEnable() {
		
		//version checker
		String ver = Bukkit.getServer().getVersion();
		MTVersion.determineVersion();
		if(!version.isRecent())TUMaths.dm(ChatColor.GOLD + "[Minetorio] " + ChatColor.YELLOW + "Version control activated. Some devices will have material replaced.");
		else TUMaths.dm(ChatColor.GOLD + "[Minetorio] " + ChatColor.WHITE + "Using Version " + ver);
		// View distance is in chunks of 16 blocks, less one chunk: 10 chunks gives 160 - 16 = 144
		// blocks, while 3 chunks gives 32 and is raised to 48 on the next line.
		chunkViewDistance = (Bukkit.getServer().getViewDistance()*16) - 16;
		if(chunkViewDistance < 48)chunkViewDistance = 48;
		
		freePower = new PowerGrid(null);//even if this fails, it will fall back on normal recipes.
		// The config file has to exist and be synced with the bundled defaults before initConfig
		// reads its keys, so these two calls keep this order.
		registerConfig();
		initConfig();
		registerEvents();
		this.getCommand("mt").setExecutor(new MineCommand());
		this.getCommand("mt").setTabCompleter(new CommandTabCompleter());
		Saveable.plugin = this;
		// The plugin reference is assigned just before loading, and recipes, the tech tree and the
		// menus are all populated after it.
		Saveable.loadAll();
		if(getPlugin().getConfig().getBoolean("Populate Default Recipes"))MineRecipes.addDefaultDeviceRecipes();//always run after loading saveData blocks. If on, will register ALL other recipes
		storyteller = new StoryTeller();
		
		TechTree.populateTechTree();
		ItemMenu.populateItemCategorys();
		GuideMenu.populateGuideCategorys();
		MetricsHandler.addMetrics();
		//checks if a newer plugin version has been published
		if(!disableVersionChecking){
			new UpdateChecker(this, 112737).getVersion(version -> {
		        // A leading v or V is stripped, and the versions are compared part by part, so
		        // "V1.10" is newer than 1.9. Text that is not a number throws here.
		        String[] vParts = version.replace("v", "").replace("V", "").split("\\.");
		        // Used only in the message, with a "V" prefix; the comparison uses the raw parts
		        // in sParts.
		        String serversVersion = "V" + getDescription().getVersion();
		        String[] sParts = getDescription().getVersion().split("\\.");
		        int compare = 0;
		        // The loop stops at the first part that differs, and a missing part counts as 0,
		        // so "1.2" and "1.2.0" compare equal and raise no message.
		        for(int i = 0; compare == 0 && i < Math.max(vParts.length, sParts.length); i++){
		        	// Local part first and published part second, so a negative result means the
		        	// running build is older.
		        	compare = Integer.compare(i < sParts.length ? Integer.parseInt(sParts[i]) : 0, i < vParts.length ? Integer.parseInt(vParts[i]) : 0);
		        }
		        if(compare < 0){
		        	TUMaths.dm(ChatColor.GOLD + "[Minetorio] " + ChatColor.YELLOW + "Update detected! Your running version " + ChatColor.RED + serversVersion + ChatColor.YELLOW +" and the current version is " + ChatColor.GREEN + version);
		        	outOfDate = true;
		        }
		    });
		}
	}

	@Override
	public void onDisable() {
		// The config is written before Saveable.saveAll, and chunk tickets are released last.
		saveConfig();
		Saveable.saveAll();
		for(World world : Bukkit.getWorlds()){
			// Drops every chunk ticket this plugin holds in the world, so those chunks are no
			// longer kept loaded by it.
			world.removePluginChunkTickets(this);
    	}
	}
	public void registerEvents(){
		PluginManager pm = getServer().getPluginManager();
    	pm.registerEvents(new TUEvents(), this);
    	pm.registerEvents(new TUInventory(), this);
    	pm.registerEvents(new MinetorioListener(), this);
    	pm.registerEvents(new PollutionListener(), this);
    	
    	// ClearLag is checked immediately, unlike Towny below, which is checked one scheduled
    	// second later.
    	if (getServer().getPluginManager().getPlugin("ClearLag") != null)pm.registerEvents(new ClearLaggSupport(), this);
    	
    	Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(getPlugin(), new Runnable(){
    		@Override
			public void run(){
                if (getServer().getPluginManager().getPlugin("Towny") != null){
                	pm.registerEvents(new TownySupport(), MineMain.this);
                    // The flag is set only after the Towny listener is registered, and it stays
                    // false if Towny is absent after the delay.
                    TownySupport.usingTowny = true;
                }
    		}
    	}, 20L);//waits a second to determine if towny exists.
	}
	/**
	 * Copies the bundled config.yml when none exists, then merges in any keys from the JAR copy. A
	 * failed sync is only printed, so startup continues with whatever the file holds.
	 */
	private void registerConfig(){
		File cfile = new File(this.getDataFolder(),"config.yml");
		if(!cfile.exists()) this.saveDefaultConfig();
		CommentedConfiguration config = CommentedConfiguration.loadConfiguration(cfile);
		try {
	        // Sync with the default config from the JAR.
	        config.syncWithConfig(cfile, getResource("config.yml"));
	    } catch (Exception error) {
	    	error.printStackTrace();
	    }
	}
	private static Plugin cachePlugin = null;
	/**
	 * Looks the plugin up by the name "Minetorio" once and caches it. A null result is not cached,
	 * so the lookup repeats until it succeeds.
	 */
	public static Plugin getPlugin(){
		if(cachePlugin != null)return cachePlugin;
		cachePlugin = Bukkit.getServer().getPluginManager().getPlugin("Minetorio");
		return cachePlugin;
	}
	public static boolean usingPowerSystem(){
		return powerSystem;
	}
    public static String getBanner(){
    	return ChatColor.GOLD + "[Minetorio] ";
    }
	
    //config settings
    public static double dissapationMP = 1, pollmovePCT = 0.12, pollutionMP = 1, biterPriceMP = 1;
    /** change in chunk must be rolled on for any spawn can go through */
    public static double nestGenChance = 1;
    public static double nestGenDiminish = 0.5;
    public static int nestSpawnTimer = 300, nestSpawnFactor = 50;
    //time it takes an attack group to return to base (in seconds)
    public static int defenderBiters = 10, attackBitersMax = 20, attackGatherTime = 600, nestExpansionPrice = 5000;
    /** used with nestGenChance, when looking for spaces to place in a superChunk. if max is 1, it will act like no expansion. */
    public static int nestGeneMaxSize = 3;
    public static int evoAmount = 1000, cloudYLevel = 196;
    public static boolean attackOnlyOnline = false, generateNestsOnCreate = false, stuntPlants = true, stuntAnimals = true, usePollution = true, useBiters = false, useBiterAttacks = true;
    public static boolean townyPreventBiterRemoval = true;
    public static boolean allowTrainTeleports = true;
    public static boolean usePeriodicSaving = true;
    public static boolean devicesDisableOffline = true;
    public static ArrayList<String> worldInfo = new ArrayList<String>();
    public static ArrayList<String> disabledBiterWorlds = new ArrayList<String>();
    public static ArrayList<String> defaultTech = new ArrayList<String>();
    /**
     * Keyed by world name; each list holds the centres of that world's no-biter zones, with their
     * ranges in noBiterZonesRange.
     */
    public static HashMap<String, ArrayList<Location>> noBiterZones = new HashMap<String, ArrayList<Location>>();
    /** if no match, this should use the default global value */
    public static HashMap<Location, Integer> noBiterZonesRange = new HashMap<Location, Integer>();
    
    /**
     * Also overwritten by initConfig from "Max Auto Miner Depth" and "Miner Mode".
     */
    public static int miningMaxDepth = 128, miningMode = 1;
    
	/**
	 * Copies every setting from the plugin config into the static fields and can run again to
	 * reload them. List settings are copied into new lists, and "World Biter Specifics" is parsed
	 * into disabledBiterWorlds and noBiterZones, which are cleared first.
	 */
	public static void initConfig(){
		miningMaxDepth = getPlugin().getConfig().getInt("Max Auto Miner Depth");
		miningMode = getPlugin().getConfig().getInt("Miner Mode");
		powerSystem = getPlugin().getConfig().getBoolean("Use Power System");
		placePerms = getPlugin().getConfig().getBoolean("Use Place Permissions");
		denyString = getPlugin().getConfig().getString("Place Deny Message");
		pickaxeDMG = getPlugin().getConfig().getDouble("Pickaxe Damage Amount");
		useCloudCoverage = getPlugin().getConfig().getBoolean("Use Cloud Coverage");
		butcherAmount = getPlugin().getConfig().getInt("Auto Butcher Amount");
		allowSpeedChanges = getPlugin().getConfig().getBoolean("Allow Speed Changes");
		useTechnology = getPlugin().getConfig().getBoolean("Use Technology Progression");
		// isFree is applied after the config value, so it wins over "Use Technology Progression".
		if(MineMain.isFree)useTechnology = false;
		usePeriodicSaving = getPlugin().getConfig().getBoolean("Use Periodic Device Saving");
		techScale = getPlugin().getConfig().getDouble("Technology Price Scale");
		allowRecipeUpdates = getPlugin().getConfig().getBoolean("Allow Recipe Updates");
		disabledResourceChunks = new ArrayList<String>(getPlugin().getConfig().getStringList("Disabled Resource Chunks"));
		richnessScale = getPlugin().getConfig().getDouble("Resource Chunk Multiplier");
		resourceZoneCreation = getPlugin().getConfig().getBoolean("Resource Zone Creation");
		disableVersionChecking = getPlugin().getConfig().getBoolean("Disable Version Checking");
		virtualMiningWarmpUp = getPlugin().getConfig().getBoolean("Virtual Mining Warmup");
		debugMode = getPlugin().getConfig().getBoolean("Debug Mode");
		virtualMiningSpacing = getPlugin().getConfig().getInt("Virtual Mining Spacing");
		vmDropScaling = getPlugin().getConfig().getDouble("Virtual Mining Drop Scaling");
		closeDistance = getPlugin().getConfig().getInt("Close Distance");
		nearDistance = getPlugin().getConfig().getInt("Near Distance");
		farDistance = getPlugin().getConfig().getInt("Far Distance");
		distantDistance = getPlugin().getConfig().getInt("Distant Distance");
		beltDistance = getPlugin().getConfig().getInt("Belt Item Distance");
		usePollution = getPlugin().getConfig().getBoolean("Use Pollution");
        useBiters = getPlugin().getConfig().getBoolean("Use Biters");
        useBiterAttacks = getPlugin().getConfig().getBoolean("Use Biter Attacks");
        dissapationMP = getPlugin().getConfig().getDouble("Dissapation Multiplier");
  		pollutionMP = getPlugin().getConfig().getDouble("Pollution Multiplier");
  		nestSpawnTimer = getPlugin().getConfig().getInt("Nest Spawn Timer");
  		nestSpawnFactor = getPlugin().getConfig().getInt("Nest Spawn Chance Factor");
  		stuntPlants = getPlugin().getConfig().getBoolean("Plant Growth Stunting");
  		stuntAnimals = getPlugin().getConfig().getBoolean("Animal Spawn Canceling");
  		biterPriceMP = getPlugin().getConfig().getDouble("Biter Price Multiplier");
  		defenderBiters = getPlugin().getConfig().getInt("Nest Defender Biters");
        attackBitersMax = getPlugin().getConfig().getInt("Attack Biters");
        attackGatherTime = getPlugin().getConfig().getInt("Attack Gather Time");
        nestExpansionPrice = getPlugin().getConfig().getInt("Nest Expansion Price");
        attackOnlyOnline = getPlugin().getConfig().getBoolean("Attack Only Online");
        generateNestsOnCreate = getPlugin().getConfig().getBoolean("Generate Nests In SuperChunks");
        nestGenChance = getPlugin().getConfig().getDouble("Nest Generate Chance");
        nestGenDiminish = getPlugin().getConfig().getDouble("Nest Cluster Diminish Chance");
        nestGeneMaxSize = getPlugin().getConfig().getInt("Nest Max Cluster Size");
        evoAmount = getPlugin().getConfig().getInt("Evolution Amount Percentage");
        worldInfo = new ArrayList<String>(getPlugin().getConfig().getStringList("World Biter Specifics"));
        defaultTech = new ArrayList<String>(getPlugin().getConfig().getStringList("Default Technology"));
    	cloudYLevel = getPlugin().getConfig().getInt("Solar Panel Cloud Level");
    	townyPreventBiterRemoval = getPlugin().getConfig().getBoolean("Towny Prevent Biter Removal");
    	allowTrainTeleports = getPlugin().getConfig().getBoolean("Allow Train Catching");
    	devicesDisableOffline = getPlugin().getConfig().getBoolean("Disable Devices When Offline");
        disabledBiterWorlds.clear();
        noBiterZones.clear();
        for(String str : worldInfo){
        	// Entries are "disable/<world>" or "nobiters/<world>,x,y,z/<range>"; entries with any
        	// other first part are ignored.
        	String[] sSPlit = str.split("/");
        	if(sSPlit[0].equals("disable"))disabledBiterWorlds.add(sSPlit[1]);
        	if(sSPlit[0].equals("nobiters")){
        		String locSTR = sSPlit[1];
        		String worldName = locSTR.split(",")[0];
        		if(!noBiterZones.containsKey(worldName))noBiterZones.put(worldName, new ArrayList<Location>());
        		// "nobiters/world,100,64,-20/50" gives a zone centred at 100, 64, -20 in "world"
        		// with range 50. A coordinate that is not an integer throws NumberFormatException
        		// here.
        		int x = Integer.valueOf(locSTR.split(",")[1]);
        		int y = Integer.valueOf(locSTR.split(",")[2]);
        		int z = Integer.valueOf(locSTR.split(",")[3]);
        		World world = Bukkit.getWorld(worldName);
        		// The world's list is created even when the world is not loaded, but a location is
        		// added only for a loaded world.
        		if(world != null){
        			Location loc = new Location(world,x,y,z);
        			noBiterZones.get(worldName).add(loc);
        			noBiterZonesRange.put(loc, Integer.valueOf(sSPlit[2]));
        		}
        	}
        }
  		
		
	}
}
