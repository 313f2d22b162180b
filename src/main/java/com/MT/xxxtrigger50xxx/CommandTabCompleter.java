/*
 * Builds tab-completion suggestions from how many words have been typed: the first word comes from
 * two fixed lists, the second from the first word, and the result is cut to the options that start
 * with the word being typed.
 */
package com.MT.xxxtrigger50xxx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Suggests the /mt subcommands the sender may use (op-only ones for ops), then their second words.
 */
public class CommandTabCompleter implements TabCompleter {

	private static final List<String> PLAYER = Arrays.asList("menu", "items", "research", "guide", "recipes", "map", "commands", "device");
	private static final List<String> OP = Arrays.asList("give", "bedrock", "set", "removepoll", "killnests", "next", "nest", "debug",
			"config", "reload", "unlock", "default", "reset", "wipe", "create");

	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
		ArrayList<String> options = new ArrayList<>();
		if (args.length == 1) {
			options.addAll(PLAYER);
			// Op-only subcommands are offered only to ops, and their second words are added only
			// for ops in the branch below.
			if (sender.isOp()) options.addAll(OP);
		} else if (args.length == 2) {
			if (args[0].equals("device")) options.add("count");
			if (sender.isOp()) {
				if (args[0].equals("reload")) options.add("config");
				if (args[0].equals("default") || args[0].equals("reset") || args[0].equals("wipe")) options.add("recipes");
				if (args[0].equals("create")) options.add("rz");
				if (args[0].equals("give")) {
					// Names of the players online right now, for the target of give.
					for (Player p : Bukkit.getOnlinePlayers()) options.add(p.getName());
				}
			}
		}
		// The filter is case-sensitive; typing "re" as an op leaves research, recipes, removepoll,
		// reload and reset. Three or more words give an empty list.
		options.removeIf(option -> !option.startsWith(args[args.length - 1]));
		return options;
	}
}
