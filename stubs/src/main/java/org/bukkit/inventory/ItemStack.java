// Stand-in for the Bukkit API: a stack of items with optional meta; serialize/deserialize use plain maps.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
	private Material type;
	private int amount;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		if (type == null) throw new IllegalArgumentException("Material cannot be null");
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getMaxStackSize() {
		return type.getMaxStackSize();
	}

	public ItemMeta getItemMeta() {
		return type.isAir() ? null : meta != null ? meta.clone() : ItemMeta.of(type);
	}

	/**
	 * Always returns true and stores any meta, where Bukkit returns false when the meta does not
	 * suit the material.
	 */
	public boolean setItemMeta(ItemMeta m) {
		meta = m == null ? null : m.clone();
		return true;
	}

	private Map<String, Object> metaMap() {
		return meta == null ? Map.of() : meta.serialize();
	}

	public boolean isSimilar(ItemStack o) {
		return o != null && o.type == type && metaMap().equals(o.metaMap());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ItemStack && isSimilar((ItemStack) o) && ((ItemStack) o).amount == amount;
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, metaMap());
	}

	@Override
	public ItemStack clone() {
		try {
			ItemStack c = (ItemStack) super.clone();
			c.meta = meta == null ? null : meta.clone();
			return c;
		} catch (CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	/**
	 * Gives plain maps with the meta as a nested map and no data-version key, where Bukkit stores
	 * the ItemMeta object and a version.
	 */
	public Map<String, Object> serialize() {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("type", type.name());
		if (amount != 1) m.put("amount", amount);
		if (!metaMap().isEmpty()) m.put("meta", metaMap());
		return m;
	}

	@SuppressWarnings("unchecked")
	public static ItemStack deserialize(Map<String, Object> m) {
		ItemStack s = new ItemStack(Material.valueOf((String) m.get("type")), m.containsKey("amount") ? ((Number) m.get("amount")).intValue() : 1);
		if (m.get("meta") instanceof Map) s.meta = ItemMeta.deserialize(s.type, (Map<String, Object>) m.get("meta"));
		return s;
	}
}
