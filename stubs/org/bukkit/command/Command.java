// Stand-in for Bukkit's plug-in command: one that plugin.yml declares, run by its plug-in's executor.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class Command {
	private final String name;
	private final Plugin owner;
	private CommandExecutor executor;

	public Command(String name, Plugin owner) {
		this.name = name;
		this.owner = owner;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** False when nothing runs it: no executor, or its plug-in is disabled. */
	public boolean execute(CommandSender sender, String label, String[] args) {
		if(executor == null || !owner.isEnabled()) return false;
		executor.onCommand(sender, this, label, args);
		return true;
	}
}
