// Stand-in for a Bukkit player on the stand-in server; what it is told is printed with its name.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;

public class Player implements CommandSender {
	private final Server server;
	private final String name;
	private Location location;
	private boolean op;

	public Player(Server server, String name) {
		this.server = server;
		this.name = name;
		location = new Location(server.getWorld("world"), 0, 64, 0, 0, 0);
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	@Override
	public boolean hasPermission(String permission) {
		return op;
	}

	@Override
	public void sendMessage(String message) {
		server.out.println("[" + name + "] " + message);
	}

	/** Moves only if no listener cancels the PlayerTeleportEvent. */
	public boolean teleport(Location to) {
		if(server.getPluginManager().callEvent(new PlayerTeleportEvent(this)).isCancelled()) return false;
		location = to;
		server.out.println(name + " -> " + to);
		return true;
	}
}
