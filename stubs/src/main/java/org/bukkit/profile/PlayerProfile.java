// Stand-in for the Bukkit API: a player profile with textures.
package org.bukkit.profile;

import java.util.UUID;

public class PlayerProfile {
	private final UUID id;
	private final String name;
	private PlayerTextures textures = new PlayerTextures();

	public PlayerProfile(UUID id, String name) {
		this.id = id;
		this.name = name;
	}

	public UUID getUniqueId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public PlayerTextures getTextures() {
		return textures;
	}

	public void setTextures(PlayerTextures t) {
		textures = t;
	}
}
