// Stand-in for Bukkit's YAML configuration, read and written by SnakeYAML: dotted paths into nested
// sections, and getConfigurationSection("") for the root.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Keeps the parsed YAML as nested maps, read and written by dotted path, with no defaults.
 */
public class YamlConfiguration {
	private final Map<String, Object> map;

	private YamlConfiguration(Map<String, Object> map) {
		this.map = map;
	}

	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(Reader reader) {
		Object o = new Yaml().load(reader);
		return new YamlConfiguration(o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>());
	}

	/** A missing or broken file gives an empty configuration, as on a server. */
	public static YamlConfiguration loadConfiguration(File file) {
		try(Reader r = Files.newBufferedReader(file.toPath())) {
			return loadConfiguration(r);
		} catch(Exception e) {
			if(file.exists()) System.err.println("Cannot load " + file + ": " + e);
			return new YamlConfiguration(new LinkedHashMap<>());
		}
	}

	private Object get(String path) {
		Object o = map;
		for(String k : path.split("\\.")) {
			if(!(o instanceof Map)) return null;
			o = ((Map<?, ?>) o).get(k);
		}
		return o;
	}

	public String getString(String path) {
		Object o = get(path);
		return o == null ? null : o.toString();
	}

	public int getInt(String path) {
		return get(path) instanceof Number n ? n.intValue() : 0;
	}

	public double getDouble(String path) {
		return get(path) instanceof Number n ? n.doubleValue() : 0;
	}

	public boolean getBoolean(String path, boolean def) {
		return get(path) instanceof Boolean b ? b : def;
	}

	@SuppressWarnings("unchecked")
	public YamlConfiguration getConfigurationSection(String path) {
		if(path.isEmpty()) return this;
		return get(path) instanceof Map m ? new YamlConfiguration(m) : null;
	}

	public Set<String> getKeys(boolean deep) {
		// Ignores deep and returns only top-level keys, where Bukkit's getKeys(true) also lists
		// nested paths.
		return map.keySet();
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> m = map;
		String[] k = path.split("\\.");
		for(int i = 0; i < k.length - 1; i++) {
			m = (Map<String, Object>) m.computeIfAbsent(k[i], x -> new LinkedHashMap<>());
		}
		// A null value is stored as null; Bukkit's set removes the key instead.
		m.put(k[k.length - 1], value);
	}

	public void save(File file) throws IOException {
		DumperOptions o = new DumperOptions();
		o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.writeString(file.toPath(), new Yaml(o).dump(map));
	}
}
