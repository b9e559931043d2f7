// Stand-in for the server API: not the real server, only what this plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Base of a plug-in's main class. The server calls init before onEnable.
 */
public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();

    /** Called by the server that loads the plug-in, before onEnable. */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, Logger logger) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.logger = logger;
        for (Map.Entry<String, String> command : description.getCommands().entrySet()) {
            commands.put(command.getKey().toLowerCase(), new PluginCommand(command.getValue()));
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    /** A command declared in plugin.yml, in any case, or null. */
    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** config.yml of the data folder, read on first use, with the bundled config.yml as defaults. */
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    @Override
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        try (InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            if (bundled != null) {
                YamlConfiguration defaults = new YamlConfiguration();
                defaults.loadFromString(new String(bundled.readAllBytes(), StandardCharsets.UTF_8));
                config.setDefaults(defaults);
            }
        } catch (IOException e) {
            logger.severe("Cannot read the bundled config.yml: " + e);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            logger.severe("Could not save config.yml: " + e);
        }
    }

    /** Copies a bundled file into the data folder; an existing one is kept unless replace is true. */
    public void saveResource(String resourcePath, boolean replace) {
        File target = new File(dataFolder, resourcePath);
        try (InputStream bundled = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
            if (bundled == null) {
                throw new IllegalArgumentException("The plug-in holds no " + resourcePath);
            }
            if (replace || !target.exists()) {
                target.getParentFile().mkdirs();
                Files.write(target.toPath(), bundled.readAllBytes());
            }
        } catch (IOException e) {
            logger.severe("Could not save " + resourcePath + ": " + e);
        }
    }
}
