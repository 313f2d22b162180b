// Stand-in for the Bukkit API: one attribute of an entity with its modifiers.
package org.bukkit.attribute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AttributeInstance {
	private final double base;
	private final List<AttributeModifier> modifiers = new ArrayList<>();

	public AttributeInstance(double base) {
		this.base = base;
	}

	public void addModifier(AttributeModifier m) {
		for (AttributeModifier o : modifiers) if (o.getKey().equals(m.getKey())) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
		modifiers.add(m);
	}

	public void removeModifier(AttributeModifier m) {
		modifiers.removeIf(o -> o.getKey().equals(m.getKey()));
	}

	public Collection<AttributeModifier> getModifiers() {
		return new ArrayList<>(modifiers);
	}

	/**
	 * Only adds every amount to the base; Bukkit also clamps to the attribute's range.
	 */
	public double getValue() {
		double v = base;
		for (AttributeModifier m : modifiers) v += m.getAmount();
		return v;
	}
}
