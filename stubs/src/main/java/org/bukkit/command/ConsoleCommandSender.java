// Stand-in for the Bukkit API: the server console; its messages are printed as they are, colours stripped.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {
	public void sendMessage(String message) {
		Bukkit.getServer().print(message);
	}

	public boolean isOp() {
		return true;
	}

	public boolean hasPermission(String node) {
		return Bukkit.getPluginManager().permits(node, true);
	}
}
