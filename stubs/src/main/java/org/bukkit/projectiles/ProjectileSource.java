// Stand-in for the Bukkit API: what can shoot a projectile.
package org.bukkit.projectiles;

/**
 * Empty here; Bukkit's interface declares launchProjectile.
 */
public interface ProjectileSource {
}
