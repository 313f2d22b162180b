/*
 * Builds read-only guide screens that lay out example factories slot by slot, with each block
 * shown as an item whose lore explains its role. openExampleFactory builds a fresh interface
 * through getFace: an orange bottom frame, a return arrow, then the layout picked by the type name
 * plus an info icon. Components given a direction tag are animated by a repeating task that swaps
 * their icon between the mover item and a direction head every second. The task stops once nobody
 * views the inventory. Direction heads are created lazily and kept in static fields shared by
 * every screen.
 */
package com.MT.xxxtrigger50xxx.Guide;

import com.MT.triggersUtility.SkullCreator;
import com.MT.triggersUtility.TUInterface.TUIComponent;
import com.MT.triggersUtility.TUInterface.TUInterface;
import com.MT.triggersUtility.TUItems;
import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.MineMain;
import com.MT.xxxtrigger50xxx.MineUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class ExampleFactorys {
	
	/**
	 * Filled on first use by directionHead and reused by all later screens.
	 */
	private static ItemStack upStack,downStack,leftStack,rightStack;
	
	public static void openExampleFactory(Player player,String factoryType) {
		TUInterface face = getFace(factoryType);
		// Each call creates a new interface and its own animation task, so opening twice runs two
		// independent tasks.
		face.openInterface(player);
	}
	
	private static TUInterface getFace(String type) {
		TUInterface face = new TUInterface(MineItems.goldBold()+type,6);
		
		//create the pane frames
		for(int i = 45; i <= 53;i++) {
			// Slots 45 to 53 form the bottom row of the six-row screen; the return arrow (50) and
			// info icon (48) are placed in this row afterwards.
			face.addComponent(GuideMenu.pane(Material.ORANGE_STAINED_GLASS_PANE, i));
		}
		
		//return arrow
		face.addComponent(createReturnArrow());
		
		populateScreen(face,type);
		
		return face;
	}
	
	private static TUIComponent createReturnArrow() {
		ItemStack itemStack = MainMenu.createReturnArrow();
		return new TUIComponent(50,itemStack) {
			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
				GuideMenu.openGuideMenu(player,false);
			}
		};
	}
	
	/**
	 * The note is wrapped at 45 characters in yellow with a blank spacer line after it, and the
	 * description follows in white. A non-null direction becomes the component tag, which is what
	 * marks it for the arrow animation.
	 */
	private static void createExampleComp(TUInterface face,int slot,Material mat,String name,String note,String desc,String direction) {
		ItemStack stack = TUItems.createItem(mat, MineItems.goldBold()+name);
		ArrayList<String> lore = new ArrayList<String>();
		if(note != null) {
			for(String str : MineUtil.wrapText(note,45)) lore.add(ChatColor.YELLOW+str);
			lore.add(" ");
		}
		for(String str : MineUtil.wrapText(desc,45)) lore.add(ChatColor.WHITE+str);
		TUItems.addLore(stack, lore);
		TUIComponent comp = new TUIComponent(slot,stack);
		if(direction != null) comp.setTag(direction);
		face.addComponent(comp);
	}
	
	private static void setBelt(TUInterface face,int slot,Material mat) {
		createExampleComp(face,slot,mat,"Belt",null,"Belts can move items like a conveyor when connected to motorized belt!",null);
	}
	
	private static void setMover(TUInterface face,int slot,String note,String direction) {
		createExampleComp(face,slot,Material.DROPPER,"Mover ",note,"This mover grabs an item from a container or device from behind it and moves it into another container or device in front of it.",direction);
	}
	
	private static void setInserter(TUInterface face,int slot,String note,String direction) {
		createExampleComp(face,slot,Material.DROPPER,"Mover - Inserter",note,"This mover type moves items from behind it from a contianer, device or belt and inserts it onto a belt. When a lever is placed above it, it can insert to both sides of the belt.",direction);
	}
	
	private static void setGrabber(TUInterface face,int slot,String note,String direction) {
		createExampleComp(face,slot,Material.DROPPER,"Mover - Grabber",note,"This mover type grabs items from behind it from a belt and places it into a device, belt or container in front of it. When a lever is placed above it, it can grab from both sides of the belt.",direction);
	}
	
	private static void setMotor(TUInterface face,int slot,String note,String direction) {
		createExampleComp(face,slot,Material.DROPPER,"Mover - Motorized",note,"Make sure to place a repeater above this mover! This type of mover makes all of the carpet connected to its front face turn into a conveyor belt! Motorized movers should never share the same belt. It will still work like an inserter though to the belt!",direction);
	}
	
	private static void setChest(TUInterface face,int slot,String note) {
		createExampleComp(face,slot,Material.CHEST,"Chest",note,"Chests can have items moved into and out of them via movers. Movers can grab items from behind it in other chests, belts, devices and much more!",null);
	}
	
	private static void populateScreen(TUInterface face,String factoryType) {
		// Matching is exact; any other type string gets only the frame, the return arrow and the
		// mover info icon.
		if(factoryType.equals("Chest Sorting")) {
			chestSorting(face);
		}
		if(factoryType.equals("Auto Smelting")) {
			autoSmelter(face);
		}
		//this is to let players know the arrow changing directions are the movers
		face.addComponent(MineUtil.createInfoComponent(48, "Mover direction is based on the direction of the arrow that takes its place every other second!",true));
		
		//task to turn direction arrows into movers then back, aligning with their facing direction
		//this gives the player a visual cue into what is going on
		new BukkitRunnable() {
			boolean firstRun = true;
			boolean showMovers = false;
			HashMap<TUIComponent,ItemStack> moverStack = new HashMap<TUIComponent,ItemStack>();
			HashMap<TUIComponent,ItemStack> dirStack = new HashMap<TUIComponent,ItemStack>();
			@Override
			public void run() {
				// The first run happens after a one-second delay, so a screen closed before then
				// cancels the task before anything is cached.
				if(face.getInv().getViewers().size() <= 0) {
					cancel();
					return;
				}
				//first pass only to cache shit
				if(firstRun) {
					firstRun = false;
					for(TUIComponent comp : face.getComponents()) {
						if(comp.getTag() != null) {
							moverStack.put(comp,comp.getLinkedStack());
							// The head is cloned because directionHead returns the shared cached
							// stack, and adding lore to it directly would alter every screen.
							ItemStack arrowStack = directionHead(comp.getTag()).clone();
							TUItems.addLore(arrowStack, new ArrayList<String>(comp.getLinkedStack().getItemMeta().getLore()));
							ItemMeta im = arrowStack.getItemMeta();
							im.setDisplayName(comp.getLinkedStack().getItemMeta().getDisplayName());
							arrowStack.setItemMeta(im);
							dirStack.put(comp,arrowStack);
						}
					}
				}
				//now we have both versions of stacks for the different mover types
				for(TUIComponent comp : moverStack.keySet()) {
					//flip flop the icons between mover and the arrow icon
					if(showMovers) {
						comp.setLinkedStack(moverStack.get(comp));
						comp.createItemStack();
					}else {
						comp.setLinkedStack(dirStack.get(comp));
						comp.createItemStack();
					}
				}
				//swap to and from movers
				showMovers = !showMovers;

			}
		}.runTaskTimer(MineMain.getPlugin(), 20, 20);
	}
	
	private static void autoSmelter(TUInterface face) {
		//chests for iron in and out
		setChest(face,9,"This chest should have raw ore in it.");
		setChest(face,38,"This chest should have charcoal, coal or a fuel source in it.");
		setChest(face,44,"This chest will have all of your smelted ores in it.");
				
		//create the belt frame
		for(int i:new int[] {20,11,2,3,4,5,6,40,41,42}) setBelt(face,i,Material.WHITE_CARPET);
				
		//place movers
		setInserter(face,10,"This inserter will place raw ore on the left side of the belt.","RIGHT");
		setMotor(face,29,"Make sure to set the repeater position to 3 so that it only places on the right side of the belt.","UP");
		for(int i:new int[] {13,14,15}) setGrabber(face,i,"A lever is required above this mover so it can grab both fuel and a smeltable. You don't have to but it would be wise to have filters on each furnace for each raw ore. This will prevent the belt from a stand still because the furnaces can't accept a different ore then it's smelting.","DOWN");
		setMotor(face,31,"This grabber is also the motor of the bottom belt, which carries the ingots to the output chest.","DOWN");
		for(int i:new int[] {32,33}) setGrabber(face,i,"A lever here is optional but could be used to deposit items on both sides of the belt.","DOWN");
				
		//return item mover
		setInserter(face,43,"","RIGHT");
				
		//create the furnaces
		face.addComponent(new TUIComponent(22,new ItemStack(Material.FURNACE)));
		face.addComponent(new TUIComponent(23,new ItemStack(Material.FURNACE)));
		face.addComponent(new TUIComponent(24,new ItemStack(Material.FURNACE)));
		
		face.addComponent(MineUtil.createInfoComponent(8, "No power is required for this setup! However you do need to make sure your output chest doesn't backup, if it does it could stop this smelting proccess. Let's say you need ingots, but all there is nothing but copper on the belts. You could either add more storage for the resources or make individual Auto Smelting factories for each resource. This would prevent backups. The backing up could be annoying as you could need those iron ingots in your factory elsewhere!"));
	}
	
	private static void chestSorting(TUInterface face) {
		//make white carpet
		Material mat = Material.WHITE_CARPET;
		// The top row 0 to 8 is the main belt, and 9/18 and 17/26 run it down the left and right
		// edges.
		for(int i = 0; i <= 8; i++) setBelt(face,i,mat); 
		
		setBelt(face,9,mat);
		setBelt(face,18,mat);
		setBelt(face,17,mat);
		setBelt(face,26,mat);
		
		//add inv frame and output container for drop off
		setChest(face,36,"This chest is your drop box, drop any items into here for sorting. ");
		setChest(face,44,"This chest is anything that wasnt sorted out. ");
		
		// Each grabber in 10 to 16 sits directly above one of the storage chests in 19 to 25, and
		// its DOWN tag shows the arrow pointing into that chest.
		for(int i = 19; i <= 25; i++) setChest(face,i,"This chest stores the filtered item out here. ");
		for(int i = 10; i <= 16; i++) setGrabber(face,i,"This mover needs to have a filter on it for the specific item you want to store in the connected chest. It also needs a lever above it so it can grab from both sides of the belt. ","DOWN");
		
		//grabber to exit
		setGrabber(face,35,"This grabber will grab items that where not filtered out and put them into the connected chest.","DOWN");
		
		//motor
		setMotor(face,27,"This will take items from the drop chest and place them on the belt, you could set it so it only dispenses item on the right side of the belt by setting the delay to 3 on the repeater, this would avoid having to use levers on the grabbers, however your sorting speed drops in half. ","UP");
		
		face.addComponent(MineUtil.createInfoComponent(40, "This system requires no power to work! This is a very good investment early game! You can easily upgrade this setup as well!"));
	}
	
	/**
	 * Gets a head stack based on a direction
	 * 
	 * @param 	direction The direction text
	 * @return	The direction head icon
	 */
	public static ItemStack directionHead(String direction) {
		// Only UP, DOWN, LEFT and RIGHT are recognised; any other text returns null, which the
		// animation task would then try to clone, so tags must be one of these four. Each head is
		// built once from its texture value and then reused.
		ItemStack dir = null;
		if(direction.equals("UP")) {
			if(upStack == null) {
				upStack = SkullCreator.getHead("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMWFkNmM4MWY4OTlhNzg1ZWNmMjZiZTFkYzQ4ZWFlMmJjZmU3NzdhODYyMzkwZjU3ODVlOTViZDgzYmQxNGQifX19");
			}
			dir = upStack;
		}
		if(direction.equals("DOWN")) {
			if(downStack == null) {
				downStack = SkullCreator.getHead("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODgyZmFmOWE1ODRjNGQ2NzZkNzMwYjIzZjg5NDJiYjk5N2ZhM2RhZDQ2ZDRmNjVlMjg4YzM5ZWI0NzFjZTcifX19");
			}
			dir = downStack;
		}
		if(direction.equals("LEFT")) {
			if(leftStack == null) {
				leftStack = SkullCreator.getHead("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvY2RjOWU0ZGNmYTQyMjFhMWZhZGMxYjViMmIxMWQ4YmVlYjU3ODc5YWYxYzQyMzYyMTQyYmFlMWVkZDUifX19");
			}
			dir = leftStack;
		}
		if(direction.equals("RIGHT")) {
			if(rightStack == null) {
				rightStack = SkullCreator.getHead("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOTU2YTM2MTg0NTllNDNiMjg3YjIyYjdlMjM1ZWM2OTk1OTQ1NDZjNmZjZDZkYzg0YmZjYTRjZjMwYWI5MzExIn19fQ==");
			}
			dir = rightStack;
		}
		return dir;
	}
}
