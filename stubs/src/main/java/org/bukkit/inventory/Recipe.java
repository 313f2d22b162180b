// Stand-in for the Bukkit API: a recipe.
package org.bukkit.inventory;

public interface Recipe {
}
