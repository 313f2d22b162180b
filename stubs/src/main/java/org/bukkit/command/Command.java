// Stand-in for the Bukkit API: a command.
package org.bukkit.command;

public abstract class Command {
	private final String usage;

	protected Command(String usage) {
		this.usage = usage == null ? "" : usage;
	}

	public String getUsage() {
		return usage;
	}
}
