// Stand-in for the Bukkit API: item meta (names, lore, custom model data, enchantments, flags).
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

@SuppressWarnings("unchecked")
public class ItemMeta implements Cloneable {
	private String displayName, itemName;
	private List<String> lore;
	private Integer customModelData;
	private LinkedHashMap<Enchantment, Integer> enchants = new LinkedHashMap<>();
	private TreeSet<ItemFlag> flags = new TreeSet<>();

	/**
	 * Only potions and player heads get a special meta here, so splash and lingering potions get
	 * plain meta; Bukkit's factory also gives other kinds, such as book or leather armour meta.
	 */
	public static ItemMeta of(Material type) {
		return type == Material.POTION ? new PotionMeta() : type == Material.PLAYER_HEAD ? new SkullMeta() : new Damageable();
	}

	public boolean hasDisplayName() {
		return displayName != null;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public void setItemName(String name) {
		itemName = name;
	}

	public String getItemName() {
		return itemName;
	}

	public List<String> getLore() {
		return lore == null ? null : new ArrayList<>(lore);
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
	}

	public void setCustomModelData(Integer data) {
		customModelData = data;
	}

	/**
	 * The last argument is ignored and any level is stored, where Bukkit returns false for a level
	 * outside the enchantment's range unless that argument is true.
	 */
	public boolean addEnchant(Enchantment e, int level, boolean ignoreLevelRestriction) {
		return !Integer.valueOf(level).equals(enchants.put(e, level));
	}

	public boolean hasEnchant(Enchantment e) {
		return enchants.containsKey(e);
	}

	public void addItemFlags(ItemFlag... f) {
		for (ItemFlag x : f) flags.add(x);
	}

	@Override
	public ItemMeta clone() {
		try {
			ItemMeta c = (ItemMeta) super.clone();
			c.lore = lore == null ? null : new ArrayList<>(lore);
			c.enchants = new LinkedHashMap<>(enchants);
			c.flags = new TreeSet<>(flags);
			return c;
		} catch (CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	public Map<String, Object> serialize() {
		Map<String, Object> m = new LinkedHashMap<>();
		if (displayName != null) m.put("display-name", displayName);
		if (itemName != null) m.put("item-name", itemName);
		if (lore != null) m.put("lore", new ArrayList<>(lore));
		if (customModelData != null) m.put("custom-model-data", customModelData);
		if (!enchants.isEmpty()) {
			Map<String, Object> e = new LinkedHashMap<>();
			enchants.forEach((k, v) -> e.put(k.getName(), v));
			m.put("enchants", e);
		}
		if (!flags.isEmpty()) {
			List<String> f = new ArrayList<>();
			for (ItemFlag x : flags) f.add(x.name());
			m.put("ItemFlags", f);
		}
		return m;
	}

	protected void load(Map<String, Object> m) {
		displayName = (String) m.get("display-name");
		itemName = (String) m.get("item-name");
		if (m.get("lore") != null) lore = new ArrayList<>((List<String>) m.get("lore"));
		if (m.get("custom-model-data") != null) customModelData = ((Number) m.get("custom-model-data")).intValue();
		if (m.get("enchants") != null) ((Map<String, Object>) m.get("enchants")).forEach((k, v) -> enchants.put(Enchantment.getByName(k), ((Number) v).intValue()));
		if (m.get("ItemFlags") != null) for (Object f : (List<Object>) m.get("ItemFlags")) flags.add(ItemFlag.valueOf(f.toString()));
	}

	public static ItemMeta deserialize(Material type, Map<String, Object> m) {
		ItemMeta meta = of(type);
		meta.load(m);
		return meta;
	}
}
