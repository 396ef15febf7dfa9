// Stand-in for Bukkit's chat colours: only those the plug-in uses.
package org.bukkit;

public enum ChatColor {
	RED;

	@Override
	public String toString() {
		return "§c";
	}
}
