/** Stand-in for Bukkit's FileConfiguration: values read from and saved to a YAML file. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private final File file;
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();

	/**
	 * Each path is one top-level key here; Bukkit splits a path at each dot into nested sections.
	 */
	public FileConfiguration(final File file) {
		this.file = file;
		if (file.exists()) {
			try (Reader in = Files.newBufferedReader(file.toPath())) {
				final Map<String, Object> read = new Yaml().load(in);
				if (read != null) {
					values.putAll(read);
				}
			} catch (final IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public void addDefault(final String path, final Object value) {
		defaults.put(path, value);
	}

	public FileConfiguration options() {
		return this;
	}

	public void copyDefaults(final boolean copy) {
		if (copy) {
			for (final Map.Entry<String, Object> d : defaults.entrySet()) {
				values.putIfAbsent(d.getKey(), d.getValue());
			}
		}
	}

	public boolean getBoolean(final String path, final boolean def) {
		final Object value = values.get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	/**
	 * A missing key gives 0 even where a default was added, unlike Bukkit, which falls back to
	 * that default.
	 */
	public int getInt(final String path) {
		final Object value = values.get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public void save() {
		file.getParentFile().mkdirs();
		final DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(values, out);
		} catch (final IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
