// Stand-in for the Bukkit API: the plugin list, permission defaults and @EventHandler dispatch (priority order, ignoreCancelled).
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private record Handler(Listener listener, Method method, EventHandler handler, Plugin plugin) {
	}

	public final List<Plugin> plugins = new ArrayList<>();
	private final List<Handler> handlers = new ArrayList<>();
	public final Map<String, String> permissions = new HashMap<>();

	public Plugin getPlugin(String name) {
		for (Plugin p : plugins) if (p.getName().equals(name)) return p;
		return null;
	}

	public boolean permits(String node, boolean op) {
		String d = permissions.getOrDefault(node, "op");
		return d.equals("true") || d.equals("op") && op || d.equals("not op") && !op;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
		methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
		for (Method m : methods) {
			EventHandler h = m.getAnnotation(EventHandler.class);
			if (h == null || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
			m.setAccessible(true);
			handlers.add(new Handler(listener, m, h, plugin));
		}
		handlers.sort(Comparator.comparing(x -> x.handler().priority()));
	}

	public void unregister(Plugin plugin) {
		handlers.removeIf(x -> x.plugin() == plugin);
	}

	public void callEvent(Event e) {
		for (Handler x : new ArrayList<>(handlers)) {
			// Matches any handler whose parameter type the event is an instance of; Bukkit refuses
			// to register handlers for event classes without their own handler list, such as
			// EntityEvent.
			if (!x.method().getParameterTypes()[0].isInstance(e)) continue;
			if (x.handler().ignoreCancelled() && e instanceof Cancellable && ((Cancellable) e).isCancelled()) continue;
			try {
				x.method().invoke(x.listener(), e);
			} catch (InvocationTargetException ex) {
				Bukkit.getServer().error("Could not pass event " + e.getClass().getSimpleName() + " to " + x.plugin().getName(), ex.getCause());
			} catch (IllegalAccessException ex) {
				throw new IllegalStateException(ex);
			}
		}
	}
}
