// Stand-in for the Bukkit API: an RGB colour.
package org.bukkit;

public final class Color {
	private final int rgb;

	private Color(int rgb) {
		this.rgb = rgb;
	}

	/**
	 * There is no range check here, while Bukkit rejects components outside 0 to 255.
	 */
	public static Color fromRGB(int r, int g, int b) {
		return new Color((r << 16) | (g << 8) | b);
	}

	public static Color fromRGB(int rgb) {
		return new Color(rgb);
	}

	public int asRGB() {
		return rgb;
	}
}
