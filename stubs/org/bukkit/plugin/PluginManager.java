// Part of the server stand-in in stubs/; not the real Paper API.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private record Handler(Listener listener, Method method, EventHandler settings) {
    }

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /** Stand-in: makes the plug-in known by name, then enables it. */
    public void enablePlugin(String name, JavaPlugin plugin) {
        plugins.put(name, plugin);
        plugin.onEnable();
    }

    /** Disables the plug-ins in reverse order and cancels their tasks. */
    public void disablePlugins() {
        List<Plugin> enabled = new ArrayList<>(plugins.values());
        for (int i = enabled.size() - 1; i >= 0; i--) {
            ((JavaPlugin) enabled.get(i)).onDisable();
            Bukkit.getScheduler().cancelTasks(enabled.get(i));
        }
        plugins.clear();
        handlers.clear();
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods count here; Bukkit also registers non-public handlers declared in
        // the listener class.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler settings = method.getAnnotation(EventHandler.class);
            if (settings != null && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method, settings));
            }
        }
        // A stable sort keeps the registration order within one priority.
        handlers.sort(Comparator.comparing(handler -> handler.settings().priority()));
    }

    /** Runs the handlers from LOWEST to MONITOR; ignoreCancelled ones skip a cancelled event. */
    public void callEvent(Event event) {
        for (Handler handler : List.copyOf(handlers)) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)
                    || handler.settings().ignoreCancelled() && event instanceof Cancellable cancellable
                    && cancellable.isCancelled()) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (ReflectiveOperationException exception) {
                // Bukkit logs a failing handler and goes on; here the call stops.
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), exception);
            }
        }
    }
}
