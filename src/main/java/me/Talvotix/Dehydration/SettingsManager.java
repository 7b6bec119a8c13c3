/*
 * Holds one shared handle to the plugin's data.yml. setup must run before getData or saveData,
 * because it sets the plugin and the file they use. saveData writes the whole configuration back
 * and only logs a failed write.
 */
package me.Talvotix.Dehydration;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class SettingsManager {

	static SettingsManager instance = new SettingsManager();
	JavaPlugin plugin;
	FileConfiguration data;
	File dataFile;

	public static SettingsManager getInstance() {
		return instance;
	}

	public void setup(JavaPlugin plugin) {
		this.plugin = plugin;
		dataFile = new File(plugin.getDataFolder(), "data.yml");
		// A missing file loads as an empty configuration, so first start needs no data.yml.
		data = YamlConfiguration.loadConfiguration(dataFile);
	}

	public FileConfiguration getData() {
		return data;
	}

	public void saveData() {
		try {
			data.save(dataFile);
		} catch (IOException e) {
			plugin.getLogger().severe("Could not save data.yml: " + e.getMessage());
		}
	}
}
