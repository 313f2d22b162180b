// Stand-in for the Bukkit API: a 3D vector.
package org.bukkit.util;

/**
 * Immutable here, unlike Bukkit's Vector, which has setters.
 */
public class Vector {
	private final double x, y, z;

	public Vector() {
		this(0, 0, 0);
	}

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}
}
