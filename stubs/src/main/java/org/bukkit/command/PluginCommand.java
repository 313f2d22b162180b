// Stand-in for the Bukkit API: a command from plugin.yml, run with its executor and tab completer.
package org.bukkit.command;

import java.util.List;

public final class PluginCommand extends Command {
	private CommandExecutor executor;
	private TabCompleter completer;

	public PluginCommand(String usage) {
		super(usage);
	}

	public void setExecutor(CommandExecutor e) {
		executor = e;
	}

	public void setTabCompleter(TabCompleter t) {
		completer = t;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		// Unlike Bukkit, this skips the permission check and has no plugin fallback for an unset
		// executor.
		boolean ok = executor.onCommand(sender, this, label, args);
		if (!ok && !getUsage().isEmpty()) for (String line : getUsage().replace("<command>", label).split("\n")) sender.sendMessage(line);
		return ok;
	}

	public List<String> tabComplete(CommandSender sender, String label, String[] args) {
		return completer == null ? List.of() : completer.onTabComplete(sender, this, label, args);
	}
}
