// Stand-in for the Bukkit API: a profile's skin.
package org.bukkit.profile;

import java.net.URL;

public class PlayerTextures {
	private URL skin;

	public URL getSkin() {
		return skin;
	}

	public void setSkin(URL url) {
		skin = url;
	}
}
