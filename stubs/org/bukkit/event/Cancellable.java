// Stand-in for Bukkit's Cancellable: a cancelled event does not go ahead.
package org.bukkit.event;

public interface Cancellable {
	boolean isCancelled();

	void setCancelled(boolean cancel);
}
