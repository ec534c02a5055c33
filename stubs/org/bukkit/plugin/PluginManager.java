// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	public Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
	Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();

	public Plugin getPlugin(String name) { return plugins.get(name); }

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method m : listener.getClass().getMethods()) if (m.isAnnotationPresent(EventHandler.class)) handlers.put(m, listener);
	}

	public void callEvent(Object event) { //Hands the event to each handler of its exact class
		try {
			for (Method m : handlers.keySet()) if (m.getParameterTypes()[0] == event.getClass()) m.invoke(handlers.get(m), event);
		} catch (ReflectiveOperationException e) {
			// A failing handler stops the dispatch and its exception reaches the caller, whereas
			// Bukkit logs it and goes on.
			throw new RuntimeException(e);
		}
	}
}
