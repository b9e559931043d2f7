// Stand-in for the server API: not the real server, only what this plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values under dotted paths ("A.B" is key B inside section A), with defaults that a path falls
 * back to when it holds no value of its own.
 */
public abstract class FileConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Options options = new Options();
    private FileConfiguration defaults;

    /** What saving does with the defaults. */
    public static class Options {
        private boolean copyDefaults;

        /** With true, save also writes each default whose path holds no value. */
        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }

    public Options options() {
        return options;
    }

    public void addDefault(String path, Object value) {
        if (defaults == null) {
            defaults = new YamlConfiguration();
        }
        defaults.set(path, value);
    }

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    /** The value at the path, else the default's, else null. */
    public Object get(String path) {
        Map<String, Object> section = values;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1 && section != null; i++) {
            section = asSection(section.get(keys[i]));
        }
        Object value = section == null ? null : section.get(keys[keys.length - 1]);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    /** The text of a scalar or list (false reads "false", an empty list "[]"); null for a section. */
    public String getString(String path) {
        Object value = get(path);
        return value == null || value instanceof Map ? null : String.valueOf(value);
    }

    /** 0 unless the value is a number. */
    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** false unless the value is true. */
    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public void set(String path, Object value) {
        Map<String, Object> section = values;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            Map<String, Object> child = asSection(section.get(keys[i]));
            if (child == null) {
                child = new LinkedHashMap<>();
                section.put(keys[i], child);
            }
            section = child;
        }
        section.put(keys[keys.length - 1], value);
    }

    public void save(File file) throws IOException {
        if (file.getAbsoluteFile().getParentFile() != null) {
            file.getAbsoluteFile().getParentFile().mkdirs();
        }
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    /** The file's text; with copyDefaults on, missing defaults are first copied in. */
    public String saveToString() {
        if (options.copyDefaults && defaults != null) {
            copyMissing(defaults.values, values);
        }
        return dump(values);
    }

    /** Replaces every value with those read from the text. */
    public void loadFromString(String contents) {
        values.clear();
        values.putAll(load(contents));
    }

    protected abstract String dump(Map<String, Object> root);

    protected abstract Map<String, Object> load(String contents);

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asSection(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    private static void copyMissing(Map<String, Object> from, Map<String, Object> into) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            Object own = into.get(entry.getKey());
            if (own == null) {
                own = asSection(entry.getValue()) != null ? new LinkedHashMap<String, Object>() : entry.getValue();
                into.put(entry.getKey(), own);
            }
            if (asSection(own) != null && asSection(entry.getValue()) != null) {
                copyMissing(asSection(entry.getValue()), asSection(own));
            }
        }
    }
}
