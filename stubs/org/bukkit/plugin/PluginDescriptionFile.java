// Stand-in for the server API: not the real server, only what this plug-in calls.
package org.bukkit.plugin;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * What a plug-in's plugin.yml says: its name, version, main class and commands.
 */
public class PluginDescriptionFile {
    private final FileConfiguration yaml = new YamlConfiguration();

    public PluginDescriptionFile(String pluginYml) {
        yaml.loadFromString(pluginYml);
        if (getName() == null || getMain() == null || getVersion() == null) {
            throw new IllegalArgumentException("plugin.yml needs name, version and main");
        }
    }

    public String getName() {
        return yaml.getString("name");
    }

    public String getVersion() {
        return yaml.getString("version");
    }

    public String getMain() {
        return yaml.getString("main");
    }

    /** Each declared command's name with its usage ("" when it has none). */
    public Map<String, String> getCommands() {
        Map<String, String> commands = new LinkedHashMap<>();
        Object declared = yaml.get("commands");
        if (declared instanceof Map) {
            for (Object name : ((Map<?, ?>) declared).keySet()) {
                String usage = yaml.getString("commands." + name + ".usage");
                commands.put(String.valueOf(name), usage == null ? "" : usage);
            }
        }
        return commands;
    }
}
