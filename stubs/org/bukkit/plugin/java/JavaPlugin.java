// Stand-in for Bukkit's JavaPlugin: its data folder, config.yml, resources and a logger that prints
// to the stand-in server's console.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private YamlConfiguration config;
	private final Logger logger = Logger.getAnonymousLogger();
	private boolean enabled;

	/**
	 * Public here with fewer arguments; in Bukkit the plugin loader calls a non-public init.
	 */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord r) {
				server.out.println("[" + description.getName() + "] "
						+ (r.getLevel() == Level.INFO ? "" : r.getLevel() + ": ") + r.getMessage());
			}

			@Override
			public void flush() {}

			@Override
			public void close() {}
		});
	}

	public void onEnable() {}

	public void onDisable() {}

	@Override
	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		if(this.enabled == enabled) return;
		this.enabled = enabled;
		if(enabled) onEnable(); else onDisable();
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	@Override
	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		return logger;
	}

	@Override
	public YamlConfiguration getConfig() {
		if(config == null) reloadConfig();
		return config;
	}

	public void reloadConfig() {
		// Unlike Bukkit, sets no defaults from the config.yml bundled in the jar.
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch(IOException e) {
			logger.severe("config.yml not saved: " + e);
		}
	}

	public void saveResource(String path, boolean replace) {
		File f = new File(dataFolder, path);
		try(InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
			if(in == null) throw new IllegalArgumentException(path);
			// Returns silently; Bukkit logs a warning that the file already exists.
			if(f.exists() && !replace) return;
			f.getParentFile().mkdirs();
			Files.copy(in, f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		} catch(IOException e) {
			logger.severe(path + " not saved: " + e);
		}
	}
}
