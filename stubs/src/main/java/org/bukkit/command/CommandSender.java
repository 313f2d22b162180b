// Stand-in for the Bukkit API: who runs a command.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	boolean isOp();

	boolean hasPermission(String node);
}
