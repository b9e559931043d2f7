// Stand-in for the server API: not the real server, only what this plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * A configuration kept as YAML. Keys are read as text, so a key written 1: is path "1".
 */
public class YamlConfiguration extends FileConfiguration {

    /** The file's values; a missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            if (file.exists()) {
                System.err.println("Cannot load " + file + ": " + e);
            }
        }
        return config;
    }

    @Override
    protected String dump(Map<String, Object> root) {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        return root.isEmpty() ? "" : new Yaml(options).dump(root);
    }

    @Override
    protected Map<String, Object> load(String contents) {
        Object root = new Yaml().load(contents);
        if (root != null && !(root instanceof Map)) {
            throw new IllegalArgumentException("The top level is not a map of keys");
        }
        return textKeys((Map<?, ?>) root);
    }

    private static Map<String, Object> textKeys(Map<?, ?> map) {
        Map<String, Object> result = new LinkedHashMap<>();
        if (map != null) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                Object value = entry.getValue();
                result.put(String.valueOf(entry.getKey()), value instanceof Map ? textKeys((Map<?, ?>) value) : value);
            }
        }
        return result;
    }
}
