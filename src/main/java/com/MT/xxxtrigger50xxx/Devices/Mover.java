/*
 * A Mover is a saved, dropper-based device that, every 20 ticks, pulls items from the block behind
 * the dropper and pushes them into the block it faces; when flagged as a motor it also owns a
 * chain of same-colored carpet belts starting at its output. compute starts the repeating task,
 * which refreshes the input and output info while a player is near, calls move2 and then schedules
 * extra move2 calls spread across the period according to overdrive. The static allMovers list
 * registers every live instance and backs all lookups by location; updateMotors walks it to build,
 * check or drive belt chains. Positions, facing, IO types and filters are held in transient caches
 * that are rebuilt on demand.
 */
package com.MT.xxxtrigger50xxx.Devices;

import com.MT.triggersUtility.Saveable;
import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.MineMain;
import com.MT.xxxtrigger50xxx.MineUtil;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Dropper;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.type.Repeater;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Persisted through Saveable; every transient field below is rebuilt lazily after loading rather
 * than saved.
 */
public class Mover extends Saveable {
	private static final long serialVersionUID = 1048950112437837861L;	

	/**The Location of the mover, as a string.*/
	private String location;	
	/**Whether the last item was placed in the left or right side*/
	public boolean beltToggle = false;		
	/**The cached input and output handlers of the mover, used when caching is enabled.*/
	public transient MoverInput cachedIn = null;
	public transient MoverOutput cachedOut = null;
	/**
	 * Parsed once from the location string by getLocation; the string never changes, so this is
	 * never reset.
	 */
	private transient Location cacheLocation = null;
	
	/**The input location of the mover. The block behind the dropper that items are grabbed from.*/
	private transient Location cachedInputLocation = null;
	/**The output location of the mover. Basically the location of what the output is putting it's stuff into.*/
	private transient Location cachedOutputLocation = null;
	/**The cached facing location. The facing direction, in a block face.*/
	private transient BlockFace cachedFacing = null;
	/**The current full belt. If the mover is setup to be motorized, it will attempt to track what belts it has set up.*/
	public transient ArrayList<Belt> fullBelts = new ArrayList<Belt>();	
	/**The level of overdrive. Extra moves per cycle, capped at 3 by getEffectiveDrive.*/
	private int overDrive = 0;	
	
	/**The list containing every mover. Used for iteration.*/
	private static ArrayList<Mover> allMovers = new ArrayList<Mover>();
	
	/**
	 * move2 limits a motor whose type is anything but BOTH to one item per call, whatever the gear
	 * count.
	 */
	private MotorType type = MotorType.BOTH;
	public enum MotorType {
		BOTH, LEFT, RIGHT, ALTERNATE;
	}
	/** The general type of Input from information*/
	public MoverIOCenter.DeviceIOType inType;
	/** The general type of Output from information*/
	public MoverIOCenter.DeviceIOType outType;
	 
	/**Whether a lever above the mover lets it grab from either side of belts*/
	private boolean grabberOverride = false;
	
	/**Does a comparator exist above the mover*/
	private boolean overFlow = false;
	/** The UUID of the player who placed the mover.*/
	private String placerUUID = null;
	
	public String getPlacerUUID() {
		return placerUUID;
	}

	/**
	 * When devicesDisableOffline is on, move2 parses this with UUID.fromString, so a non-null
	 * value must be a well-formed UUID string or that call throws.
	 */
	public void setPlacerUUID(String placerUUID) {
		this.placerUUID = placerUUID;
	}

	/* XXX Settings XXX */
	/**Whether the input and output handlers should be cached.*/
	private static boolean useCaching = false;
	
	/**
	 * The save key is the location string with each "/" replaced by "==", so the key holds no
	 * slash; the mover registers itself in allMovers before any belt is built.
	 */
	public Mover(Location loc) {
		super("Server Data", TUMaths.locationString(loc).replace("/", "=="));
		
		this.location = TUMaths.locationString(loc);
		addMover(this);
		if (hasBeltMotor()) {
			this.buildFullBelt();
		}

		this.type = MotorType.BOTH;
	}

