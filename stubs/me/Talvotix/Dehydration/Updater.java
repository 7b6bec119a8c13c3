// Updater stand-in: reads a files list at updater.url + id, downloads nothing.
package me.Talvotix.Dehydration;

import java.io.*;
import java.net.URL;
import java.util.*;

import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Updater {

	public enum UpdateType { DEFAULT }

	public enum UpdateResult { SUCCESS, NO_UPDATE, DISABLED, FAIL, UPDATE_AVAILABLE }

	UpdateResult result = UpdateResult.DISABLED;
	String latestName;

	public Updater(JavaPlugin plugin, int id, File file, UpdateType type, boolean announce) {
		// Reads only updater.url plus id; the real Updater queries a fixed remote API instead.
		String url = System.getProperty("updater.url");
		if (url == null) {
			return;
		}
		try (InputStream files = new URL(url + id).openStream()) {
			List<Map<String, String>> list = new Yaml().load(files);
			latestName = list.get(list.size() - 1).get("name");
			result = latestName.endsWith(plugin.getDescription().getVersion()) ? UpdateResult.NO_UPDATE : UpdateResult.UPDATE_AVAILABLE;
		} catch (IOException e) {
			result = UpdateResult.FAIL;
		}
	}

	public UpdateResult getResult() { return result; }

	public String getLatestName() { return latestName; }
}
