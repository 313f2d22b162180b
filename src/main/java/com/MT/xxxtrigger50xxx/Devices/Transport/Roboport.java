package com.MT.xxxtrigger50xxx.Devices.Transport;

import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.MineMain;
import com.MT.xxxtrigger50xxx.Recipes.RecipeData;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;

public class Roboport extends Device{

	private static final long serialVersionUID = -3129401797212251315L;

	public Roboport(Location loc) {
		super(loc);
		setMaterial("FLETCHING_TABLE");
		deviceName = "Roboport";
		setActionTimer(1);
		setActionPower(0);
		setIdlePower(3);
		setOpenable(true);
		setGridRange(0);
		setUseUI(true);
		useAutoSlots();
	}

	@Override
	public ArrayList<String> stackDescription() {
		ArrayList<String> lore = new ArrayList<String>();
		lore.add("- This device supplies logistic bots to the network.");
		lore.add("- These bots can move items around the network.");
		return lore;
	}

	@Override
	public void updateUI() {
		useAutoUI();
	}
	
	private transient int usedDrones = 0;
	
	@Override
	public void action() {
		if(getGrid() != null) {
			// Bots out on delivery still sit in the input slots, so they are subtracted here.
			// usedDrones is transient, so it starts at 0 again after the device is deserialized.
			int storedDrones = getDrones() - usedDrones;
			if(storedDrones <= 0) {
				return;
			}
			//first find all applicable request chests
			for(RequesterChest rc : getGrid().getRequesterChests()) {
				//for each requested item
				HashMap<ItemStack, Integer> requests = rc.getOpenRequests();
				if(requests.size() > 0) {
					// The keys are copied so the loop never iterates the live request map
					// directly.
					for(ItemStack requestStack : new ArrayList<ItemStack>(requests.keySet())) {
						// This count is shared across provider chests. Whatever one chest cannot
						// cover is carried over to the next.
						int amountNeeded = requests.get(requestStack);
						//find next available provider chests
						for(ProviderChest pc : getGrid().getProviderChests()) {
							//dont continue if we dont have drones anymore
							if(storedDrones <= 0) {
								return;
							}
							//the provider must have an output slot to be valid
							if(pc.getOutputSlot() == -1) {
								continue;
							}
							//preview the removal to see how much we can actuall get
							ArrayList<ItemStack> simStacks = pc.getStoredStacks(requestStack);
							// The stack is cloned so the request key is never altered. Its amount
							// is zeroed and then built up from what providers hold.
							ItemStack reserveStack = requestStack.clone();
							reserveStack.setAmount(0);
							for(ItemStack stored : simStacks) {
								// Example: with 10 needed and stored stacks of 4 and 64, the first
								// adds 4 (6 still needed) and the second adds 6 (0 needed), for 10
								// reserved.
								if(stored.getAmount() >= amountNeeded) {
									reserveStack.setAmount(reserveStack.getAmount() + amountNeeded);
									amountNeeded = 0;
									break;
								}else {
									amountNeeded = amountNeeded - stored.getAmount();
									reserveStack.setAmount(reserveStack.getAmount() + stored.getAmount());
								}
							}
							//if we have something to add to the bot lets do it
							if(reserveStack.getAmount() > 0) {
								//reserve the stack in the chest
								int targetSlot = pc.getOutputSlot();
								//a bot carries at most 8 items at a time
								if(reserveStack.getAmount() > 8) {
									// The cap is applied after amountNeeded has already been
									// reduced. Anything above 8 is not carried on this trip, yet
									// it is no longer counted as needed.
									reserveStack.setAmount(8);
								}
								// The output slot is overwritten with the reserved stack, which
								// becomes the item the bot picks up.
								pc.getInventory().setItem(targetSlot, reserveStack);
								//need to remove the stored items in the chest as well
								pc.removeInputAmount(reserveStack.clone());
								//now simulate the bot moving to the request chest
								LogisticBot bot = new LogisticBot(this);
								// The chest records the incoming bot first, so the item counts as
								// underway before the move order is given.
								rc.addIncomingItem(bot, reserveStack);
								bot.giveLogisticMoveOrder(rc, pc, targetSlot, reserveStack);
								storedDrones--;
								// This stays raised until the bot calls dockDrone, which keeps it
								// out of the next storedDrones count.
								usedDrones++;
							}
							//stop here once the request has been filled
							if(amountNeeded <= 0) {
								// This is a return, not a break, so each action call fills at most
								// one request before stopping.
								return;
							}
						}
					}
				}
			}	
		}
	}

	@Override
	public void visualUpdate(boolean nearbyPlayer) {
		visualIconUpdate(nearbyPlayer, Material.GREEN_DYE, 1.0);
	}
	
	public static void addRecipe() {
		ItemStack stack = new Roboport(null).getDeviceStack();
		RecipeData data = RecipeData.getRecipeData(stack);
		if(data == null){
			data = new RecipeData();
			ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(),data.getFileName()),stack);
			
			recipe.shape("AAA"," C ");
			recipe.setIngredient('C',Material.CHEST);
			recipe.setIngredient('A',new RecipeChoice.ExactChoice(MineItems.getIndustrialComponent("Advanced Circuit")));
			
			data.setRecipe(recipe);
			data.setCraftingDevice("Advanced Assembler");
			data.setRecipeID(ChatColor.stripColor(stack.getItemMeta().getDisplayName()));
		}
	}
	
	/**
	 * Only input stacks similar to the "Logistic Robot" component are counted, and their amounts
	 * are summed. The result is 0 when none are present.
	 */
	public int getDrones() {
		//add up all the input slots drones
		int count = 0;
		ItemStack drone = MineItems.getIndustrialComponent("Logistic Robot");
		for(ItemStack stack : getInputItems()) {
			if(drone.isSimilar(stack)) {
				count = count + stack.getAmount();
			}
		}
		return count;
	}

	/**
	 * Called when a bot returns, which frees it for the next action pass.
	 */
	public void dockDrone() {
		usedDrones--;
	}
}
