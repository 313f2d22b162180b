// Stand-in for the Bukkit API: the server, holding worlds, players, plugins, tasks and recipes.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	public String version = "standin (MC: 1.21.1)";
	public final File folder;
	public final PluginManager pluginManager = new PluginManager();
	public final BukkitScheduler scheduler = new BukkitScheduler();
	public final ConsoleCommandSender console = new ConsoleCommandSender();
	public final List<World> worlds = new ArrayList<>();
	public final LinkedHashMap<String, Player> players = new LinkedHashMap<>();
	public final LinkedHashMap<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
	public Consumer<String> out = System.out::println;

	public Server(File folder) {
		this.folder = folder;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Fixed at 10 here; Bukkit returns the configured view distance.
	 */
	public int getViewDistance() {
		return 10;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public List<Player> online() {
		List<Player> list = new ArrayList<>();
		for (Player p : players.values()) if (p.isOnline()) list.add(p);
		return list;
	}

	public void print(String s) {
		out.accept(ChatColor.stripColor(s));
	}

	public void error(String message, Throwable t) {
		java.io.StringWriter w = new java.io.StringWriter();
		t.printStackTrace(new java.io.PrintWriter(w));
		print(message + "\n" + w.toString().stripTrailing());
	}

	/**
	 * Bukkit's Server has no such method; here one call runs the scheduler, then each world, for
	 * one tick.
	 */
	public void tick() {
		scheduler.tick();
		for (World w : worlds) w.tick();
	}
}
