// Stand-in for Bukkit's Plugin.
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Only three of Bukkit's Plugin methods.
 */
public interface Plugin {
	File getDataFolder();

	YamlConfiguration getConfig();

	boolean isEnabled();
}
