// Stand-in for the Bukkit API: player head meta (owner profile with its skin).
package org.bukkit.inventory.meta;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.profile.PlayerProfile;

@SuppressWarnings("unchecked")
public class SkullMeta extends Damageable {
	private PlayerProfile owner;

	public void setOwnerProfile(PlayerProfile p) {
		owner = p;
	}

	/**
	 * Keeps only the owner's id and skin, where Bukkit also serializes the profile's name and
	 * other properties.
	 */
	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> m = super.serialize();
		if (owner != null) {
			Map<String, Object> o = new LinkedHashMap<>();
			o.put("uniqueId", owner.getUniqueId().toString());
			if (owner.getTextures().getSkin() != null) o.put("skin", owner.getTextures().getSkin().toString());
			m.put("skull-owner", o);
		}
		return m;
	}

	@Override
	protected void load(Map<String, Object> m) {
		super.load(m);
		Map<String, Object> o = (Map<String, Object>) m.get("skull-owner");
		if (o == null) return;
		owner = new PlayerProfile(UUID.fromString((String) o.get("uniqueId")));
		try {
			if (o.get("skin") != null) owner.getTextures().setSkin(new URL((String) o.get("skin")));
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
