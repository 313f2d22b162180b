/*
 * Turns piped steam into grid power. Each action with a grid and at least 5 stored steam removes 5
 * and adds the 15 base power, scaled by an efficiency that grindstones on either side raise. Near
 * players it refreshes a stored-steam display in the open smoker's result slot, plays a sound and
 * draws rising smoke over the engine and each grindstone. The producing flag is reset on every
 * action with a grid and set again only when steam was used.
 */
package com.MT.xxxtrigger50xxx.Devices.Generators;

import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.MineMain;
import com.MT.xxxtrigger50xxx.MineUtil;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Smoker;
import org.bukkit.block.data.Directional;

public class SteamEngine extends Device {
	private static final long serialVersionUID = -3929409797254451315L;
	
	public SteamEngine(Location loc) {
		super(loc);
		setMaterial("SMOKER");
		deviceName = "Steam Engine";
		setActionTimer(1);
		setOpenable(true);
		setGridRange(10);
		setStoreForm(false);
		addLiquidType(LiquidType.STEAM, 100);
		setPowerGen(15);
		
		ArrayList<Integer> slots = new ArrayList<>();
		slots.add(0); slots.add(1);
		setClickableSlots(slots);
	}

	@Override
	public ArrayList<String> stackDescription() {
		ArrayList<String> lore = new ArrayList<String>();
		lore.add(ChatColor.RED + "- " + "5" + "\ud83d\udca8");
		lore.add("- Convert steam into power.");
		lore.add("- Requires steam piping connection.");
		
		lore.add("- Placing grindstones on the left and right");
		lore.add("- Will increase power efficiency");
		
		return lore;
	}
	
	@Override
	public void updateUI() {
		
	}

	/**
	 * The block's facing, read once from the smoker's block data; it is transient, so it is read
	 * again after loading.
	 */
	private transient BlockFace faceDir;
	@Override
	public void action() {
		if (getGrid() != null) {
			
			boolean playerNear = TUMaths.isPlayerNearby(getLocation(), MineMain.nearDistance);
			boolean playerReallyClose = TUMaths.isPlayerNearby(getLocation(), MineMain.closeDistance);
			Block block = getLocation().getBlock();
			
    		// The display is built before this action's steam is removed, so it shows the amount
    		// from before consumption and warns when there is less than the 5 needed.
    		if (playerReallyClose == true) {
	    		Smoker smoker = (Smoker) block.getState();
    			if (smoker.getInventory().getViewers().size() > 0) {
    				ArrayList<String> lore = TUItems.basicLore(MineUtil.colon("Steam", "" + getStoredLiquid(LiquidType.STEAM) + "/" + getMaxLiquid(LiquidType.STEAM)));
    			
    				if (getStoredLiquid(LiquidType.STEAM) < 5) {
        				lore.add(ChatColor.RED + "- " + "Need more steam!");
    				}
    		
    				smoker.getInventory().setResult(TUItems.setModelData(TUItems.createItem(Material.GLASS, MineItems.goldBold() + "Stored Steam", lore), 9528));
    			}
    		}
			
			setProducingPower(false);
			
			if (getStoredLiquid(LiquidType.STEAM) >= 5) {
				removeLiquid(LiquidType.STEAM, 5);
				
    			if (faceDir == null) {
    				Smoker s = (Smoker) block.getState();
    				faceDir = ((Directional) s.getBlockData()).getFacing();
    			}
    			
    			// Each grindstone adds 0.33 to this base, so 15 power gives (int)5.1 = 5 with no
    			// grindstone, (int)10.05 = 10 with one and 15 with both.
    			double eff = 0.34;

    			// Smoke over the engine itself comes in addition to any over the grindstones, and
    			// only when a player is within the near range.
    			steamSmoke(block.getLocation(), playerNear);
    			
    			if (playerReallyClose == true) {
    				block.getWorld().playSound(block.getLocation(), Sound.BLOCK_SMOKER_SMOKE, 1f, 1f);
    			}
    			
    			if (block.getRelative(TUMaths.rotateBlockFace(faceDir, 90)).getType().equals(Material.GRINDSTONE)) {
    				eff += 0.33;
    				steamSmoke(block.getRelative(TUMaths.rotateBlockFace(faceDir, 90)).getLocation(), playerNear);
    			}
    			if (block.getRelative(TUMaths.rotateBlockFace(faceDir, 270)).getType().equals(Material.GRINDSTONE)) {
    				eff += 0.33;
    				steamSmoke(block.getRelative(TUMaths.rotateBlockFace(faceDir, 270)).getLocation(), playerNear);
    			}
    			
				getGrid().addPower(this, (int) (getPowerGen() * eff));
				setProducingPower(true);
			}
			
		}
	}
	
	private void steamSmoke(Location loc, boolean nearby) {
		if (nearby == false) {
			return;
		}
	
		// The three tasks run 0, 10 and 20 ticks later and each raises this same location by 0.33.
		// Puffs therefore appear 1.33, 1.66 and 1.99 blocks above the block, centred on it, and
		// none are drawn inside solid blocks.
		loc.add(0.5, 1, 0.5);
		for (int i = 0; i < 3; i++) {
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), new Runnable ()
			{
				@Override
				public void run()
				{
					loc.add(0, 0.33, 0);
					if (loc.getBlock().getType().isSolid() == false) {
						loc.getWorld().spawnParticle(Particle.CAMPFIRE_COSY_SMOKE, loc, 1, 0f, 0f, 0f, 0.00000000001);
					}
				}
			}, 10L*i);
		}
	
	}
	
}
