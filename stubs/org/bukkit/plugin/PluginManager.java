/** Stand-in for Bukkit's PluginManager: the loaded plugins and their event handlers. */
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private static final Logger log = Logger.getLogger("Server");

	public final Map<String, JavaPlugin> plugins = new HashMap<String, JavaPlugin>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();

	public void registerEvents(final Listener listener, final JavaPlugin plugin) {
		for (final Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.put(method, listener);
			}
		}
	}

	public JavaPlugin getPlugin(final String name) {
		return plugins.get(name);
	}

	/** What a handler throws is logged. */
	public void callEvent(final Object event) {
		// Handlers run in registration order, with priority and ignoreCancelled ignored; Bukkit
		// runs them by EventPriority.
		for (final Map.Entry<Method, Listener> handler : handlers.entrySet()) {
			final Method method = handler.getKey();
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(handler.getValue(), event);
				} catch (final ReflectiveOperationException e) {
					log.log(Level.SEVERE, "Could not pass "
							+ event.getClass().getSimpleName() + " to "
							+ method.getName(), e.getCause());
				}
			}
		}
	}
}
