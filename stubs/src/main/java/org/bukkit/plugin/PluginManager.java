// Stand-in for the Bukkit API: hands events to the listeners of enabled plug-ins.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private record Handler(JavaPlugin plugin, Listener listener, Method method) {
    }

    private final List<Handler> handlers = new ArrayList<>();

    // Takes each @EventHandler method whose one parameter is an event.
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }

    // A listener that fails is reported, and the others still get the event.
    public void callEvent(Event event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            if (handler.plugin.isEnabled() && handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    Bukkit.getServer().out.println("Could not pass " + event.getClass().getSimpleName()
                            + " to " + handler.plugin.getName());
                    (e.getCause() == null ? e : e.getCause()).printStackTrace(Bukkit.getServer().out);
                }
            }
        }
    }

    // The plug-in's listeners, tasks and commands stop with it.
    public void disablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(false);
    }
}
