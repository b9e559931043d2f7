// Stand-in for the game server: a console that loads this plug-in and plays one player. It is
// not a real server: there is no world, and a console command that the plug-in dispatches is
// printed, not carried out.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Reads console lines: a command the plug-in declares (such as "drops reload") runs as the
 * player, "perm off|on" takes the player's permissions away or gives them back, "kill TYPE
 * [custom name]" has the player kill such a mob, "stop" disables the plug-in and ends.
 */
public class ConsoleServer implements Server {
    private final File root;
    private final PrintStream out;
    private final PluginManager pluginManager;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final StandInPlayer player;
    private final CommandSender console;
    private JavaPlugin plugin;

    /** A server whose plugins/ folder lies in root and which prints to out. */
    public ConsoleServer(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        this.pluginManager = new PluginManager(out);
        this.player = new StandInPlayer("Steve", out);
        this.console = new CommandSender() {
            public void sendMessage(String message) {
                out.println(message);
            }

            public boolean hasPermission(String permission) {
                return true;
            }

            public String getName() {
                return "CONSOLE";
            }
        };
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(new File("."), System.out);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && server.handle(line)) {
            // each line is handled in the condition
        }
        server.stop();
    }

    /** Loads plugin.yml from the classpath, creates the main class and enables it. */
    public void start() throws Exception {
        Bukkit.setServer(this);
        PluginDescriptionFile description;
        try (InputStream yml = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            if (yml == null) {
                throw new IllegalStateException("No plugin.yml on the classpath");
            }
            description = new PluginDescriptionFile(new String(yml.readAllBytes(), StandardCharsets.UTF_8));
        }
        String name = description.getName();
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
            }

            public void flush() {
                out.flush();
            }

            public void close() {
            }
        });
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(root, "plugins/" + name), logger);
        pluginManager.addPlugin(plugin);
        out.println("Enabling " + name + " v" + description.getVersion());
        plugin.onEnable();
        out.println("Done. Commands: " + String.join(", ", description.getCommands().keySet()).toLowerCase(Locale.ROOT)
            + " [args], perm off|on, kill <ENTITY_TYPE> [custom name], stop");
    }

    /** Handles one console line; false once the server is to stop. */
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+");
        String first = words[0].toLowerCase(Locale.ROOT);
        PluginCommand command = first.isEmpty() ? null : plugin.getCommand(first);
        if (command != null) {
            try {
                command.execute(player, words[0], Arrays.copyOfRange(words, 1, words.length));
            } catch (RuntimeException e) {
                out.println("An internal error occurred while running /" + words[0] + ": " + e);
            }
        } else if (first.equals("perm") && words.length == 2 && words[1].matches("(?i)on|off")) {
            player.setOp(words[1].equalsIgnoreCase("on"));
            out.println(player.getName() + (player.hasPermission("*") ? " has" : " has lost") + " every permission");
        } else if (first.equals("kill") && words.length >= 2) {
            String[] parts = line.trim().split("\\s+", 3);
            kill(parts[1], parts.length == 3 ? parts[2] : null);
        } else if (first.equals("stop")) {
            return false;
        } else if (!first.isEmpty()) {
            out.println("Unknown command. Try: drops [args], perm off|on, kill <ENTITY_TYPE> [custom name], stop");
        }
        return true;
    }

    /** The player kills a mob; the tasks this queues then run, and the inventory is printed. */
    private void kill(String type, String customName) {
        EntityType entityType;
        try {
            entityType = EntityType.valueOf(type.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            out.println("Unknown entity type " + type + ". Known: " + Arrays.toString(EntityType.values()));
            return;
        }
        StandInMob mob = new StandInMob(entityType, customName, player);
        out.println(player.getName() + " killed " + mob.getName());
        pluginManager.callEvent(new EntityDeathEvent(mob));
        scheduler.tick();
        out.println(player.getName() + "'s inventory: " + player.getInventory());
    }

    /** Disables the plug-in. */
    public void stop() {
        out.println("Disabling " + plugin.getDescription().getName());
        plugin.onDisable();
    }

    public StandInPlayer getPlayer() {
        return player;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public CommandSender getConsoleSender() {
        return console;
    }

    /** Prints the command; this stand-in carries none out. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        out.println("[console command] " + commandLine);
        return true;
    }
}
