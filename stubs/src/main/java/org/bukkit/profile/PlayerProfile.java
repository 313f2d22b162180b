// Stand-in for the Bukkit API: a player profile with textures.
package org.bukkit.profile;

import java.util.UUID;

public class PlayerProfile {
	private final UUID id;
	private final PlayerTextures textures = new PlayerTextures();

	public PlayerProfile(UUID id) {
		this.id = id;
	}

	public UUID getUniqueId() {
		return id;
	}

	public PlayerTextures getTextures() {
		return textures;
	}
}
