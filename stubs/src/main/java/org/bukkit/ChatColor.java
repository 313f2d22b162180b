// Stand-in for the Bukkit API: chat colour codes.
package org.bukkit;

/**
 * Holds just eleven of Bukkit's codes.
 */
public enum ChatColor {
	BLACK('0'), GOLD('6'), GRAY('7'), DARK_GRAY('8'), GREEN('a'), AQUA('b'), RED('c'), YELLOW('e'), WHITE('f'), BOLD('l'), ITALIC('o');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	public static String stripColor(String s) {
		return s == null ? null : s.replaceAll("(?i)\u00a7[0-9a-fk-orx]", "");
	}
}
