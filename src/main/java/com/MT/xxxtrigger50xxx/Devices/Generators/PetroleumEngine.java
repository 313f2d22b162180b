/*
 * Turns piped petroleum into grid power. Each action with a grid and at least 10 stored petrol
 * removes 10 and adds the 40 base power, scaled by an efficiency that grindstones on either side
 * raise. While players are near, it also keeps the blast furnace looking lit, plays a sound, draws
 * rising smoke over each grindstone and shows stored petroleum in the result slot of an open
 * inventory. The producing flag is reset on every action with a grid and set again only when fuel
 * was burned.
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
import org.bukkit.block.BlastFurnace;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Directional;

public class PetroleumEngine extends Device {
	private static final long serialVersionUID = -3929409797254451315L;
	
	public PetroleumEngine(Location loc) {
		super(loc);
		setMaterial("BLAST_FURNACE");
		deviceName = "Petroleum Engine";
		setActionTimer(1);
		setOpenable(true);
		setGridRange(10);
		setStoreForm(false);
		addLiquidType(LiquidType.PETROL, 100);
		setPowerGen(40);
		
		ArrayList<Integer> slots = new ArrayList<>();
		slots.add(0); slots.add(1);
		setClickableSlots(slots);
		
		setPollutionGen(20);
		
	}

	@Override
	public ArrayList<String> stackDescription() {
		ArrayList<String> lore = new ArrayList<String>();
		lore.add(ChatColor.RED + "- " + "10" + "\ud83d\udca7");
		lore.add("- Convert petroleum into energy.");
		lore.add("- Requires petroleum piping connection.");
		
		lore.add("- Placing grindstones on the left and right");
		lore.add("- Will increase power efficiency");
		
		return lore;
	}
	
	@Override
	public void updateUI() {
		
	}

	/**
	 * The block's facing, read once from its block data; it is transient, so it is read again
	 * after loading.
	 */
	private transient BlockFace faceDir;
	@Override
	public void action() {
		if (getGrid() != null) {
			
			boolean playerNear = TUMaths.isPlayerNearby(getLocation(), MineMain.nearDistance);
			boolean playerReallyClose = TUMaths.isPlayerNearby(getLocation(), MineMain.closeDistance);
			Block block = getLocation().getBlock();
			BlastFurnace blastFurnace = null;
			
			setProducingPower(false);
			
			if (getStoredLiquid(LiquidType.PETROL) >= 10) {
				if (playerNear == true) {
					BlastFurnace s = (BlastFurnace) block.getState();
					// A burn time of 30 ticks makes the block look lit; it is refreshed only while
					// a player is within the near range.
					s.setBurnTime((short) 30);
					s.update();
					
					blastFurnace = s;
				}
    			
    			if (faceDir == null) {
    				BlastFurnace s = (BlastFurnace) block.getState();
    				faceDir = ((Directional) s.getBlockData()).getFacing();
    			}
    			
    			removeLiquid(LiquidType.PETROL, 10);
    			// Each grindstone adds 0.33 to this base, so 40 power gives (int)13.6 = 13 with no
    			// grindstone, (int)26.8 = 26 with one and 40 with both.
    			double eff = 0.34;
    			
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
			
			if (playerReallyClose == true) {
	    		// Reuses the state fetched above when there is one; otherwise it reads the state
	    		// now, because the near-range step was skipped.
	    		if (blastFurnace == null) {
	    			blastFurnace = (BlastFurnace) block.getState();
	    		}
    			if (blastFurnace.getInventory().getViewers().size() > 0) {
    				ArrayList<String> lore = TUItems.basicLore(MineUtil.colon("Petroleum", "" + getStoredLiquid(LiquidType.PETROL) + "/" + getMaxLiquid(LiquidType.PETROL)));
    				blastFurnace.getInventory().setResult(TUItems.setModelData(TUItems.createItem(Material.GLASS, MineItems.goldBold() + "Stored Petroleum", lore), 9529));
    			}

			}
		}
	}
	
	private void steamSmoke(Location loc, boolean nearby) {
		if (nearby == false) {
			return;
		}
	
		// The three tasks run 0, 10 and 20 ticks later and each raises this same location by 0.33.
		// The smoke therefore appears 1.33, 1.66 and 1.99 blocks above the block, centred on it,
		// and no smoke is drawn inside solid blocks.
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
