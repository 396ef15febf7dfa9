// Stand-in for Bukkit's PluginDescriptionFile: a plug-in's plugin.yml.
package org.bukkit.plugin;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Checks nothing; Bukkit's rejects a plugin.yml lacking name or main.
 */
public class PluginDescriptionFile {
	private final YamlConfiguration yml;

	public PluginDescriptionFile(YamlConfiguration yml) {
		this.yml = yml;
	}

	public String getName() {
		return yml.getString("name");
	}

	public String getVersion() {
		return yml.getString("version");
	}
}
