// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.*;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {

	PluginDescriptionFile description;
	Server server;
	File dataFolder;
	FileConfiguration config;

	public void init(PluginDescriptionFile description, Server server, File dataFolder) {
		this.description = description;
		this.server = server;
		this.dataFolder = dataFolder;
	}

	public PluginDescriptionFile getDescription() { return description; }

	public Server getServer() { return server; }

	public File getDataFolder() { return dataFolder; }

	/**
	 * Made-up path; Bukkit gives the loaded jar.
	 */
	public File getFile() { return new File(dataFolder.getParentFile(), description.getName() + ".jar"); }

	/**
	 * Bukkit's logger also prefixes the plugin name.
	 */
	public Logger getLogger() { return Logger.getLogger(description.getName()); }

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			getLogger().severe("Could not save config.yml: " + e.getMessage());
		}
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		// Needs a bundled config.yml; Bukkit skips defaults without one.
		config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(getClass().getResourceAsStream("/config.yml"))));
	}

	public void onEnable() { }

	public void onDisable() { }

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}