	/**
	 * Does nothing for an invalid mover; otherwise saves, resolves IO types once, then runs the
	 * timer from tick 0 with a 20-tick period until validCheck fails.
	 */
	public void compute() {
		if (validCheck()) {			
			save();
			
			buildMoverInfo();
			
			new BukkitRunnable() {
				@Override
				public void run() {
					if (validCheck()) {
						
						//Refresh the IO info when a player is near.
						if (TUMaths.isPlayerNearby(getLocation(), MineMain.nearDistance)) {
							buildMoverInfo();
						}					
						
						move2();
						
						// Extra moves are spread evenly: with drive 3 the delay is 20 / 4 = 5, so
						// move2 also runs at ticks 5, 10 and 15; with drive 2 integer division
						// gives 6, so ticks 6 and 12.
						int drive = getEffectiveDrive();
						if (drive > 0) {
							for (int i = 0; i < drive; i++) {
								long delay =  (20 / (drive + 1));
								Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), new Runnable() {
									@Override
									public void run() {  
										// Each delayed move rechecks validity, since the mover may
										// be removed between scheduling and running.
										if (validCheck()) {
											move2();
										}
									}
								}, delay * (i + 1));
							}
						}
					} else {
						// Stops the timer for good once the mover has been removed by validCheck.
						this.cancel();
					}
				}
			}.runTaskTimer(MineMain.getPlugin(), 0, 20);
		}
	}

	/**
	 * Input and output locations come from their caches, so a rotated dropper keeps its old
	 * locations until clearCache runs. Lever and comparator are read from the same block above, so
	 * at most one of the two flags can be true.
	 */
	private void buildMoverInfo() {
		inType = MoverIOCenter.determineIOType(this, getInputLocation());
		outType = MoverIOCenter.determineIOType(this, getOutputLocation());
		
		grabberOverride = getLocation().getBlock().getRelative(BlockFace.UP).getType().equals(Material.LEVER);
		overFlow = getLocation().getBlock().getRelative(BlockFace.UP).getType().equals(Material.COMPARATOR);

	}
	/**Removes the mover if it is no longer valid. Returns whether it is valid.*/
	public boolean validCheck() {
		// A failed check is not just reported: removeMover wipes the belt, unregisters the mover
		// and deletes its save file.
		if (!isValidMover(false)) {
			removeMover();
			return false;
		}
		return true;
	}	
	
	/**Whether the mover block is still a dropper. Movers without a player nearby count as valid unless forced.*/
	public boolean isValidMover(boolean force) {		
		
		// Without a nearby player and without force, the block is never inspected and the mover
		// counts as valid.
		if (TUMaths.isPlayerNearby(getLocation(), MineMain.distantDistance) || force) {
			
			//Make sure it's a dropper.
			if (getLocation() != null && getLocation().getBlock().getType().equals(Material.DROPPER)) {
				
				return true;
			}
		} else {
			return true;
		}
		
		// Reached when a nearby or forced check finds no location or a block that is not a
		// dropper.
		return false;
	}
	
	/**The internal move function that takes into account containers.*/
	public void move2() {
		// Both types are null until buildMoverInfo runs and again after clearCache, so no move
		// happens in between.
		if (inType == null || outType == null) { return; }
		MoverInput in = null;
		MoverOutput out = null;		
		
		
		// Only movers with a recorded placer are gated; an offline placer who is op still keeps
		// the mover running.
		if (MineMain.devicesDisableOffline && getPlacerUUID() != null) {
			OfflinePlayer player = Bukkit.getOfflinePlayer(UUID.fromString(getPlacerUUID()));
			if (!player.isOnline() && !player.isOp()) {
				return;
			}	
		}

		// Cached handlers are built once with the grabberOverride value of that moment and are
		// only rebuilt after clearCache nulls them.
		if (useCaching) {
			if (cachedIn == null) {
				cachedIn = new MoverInput(this, inType, grabberOverride);
			}
			if (cachedOut == null) {
				cachedOut = new MoverOutput(this, outType, grabberOverride);
			}
			in = cachedIn;
			out = cachedOut;
		} else {
			in = new MoverInput(this, inType, grabberOverride);
			out = new MoverOutput(this, outType, grabberOverride);
		}
		
		if (in.getType() == null || out.getType() == null) { return; }
		
		ArrayList<ItemStack> ins = in.getStacks();
		
		//With a comparator above, only move once every input slot is filled.
		if (overFlow) {
			boolean found = false;
			for (Integer i : MoverIOCenter.getInSlots(in)) {
				if (!TUItems.isValid(in.getInventory().getItem(i))) {
					found = true;
					break;
				}
			}
			if (found) {
				
				return;
			}
		}
		
		//Play the sound
		boolean soundPlayed = false;
		
		// Item budget per call: 2 plus 2 per gear, so 0 gears move 2 items and 3 gears move 8.
		int moveCount = 2;
		moveCount += 2 * getGears();
		if (isMotor() && !getMotorType().equals(MotorType.BOTH)) {
			moveCount = 1;
		}
		for (ItemStack stack : ins) {
			if (moveCount <= 0) {
				
				break;
			}
			// Moves one item at a time; a unit that does not fit still counts down i but not
			// moveCount, so the loop ends after at most the stack's amount.
			for (int i = stack.getAmount(); i > 0 && moveCount > 0; i--) {
				if (out.hasSpace(stack, 1)) {
					in.removeStack(stack, 1);
					// beltToggle flips after every item, so consecutive items alternate sides; the
					// value is saved, so the alternation carries across calls.
					out.addStack(stack, beltToggle);
					beltToggle = !beltToggle;
					moveCount--;
					// At most one sound per call, and only when a player is within 32 blocks.
					if (!soundPlayed) {
						soundPlayed = true;
						if (TUMaths.isPlayerNearby(getLocation(), 32)) {
							getLocation().getWorld().playSound(getLocation(), Sound.BLOCK_PISTON_EXTEND, .1f, 1);
						}
					}
				}
			}
		}

	}

	
	/**The location of the mover block.*/
	public Location getLocation() {
		if (cacheLocation == null) {
			cacheLocation = TUMaths.getStringLocation(location);
		}
		return cacheLocation;
	}
	
	/**Gets the relative location of the mover. Determines the location to grab from.*/
	public Location getInputLocation() {		
		// The block opposite the dropper's facing; the cast assumes the block is still a dropper
		// and throws ClassCastException otherwise.
		if (cachedInputLocation != null) { return cachedInputLocation; }
		
		Dropper dropper = (Dropper) getLocation().getBlock().getState();
		BlockFace backwardsFace = TUMaths.getOppostieFace(((Directional) dropper.getBlockData()).getFacing());	
		cachedInputLocation =  getLocation().getBlock().getRelative(backwardsFace).getLocation();
		return cachedInputLocation;
	}
	/**Returns the location that is the output location.*/
	public Location getOutputLocation() {
		if (cachedOutputLocation != null) { return cachedOutputLocation; }
		
		Dropper dropper = (Dropper) getLocation().getBlock().getState();
		BlockFace forwardFace = ((Directional) dropper.getBlockData()).getFacing();	
		cachedOutputLocation = getLocation().getBlock().getRelative(forwardFace).getLocation();
		return cachedOutputLocation;
	}
	
	/**
	 * Nulling the IO types makes move2 return until buildMoverInfo runs; the location, filter
	 * cache and belt list are left as they are.
	 */
	public void clearCache() {
		
		cachedFacing = null;
		cachedOutputLocation = null;
		cachedInputLocation = null;
		inType = null;
		outType = null;
		cachedIn = null;
		cachedOut = null;
	}
	
	public BlockFace getFacing() {
		if (cachedFacing != null) { return cachedFacing; }
		Dropper dropper = (Dropper) getLocation().getBlock().getState();
		BlockFace forwardFace = ((Directional) dropper.getBlockData()).getFacing();		
		cachedFacing = forwardFace;
		return forwardFace;
	}
	
	/**Returns the items inside the mover, which act as its filters. Empty if there are none.*/
	public ArrayList<ItemStack> getFilters() {
		// Filled on first call and never reset by clearCache, so later changes to the dropper
		// contents are not seen while this field is set.
		if (cachedFilters != null) { return cachedFilters; }
		Dropper dropper = (Dropper) getLocation().getBlock().getState();
		ArrayList<ItemStack> filters = new ArrayList<ItemStack>();
		for (ItemStack item : dropper.getInventory()) {
			if (item != null && !item.getType().equals(Material.AIR)) {
				ItemStack clone = item.clone();
				clone.setAmount(1);
				filters.add(item);
			}
		}
		cachedFilters = filters;
		return filters;
	}
	/**
	 * Transient filter cache read by getFilters.
	 */
	public transient ArrayList<ItemStack> cachedFilters;
	/**Returns whether the mover has been set up as a belt motor.*/
	public boolean hasBeltMotor() {
		return isMotor();
	}
	
	/**Returns whether a repeater with a delay of 4 is above the mover.*/	
	public boolean isAlternateMotor() {
		// Delay 4 is the repeater's longest setting; any other block or delay gives false.
		if (getLocation().getBlock().getRelative(BlockFace.UP).getType().equals(Material.REPEATER)) {
			Repeater repeater = (Repeater) getLocation().getBlock().getRelative(BlockFace.UP).getBlockData();			
			if (repeater.getDelay() == 4) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Transient fields skip their initializers on deserialization, hence the null check; a copy is
	 * returned so callers can iterate while the real list changes.
	 */
	public ArrayList<Belt> getFullBelt() {
		if (fullBelts == null) {
			fullBelts = new ArrayList<Belt>();
		}
		return new ArrayList<Belt>(fullBelts);
	}
	
	/**
	 * Detaches, empties and removes each belt, but leaves fullBelts holding them; rebuildFullBelt
	 * clears the list afterwards.
	 */
	public void wipeBelt() {
		for (Belt belt : getFullBelt()) {
			belt.setMover(null);
			belt.releaseItems(false);
			belt.remove();
		}
	}
	
	/**
	 * The order matters: old belts are released and cleared before the new chain is walked, then
	 * items lying on belts are picked back up.
	 */
	public void rebuildFullBelt() {
		wipeBelt();
		fullBelts.clear();
		buildFullBelt();
		reattachLooseItems();
	}
	
	/**
	 * The first belt sits at the output block: a detached belt is adopted and turned to the
	 * mover's facing, an existing belt is reused, and a bare carpet gets a new belt. With none of
	 * these, fullBelts is left unchanged.
	 */
	public void buildFullBelt() {
		ArrayList<Belt> belts = new ArrayList<Belt>();
		ArrayList<Location> used = new ArrayList<Location>();
					
		Belt belt = null;
		if (Belt.isDetachedBelt(getOutputLocation())) {
			belt = Belt.getBelt(getOutputLocation());
			belt.setMover(this);
			belt.setDirection(getFacing());
		} else if (Belt.isCarpet(getOutputLocation())) {
			if (Belt.isBelt(getOutputLocation())) {
				belt = Belt.getBelt(getOutputLocation());
			} else {
				belt = new Belt(getOutputLocation(), getFacing(), this);
			}
		}
		
		if (belt != null) {
			belts.add(belt);
			used.add(belt.getLoc());
			int beltLength = 1;
			// The chain only follows carpets of this first belt's material.
			Material color = belt.getColor();
			belt = getNextBelt(belt, used, color);
			while (belt != null) {
				belt.setMover(this);
				used.add(belt.getLoc());
				belts.add(belt);				
				beltLength++;
				// Caps the chain: the break comes after the 101st belt is added, so a chain holds
				// at most 101 belts.
				if (beltLength > 100) {
					break;
				}
				belt = getNextBelt(belt, used, color);
			}
			
			fullBelts = belts;
		}
	}
	
	
	/**Gets the next belt in the chain. Ensures it doesn't repeat itself.*/
	private Belt getNextBelt(Belt currentBelt, ArrayList<Location> usedLocs, Material color) {
		// Tries straight ahead first, then the 90 degree rotation, then the 270 degree one; the
		// first match wins, so a fork always follows the straightest path.
		BlockFace facing = currentBelt.getDirection();
		BlockFace leftFacing  = TUMaths.rotateBlockFace(facing, 90);
		BlockFace rightFacing  = TUMaths.rotateBlockFace(facing, 270);
		
		Block beltBlock = currentBelt.getLoc().getBlock();
		Belt next = nextBeltDirection(beltBlock, facing, usedLocs, color);
		if (next == null) {
			next = nextBeltDirection(beltBlock, leftFacing, usedLocs, color);
			if (next == null) {
				next = nextBeltDirection(beltBlock, rightFacing, usedLocs, color);
			}
		}
		
		
		return next;
	}
	/**Physically gets the next belt in a direction. Has to be the same color.*/
	private Belt nextBeltDirection(Block beltBlock, BlockFace facing, ArrayList<Location> usedLocs, Material color) {
		Block from = beltBlock;
		if (Belt.isCarpet(beltBlock.getRelative(facing).getLocation()) 
				&& !usedLocs.contains(beltBlock.getRelative(facing).getLocation())
				&& beltBlock.getRelative(facing).getType().equals(color)) {
			if (Belt.isDetachedBelt(beltBlock.getRelative(facing).getLocation())) {
				Belt belt = Belt.getBelt(beltBlock.getRelative(facing).getLocation());
				belt.setDirection(facing);
				return belt;
			} else if (Belt.isBelt(beltBlock.getRelative(facing).getLocation())) {
				return Belt.getBelt(beltBlock.getRelative(facing).getLocation());
			} else {
				return new Belt(beltBlock.getRelative(facing).getLocation(), facing, this);
			}			
		}
		beltBlock = beltBlock.getRelative(BlockFace.DOWN); 
		// Stepping down needs air in the level block in that direction, above the lower carpet.
		if (Belt.isCarpet(beltBlock.getRelative(facing).getLocation())
				&& beltBlock.getRelative(facing).getRelative(BlockFace.UP).getType().equals(Material.AIR) 
				&& !usedLocs.contains(beltBlock.getRelative(facing).getLocation())
				&& beltBlock.getRelative(facing).getType().equals(color)) {
			if (Belt.isDetachedBelt(beltBlock.getRelative(facing).getLocation())) {
				Belt belt = Belt.getBelt(beltBlock.getRelative(facing).getLocation());
				belt.setDirection(facing);
				return belt;
			} else if (Belt.isBelt(beltBlock.getRelative(facing).getLocation())) {
				return Belt.getBelt(beltBlock.getRelative(facing).getLocation());
			} else {
				return new Belt(beltBlock.getRelative(facing).getLocation(), facing, this);
			}			
		}
		beltBlock = beltBlock.getRelative(BlockFace.UP).getRelative(BlockFace.UP);
		// Stepping up needs air above the current belt block.
		if (Belt.isCarpet(beltBlock.getRelative(facing).getLocation())
				&& from.getRelative(BlockFace.UP).getType().equals(Material.AIR) 
				&& !usedLocs.contains(beltBlock.getRelative(facing).getLocation())
				&& beltBlock.getRelative(facing).getType().equals(color)) {
			if (Belt.isDetachedBelt(beltBlock.getRelative(facing).getLocation())) {
				Belt belt = Belt.getBelt(beltBlock.getRelative(facing).getLocation());
				belt.setDirection(facing);
				return belt;
			} else if (Belt.isBelt(beltBlock.getRelative(facing).getLocation())) {
				return Belt.getBelt(beltBlock.getRelative(facing).getLocation());
			} else {
				return new Belt(beltBlock.getRelative(facing).getLocation(), facing, this);
			}			
		}
		return null;
	}
	
	/**Returns the last belt in the chain.*/
	public Belt getLastBelt() {
		if (fullBelts.size() > 0) {
			return fullBelts.get(fullBelts.size() - 1);
		} else {
			return null;
		}
	}
	
	/**Adds a belt to the list of belts this mover is responsible for.*/
	public void addBelt(Belt belt) {	
		this.fullBelts.add(belt);
	}
	
	/**Executes the movement function of every belt.*/
	public void moveFullBelt() {
		
		// Every belt moves, starting from the far end back toward the mover, before any display is
		// updated.
		for (int i = fullBelts.size() - 1; i >= 0; i--) {
			Belt belt = fullBelts.get(i);
			belt.attemptMove();	
		}
		for (int i = fullBelts.size() - 1; i >= 0; i--) {
			Belt belt = fullBelts.get(i);
			belt.updateDisplay();
		}
	}
	
	public void moveFirstBelt() {
		if (fullBelts.size() > 0) {
			Belt belt = fullBelts.get(0);
			belt.attemptMove();	
		}	
	}
	
	
	/**
	 * Caps drive at 3, so an overdrive of 5 still gives 3 extra moves; a negative value passes
	 * through and makes the callers' extra-move loops run zero times.
	 */
	public int getEffectiveDrive() {
		int drive = getOverDrive();
		if (drive > 3) {
			drive = 3;
		}
		return drive;
	}
	/**Returns the level of overdrive. (The amount of extra moves per cycle)*/
	public int getOverDrive() {
		return overDrive;
	}	
	public void setOverDrive(int overDrive) {
		this.overDrive = overDrive;
	}

	
	/**
	 * Matching uses isSimilar, so amounts are ignored. Whitelist: a match passes and anything else
	 * fails. Blacklist: a match fails and anything else passes. With no filters everything passes,
	 * unless in blacklist mode.
	 */
	public boolean isFilterItem(ItemStack stack) {

		if (this.getFilters().size() > 0) {
			for (ItemStack item : this.getFilters()) {
				if (stack.isSimilar(item)) {
						if ( !isBlackList() ) {
							return true;
						} else {
							return false;
						}	
				}
			}			

			if (!isBlackList()) {
				return false;
			} else {
				return true;
			}
		} else {
			if (!isBlackList()) {  //Without filters everything passes, unless in blacklist mode.
				return true;
			} else {
				return false;
			}
		}
	} 
	
	/**Whether the Mover has filters in place.*/
	public boolean hasFilters() {
		if (this.getFilters().size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	
	public static ItemStack getMover() {
		// isMover(ItemStack) checks this exact display name, so changing it here means changing it
		// there too.
		ItemStack stack = TUItems.createItem(Material.DROPPER, MineItems.industrialColor + "" + ChatColor.BOLD + "Mover", null);	
		
		MineItems.addDesc(stack, null);
		TUItems.addLore(stack, MineItems.descColor + "- Extracts items from containers and devices behind it.");
		TUItems.addLore(stack, MineItems.descColor + "- Only extracts from device output slots.");	
		TUItems.addLore(stack, MineItems.descColor + "- Placing items inside the mover starts a whitelist.");	
		TUItems.addLore(stack, MineItems.descColor + "- Only items in the whitelist will be moved.");	
		TUItems.addLore(stack, MineItems.descColor + "- Otherwise all items will be moved.");	
		TUItems.addLore(stack, MineItems.descColor + "- Repeater above creates a motor.");	
		TUItems.addLore(stack, MineItems.descColor + "- Motors move items along connected belts.");	
		TUItems.addLore(stack, MineItems.descColor + "- Lever above allows mover to grab from either side of belts.");	
		
		
		return stack;
	}

	/**
	 * Order: release belts, unregister, delete the save file, then run Saveable's remove; the flag
	 * then lets holders of a reference see it is gone.
	 */
	public void removeMover() {
		this.wipeBelt();
		allMovers.remove(this);
		getFile().delete();
		remove();
		removed = true;
	}
	private boolean removed = false;
	public boolean isRemoved() {
		return removed;
	}

	public static boolean isMover(ItemStack stack) {
		// Needs the display name, the dropper material and a lore line reading "Industrial Device"
		// once colors are stripped.
		if (stack != null && TUItems.hasName(stack, MineItems.industrialColor + "" + ChatColor.BOLD + "Mover", false, false)  
				&& stack.getType().equals(Material.DROPPER) && TUItems.hasLoreLineNoColor(stack, "Industrial Device") ) {			
			return true;
		}
		return false;
	}
	
	
	//####################################################################################################################################
	//#############################################################__STATIC__#############################################################
	//#################################################################################################################################### 		
	
	
	public static ArrayList<Mover> getMovers() {
		// A copy, so callers can remove movers while iterating.
		return new ArrayList<Mover>(allMovers);
	}
	
	public static ArrayList<Mover> getNearbyMovers(Location loc, int distance) {
		ArrayList<Mover> movers = new ArrayList<Mover>();
		// Iterates a copy; the distance bound is inclusive.
		for (Mover mover : new ArrayList<Mover>(allMovers)) {
			if (TUMaths.getManhattanDistance(loc, mover.getLocation()) <= distance) {
				movers.add(mover);
			}
		}
		return movers;
	}
	
	private static void addMover(Mover mover) {
		// Guards against double registration, since both the constructor and onCreate call this.
		if (!allMovers.contains(mover)) {
			allMovers.add(mover);
		}
	}
	
	public static boolean isMover(Location loc) {
		for (Mover mover : getMovers()) {
			// Linear search on Location equality, which compares the world, exact coordinates, yaw
			// and pitch, so loc must be a block location like the stored one.
			if (mover.getLocation().equals(loc)) {
				return true;
			}
		}
		return false;
	}
	public static Mover getMover(Block block) {
		return getMover(block.getLocation());
	}
	public static Mover getMover(Location loc) {
		for (Mover mover : getMovers()) {
			if (mover.getLocation().equals(loc)) {
				return mover;
			}
		}
		return null;
	}
	
	public static void updateMotors() {
		ArrayList<Mover> movers = getMovers();
		for (Mover mover : movers) {
			// Only motors are handled. An empty chain is built only when the output is a detached
			// belt or a bare carpet; an attached belt at the output is left alone.
			if (mover.hasBeltMotor()) {
				if (mover.getFullBelt().size() == 0) {
					if (Belt.isBelt(mover.getOutputLocation())) {
						if (Belt.isDetachedBelt(mover.getOutputLocation())) {							
							mover.rebuildFullBelt();
						}
					} else if (Belt.isCarpet(mover.getOutputLocation())) {
						mover.rebuildFullBelt();
					}
					
				} else {
					// A chain that passes is driven once now and then once per effective drive
					// level; with drive 2 the extra moves come 6 and 12 ticks later.
					if (fullBeltValidationCheck(mover)) {
						mover.moveFullBelt();				
						
						long delay =  (20 / (mover.getEffectiveDrive() + 1));

						for (int i = 0; i < mover.getEffectiveDrive(); i++) {				
							Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), new Runnable() {
								@Override
								public void run() {  
									mover.moveFullBelt();
								}
							}, delay * (i + 1));
						}
					} else {
						// Any broken belt triggers a full rebuild from the output onward.
						mover.rebuildFullBelt();
					}		
					
				}
			}
			
		}
	}
	
	public static boolean fullBeltValidationCheck(Mover mover) {
		boolean valid = true;
		// Belts are only checked while MineUtil.isActive holds for the mover; otherwise the chain
		// counts as valid.
		if (MineUtil.isActive(mover.getLocation())) {
			for (Belt belt : mover.getFullBelt()) {
				// Every belt is checked even after a failure, so each belt that is no longer
				// carpet releases its items.
				if (!belt.getLoc().getBlock().getType().toString().contains("CARPET")) {
					belt.releaseItems(false);
					valid = false;
				}
			}
		}
		return valid;
	}

	
	@Override
	public void onCreate(boolean isFirstTime) {		

		// A loaded record can hold a null type, so it is set back to BOTH.
		if (getMotorType() == null) {
			setMotorType(MotorType.BOTH);
		}
		
		// A first-time create does nothing more here.
		if (!isFirstTime) {
			
			//Validates the mover
			validCheck();	
			// After validCheck, the forced check inspects the block even with no player near, so
			// only a real dropper is registered and started.
			if (isValidMover(true)) {
				addMover(this);		
				if (hasBeltMotor()) {
					this.buildFullBelt();
				}
				this.reattachLooseItems();
				
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), new Runnable() {
					@Override
					public void run() {
						// Starts at beltAttachDelay + 1 ticks, after the reattach tasks scheduled
						// at 10 ticks have run.
						compute();
					}
				}, beltAttachDelay + 1);
			}
		} 
		
	}
	private static long beltAttachDelay = 10;
	private void reattachLooseItems() {
		
		// Scans every belt known to Belt, not only this mover's chain.
		for (Belt belt : Belt.getBelts()) {
			// A side with no display entity may still have a dropped item lying on it; the chunk
			// is loaded so the entity can be found 10 ticks later.
			if (belt.getLeftDisplay() == null) {	
				belt.getLeftLocation().getChunk().load();
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), new Runnable() {
					@Override
					public void run() {
						ArrayList<Entity> ents = (ArrayList<Entity>) belt.getLeftLocation().getWorld().getNearbyEntities(belt.getLeftLocation(), .1, .1, .1);
						// Only the first entity within 0.1 blocks is examined; if it is an item
						// entity, its stack is copied onto the belt, the entity removed and the
						// display rebuilt.
						if (ents.size() != 0 && ents.get(0).getType().equals(MineMain.version.getItemEntityType())) {
							Item item = (Item) ents.get(0);
							belt.setLeftStack(item.getItemStack().clone());
							belt.setLeftDisplay(null);  
							item.remove();
							belt.updateDisplay();
						}
					}
				}, 10);
								
			}
			if (belt.getRightDisplay() == null) {
				belt.getRightLocation().getChunk().load();
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), new Runnable() {
					@Override
					public void run() {
						ArrayList<Entity> ents = (ArrayList<Entity>) belt.getRightLocation().getWorld().getNearbyEntities(belt.getRightLocation(), .1, .1, .1);
						if (ents.size() != 0 && ents.get(0).getType().equals(MineMain.version.getItemEntityType())) {
							Item item = (Item) ents.get(0);						
							belt.setRightStack(item.getItemStack().clone());	
							belt.setRightDisplay(null);  
							item.remove();
							belt.updateDisplay();
						}
					}
				}, beltAttachDelay);
				
				
			}			
		}
		
	}
	/**Whether the mover has been set to be a motor*/
	private boolean motor = false;
	public boolean isMotor() {
		return motor;
	}
	public void setMotor(boolean motor) {
		this.motor = motor;
	}
	/**
	 * Plain saved flag; move2 and updateMotors never read it.
	 */
	private boolean alternate = false;
	public boolean isAlternate() {
		return alternate;
	}
	public void setAlternate(boolean alternate) {
		this.alternate = alternate;
	}
	public MotorType getMotorType() {
		return type;
	}
	public void setMotorType(MotorType type) {
		this.type = type;
	}
	
	/**
	 * Inverts isFilterItem's results.
	 */
	private boolean isBlackList = false;
	public boolean isBlackList() {
		return isBlackList;
	}
	public void setBlackList(boolean isBlackList) {
		this.isBlackList = isBlackList;
	}
	/**
	 * Each gear adds 2 items to move2's per-call budget, unless a non-BOTH motor type limits it to
	 * 1.
	 */
	private int gears = 0;
	public int getGears() {
		return gears;
	}
	public void setGears(int gears) {
		this.gears = gears;
	}

}
