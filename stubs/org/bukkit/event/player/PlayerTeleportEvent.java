// Stand-in for Bukkit's PlayerTeleportEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * No from, to or cause, unlike Bukkit's.
 */
public class PlayerTeleportEvent extends PlayerEvent implements Cancellable {
	public PlayerTeleportEvent(Player player) {
		super(player);
	}
}
