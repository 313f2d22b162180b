// Stand-in for the Bukkit API: a 3D vector.
package org.bukkit.util;

public class Vector {
}
