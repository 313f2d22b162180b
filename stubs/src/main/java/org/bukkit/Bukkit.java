// Stand-in for the Bukkit API: the static facade over the running stand-in server.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static Server server;

	/**
	 * Replaces any earlier server; Bukkit throws UnsupportedOperationException if one is already
	 * set.
	 */
	public static void setServer(Server s) {
		server = s;
	}

	public static Server getServer() {
		return server;
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	public static ConsoleCommandSender getConsoleSender() {
		return server.console;
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return server.online();
	}

	public static Player getPlayer(String name) {
		Player found = null;
		for (Player p : server.online()) {
			if (p.getName().equalsIgnoreCase(name)) return p;
			// Keeps the first prefix match in join order; Bukkit picks the prefix match closest in
			// length to the name.
			if (found == null && p.getName().toLowerCase().startsWith(name.toLowerCase())) found = p;
		}
		return found;
	}

	public static Player getPlayer(UUID id) {
		for (Player p : server.online()) if (p.getUniqueId().equals(id)) return p;
		return null;
	}

	public static OfflinePlayer getOfflinePlayer(UUID id) {
		for (Player p : server.players.values()) if (p.getUniqueId().equals(id)) return p;
		return new OfflinePlayer() {
			public boolean isOnline() {
				return false;
			}

			public boolean isOp() {
				return false;
			}
		};
	}

	public static World getWorld(String name) {
		for (World w : server.worlds) if (w.getName().equals(name)) return w;
		return null;
	}

	public static List<World> getWorlds() {
		return server.worlds;
	}

	public static Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new Inventory(owner, size, title);
	}

	public static boolean addRecipe(Recipe recipe) {
		// Only shaped recipes work here; other kinds fail this cast.
		NamespacedKey key = ((ShapedRecipe) recipe).getKey();
		if (server.recipes.containsKey(key)) throw new IllegalStateException("Duplicate recipe ignored with ID " + key);
		server.recipes.put(key, recipe);
		return true;
	}

	public static boolean removeRecipe(NamespacedKey key) {
		return server.recipes.remove(key) != null;
	}

	public static PlayerProfile createPlayerProfile(UUID id) {
		return new PlayerProfile(id);
	}
}
