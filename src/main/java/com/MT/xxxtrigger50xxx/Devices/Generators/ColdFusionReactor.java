/*
 * Adds a fixed 100 power to its grid on every action, with no fuel, liquid or pollution. It sets
 * itself as producing each time, has no open interface and carries the "Debug Item" tag.
 */
package com.MT.xxxtrigger50xxx.Devices.Generators;

import com.MT.xxxtrigger50xxx.Devices.Device;

import java.util.ArrayList;

import org.bukkit.Location;

public class ColdFusionReactor extends Device {
	private static final long serialVersionUID = -3922409797254451315L;
	
	public ColdFusionReactor(Location loc) {
		super(loc);
		setMaterial("BEACON");
		deviceName = "Cold Fusion Reactor";
		setActionTimer(1);
		setOpenable(false);
		setGridRange(5);
		setStoreForm(false);
		setPowerGen(100);
		
		addTag("Debug Item");
	}

	@Override
	public ArrayList<String> stackDescription() {
		ArrayList<String> lore = new ArrayList<String>();
		lore.add("- This incredible device creates immense power.");
		return lore;
	}
	
	@Override
	public void updateUI() {
		
	}
	
	@Override
	public void action() {
		// Without a grid nothing is added and the producing flag is left as it was.
		if (getGrid() != null) {
			setProducingPower(true);
			getGrid().addPower(this, getPowerGen());
		}
	}
	
}
