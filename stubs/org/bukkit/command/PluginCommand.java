// Stand-in for the server API: not the real server, only what this plug-in calls.
package org.bukkit.command;

/**
 * A command that a plug-in declares and handles through its executor.
 */
public class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String usage) {
        super(usage);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /**
     * Hands the command to the executor. When there is none, or it returns false, the sender is
     * shown the usage with "<command>" replaced by the label, as a server does.
     */
    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean handled = executor != null && executor.onCommand(sender, this, label, args);
        if (!handled && getUsage() != null && !getUsage().isEmpty()) {
            for (String line : getUsage().replace("<command>", label).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return handled;
    }
}
