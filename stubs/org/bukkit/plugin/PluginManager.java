// Stand-in for the server API: not the real server, only what this plug-in calls.
package org.bukkit.plugin;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Knows the loaded plug-ins by name and delivers events to their registered listeners.
 */
public class PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();
    private final PrintStream errors;

    /** A handler's failure is reported on errors, as a server logs it, and delivery goes on. */
    public PluginManager(PrintStream errors) {
        this.errors = errors;
    }

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getDescription().getName().toLowerCase(), plugin);
    }

    /** The plug-in with that name, in any case, or null. */
    public Plugin getPlugin(String name) {
        return plugins.get(name.toLowerCase());
    }

    /** Registers every @EventHandler method of the listener that takes one parameter. */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Object[] {listener, method});
            }
        }
    }

    /** How many handler methods are registered. */
    public int getHandlerCount() {
        return handlers.size();
    }

    /** Calls every registered handler whose parameter accepts the event, in registration order. */
    public void callEvent(Object event) {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[0], event);
                } catch (InvocationTargetException e) {
                    errors.println("Could not pass " + event.getClass().getSimpleName() + " to "
                        + handler[0].getClass().getName() + ": " + e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
