/*
 * Adds power to its grid only when the block has full sky light. The amount follows the time of
 * day, is halved in storms and is cut by cloud cover when the panel is below the cloud level.
 */
package com.MT.xxxtrigger50xxx.Devices.Generators;

import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.MineMain;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.World;

public class SolarPanel extends Device {
	private static final long serialVersionUID = -3929409797254451315L;
	
	public SolarPanel(Location loc) {
		super(loc);
		setMaterial("DAYLIGHT_DETECTOR");
		deviceName = "Solar Panel";
		setActionTimer(1);
		setOpenable(true);
		setGridRange(5);
		setStoreForm(false);
		setPowerGen(3);
	}

	@Override
	public ArrayList<String> stackDescription() {
		ArrayList<String> lore = new ArrayList<String>();
		lore.add("- This needs clear sky access! Light level 15!");
		lore.add("- Creates max power output during mid day.");
		lore.add("- Power generation can shift up and down.");
		lore.add("- This is due to cloud coverage.");
		lore.add("- This can be avoided by going above the clouds!");
		lore.add("- This device can still be used as a daylight detector!");
		return lore;
	}
	
	@Override
	public void updateUI() {
		
	}
	
	@Override
	public void action() {
		if (getGrid() != null) {
			if (getLocation().getBlock().getLightFromSky() == 15) {
				setProducingPower(false);
				int power = 0;
				
				World world = getLocation().getBlock().getWorld();
				// By world time in ticks this gives 1 power before 2000, 2 up to 4000, 3 up to
				// 8000, 2 up to 10000, 1 up to 12000 and 0 after that.
				if (world.getTime() >= 0L) {
					power++;
				}
				if (world.getTime() >= 2000L) {
					power++;
				}
				if (world.getTime() >= 4000L) {
					power++;
				}
				if (world.getTime() >= 8000L) {
					power--;
				}
				if (world.getTime() >= 10000L) {
					power--;
				}
				if (world.getTime() >= 12000L) {
					power = 0;
				}
				
				if (power > 0) {
					// Integer halving turns 3 into 1 and 1 into 0.
					if (world.hasStorm() == true) {
						power /= 2;
					}
				}
				
				// Cloud cover is subtracted only when the panel is below the cloud Y level.
				if (getLocation().getY() < MineMain.cloudYLevel) {
					power -= MineMain.storyteller.getCurrentCloudLevel();
				}
				
				// When cloud cover drives power to zero or below, nothing is added and the
				// producing flag stays false from above.
				if (power > 0) {
					getGrid().addPower(this, power);
					
					if (power > 0) { 
						setProducingPower(true);
					}
				}
			}
		}
	}
	
}
