// Stand-in for the Bukkit API: an attribute modifier; the old UUID form keys it by the UUID, as 1.21 does.
package org.bukkit.attribute;

import java.util.UUID;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.EquipmentSlotGroup;

public class AttributeModifier {
	private final NamespacedKey key;
	private final double amount;

	public enum Operation {
		ADD_NUMBER
	}

	/**
	 * Operation and slot are dropped here, unlike Bukkit.
	 */
	public AttributeModifier(NamespacedKey key, double amount, Operation operation, EquipmentSlotGroup slot) {
		this.key = key;
		this.amount = amount;
	}

	public AttributeModifier(UUID uuid, String name, double amount, Operation operation) {
		this(new NamespacedKey("minecraft", uuid.toString()), amount, operation, EquipmentSlotGroup.ANY);
	}

	public NamespacedKey getKey() {
		return key;
	}

	public String getName() {
		return key.getKey();
	}

	public double getAmount() {
		return amount;
	}
}
