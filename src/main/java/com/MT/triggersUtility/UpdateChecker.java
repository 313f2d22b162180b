package com.MT.triggersUtility;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Looks up the newest published version of a resource. The address is the system property
 * "minetorio.updateUrl" followed by the resource id; the property defaults to the public update
 * address, and a run can point it at this machine.
 */
public class UpdateChecker {
	private final JavaPlugin plugin;
	private final int resourceId;

	public UpdateChecker(JavaPlugin plugin, int resourceId) {
		this.plugin = plugin;
		this.resourceId = resourceId;
	}

	/** Fetches the version text off the main thread and hands it to the consumer on the main thread. */
	public void getVersion(Consumer<String> consumer) {
		// The property is read on every call, so a change applies to the next check. The resource
		// id is appended as it is.
		String base = System.getProperty("minetorio.updateUrl", "https://api.spigotmc.org/legacy/update.php?resource=");
		Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
			try (InputStream in = new URL(base + resourceId).openStream(); Scanner scanner = new Scanner(in)) {
				// Only the first whitespace-separated word of the reply is kept.
				String version = scanner.next();
				// The consumer is called back on the main thread, so it may use the Bukkit API.
				Bukkit.getScheduler().runTask(plugin, () -> consumer.accept(version));
			} catch (Exception e) {
				// Any failure, an empty reply included, is only logged, and then the consumer is
				// never called.
				plugin.getLogger().info("Cannot look for updates: " + e.getMessage());
			}
		});
	}
}
