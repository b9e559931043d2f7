// Stand-in for the server API: not the real server, only what this plug-in calls.
package org.bukkit.command;

/**
 * A command as plugin.yml declares it.
 */
public abstract class Command {
    private final String usage;

    protected Command(String usage) {
        this.usage = usage;
    }

    public String getUsage() {
        return usage;
    }

    /** Runs the command for the sender; false when it was not handled. */
    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
