// Stand-in for Bukkit's PluginManager: plug-ins by name, and events handed to the @EventHandler
// methods of the enabled plug-ins' listeners in EventPriority order.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Unlike Bukkit, callEvent hands back the event it got, and a disabled plug-in's handlers stay
 * registered but are skipped.
 */
public class PluginManager {
	private record Handler(Plugin plugin, Listener listener, Method method, EventPriority priority) {}

	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final List<Handler> handlers = new ArrayList<>();

	public void addPlugin(String name, Plugin plugin) {
		plugins.put(name, plugin);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public Plugin[] getPlugins() {
		return plugins.values().toArray(new Plugin[0]);
	}

	public void disablePlugin(Plugin plugin) {
		((JavaPlugin) plugin).setEnabled(false);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for(Method m : listener.getClass().getDeclaredMethods()) {
			EventHandler h = m.getAnnotation(EventHandler.class);
			if(h == null) continue;
			m.setAccessible(true);
			handlers.add(new Handler(plugin, listener, m, h.priority()));
		}
		handlers.sort(Comparator.comparing(Handler::priority));
	}

	public <T extends Event> T callEvent(T event) {
		for(Handler h : new ArrayList<>(handlers)) {
			if(!h.plugin().isEnabled() || !h.method().getParameterTypes()[0].isInstance(event)) continue;
			try {
				h.method().invoke(h.listener(), event);
			} catch(ReflectiveOperationException e) {
				e.printStackTrace();
			}
		}
		return event;
	}
}
