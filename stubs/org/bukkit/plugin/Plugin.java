// Stand-in for the server API: not the real server, only what this plug-in calls.
package org.bukkit.plugin;

/**
 * A loaded plug-in.
 */
public interface Plugin {
    PluginDescriptionFile getDescription();

    /** Reads config.yml from the data folder again. */
    void reloadConfig();
}
