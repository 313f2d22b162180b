package com.MT.xxxtrigger50xxx;

import com.MT.triggersUtility.Saveable;
import com.MT.triggersUtility.TUMaths;

import java.util.UUID;

import org.bukkit.Location;

/**
 * An area around a centre holding an amount of one resource (a material name such as RAW_IRON),
 * kept in its own saved file.
 */
public class ResourceZone extends Saveable {
	private static final long serialVersionUID = 3620418805316253571L;
	private String center;
	private String type;
	private int storedResource = 0;
	private int radius = 0;

	public ResourceZone(Location center, String type) {
		// A fresh random UUID keys each zone, so two zones at the same centre stay separate; one
		// create leaves one entry under "Resource Zones".
		super("Resource Zones", UUID.randomUUID().toString());
		this.center = TUMaths.locationString(center);
		this.type = type;
	}

	/**
	 * Every change calls save() straight away, so each call writes the zone out.
	 */
	public void setStoredResource(int amount) {
		storedResource = amount;
		save();
	}

	public void changeZoneSize(int radius) {
		this.radius = radius;
		save();
	}
}
