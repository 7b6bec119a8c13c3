// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class FileConfiguration {

	Map<String, Object> values = new LinkedHashMap<>();
	FileConfiguration defaults;
	boolean copyDefaults;

	public FileConfiguration options() { return this; }

	public void copyDefaults(boolean copyDefaults) { this.copyDefaults = copyDefaults; }

	public void setDefaults(FileConfiguration defaults) { this.defaults = defaults; }

	/**
	 * Needs setDefaults first; Bukkit creates a defaults section itself.
	 */
	public void addDefault(String path, Object value) { defaults.set(path, value); }

	public void set(String path, Object value) {
		Map<String, Object> section = values;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		}
		section.put(keys[keys.length - 1], value);
	}

	Object get(String path) {
		Object value = values;
		for (String key : path.split("\\.")) {
			value = value instanceof Map<?, ?> section ? section.get(key) : null;
		}
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public boolean contains(String path) { return get(path) != null; }

	public String getString(String path) { return Objects.toString(get(path), null); }

	public int getInt(String path) { return get(path) instanceof Number number ? number.intValue() : 0; }

	public double getDouble(String path) { return get(path) instanceof Number number ? number.doubleValue() : 0; }

	/**
	 * Casts without converting; Bukkit turns numbers in the list into strings.
	 */
	public List<String> getStringList(String path) { return get(path) instanceof List<?> list ? (List<String>) list : new ArrayList<>(); }

	public void save(File file) throws IOException {
		Map<String, Object> saved = new LinkedHashMap<>(copyDefaults ? defaults.values : Map.of());
		saved.putAll(values);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), new Yaml().dump(saved));
	}
}
