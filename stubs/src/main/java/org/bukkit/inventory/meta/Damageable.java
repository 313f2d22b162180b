// Stand-in for the Bukkit API: meta with tool wear; every stand-in meta is one, as every server meta is.
package org.bukkit.inventory.meta;

import java.util.Map;

public class Damageable extends ItemMeta {
	private int damage;

	public int getDamage() {
		return damage;
	}

	public void setDamage(int d) {
		damage = d;
	}

	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> m = super.serialize();
		if (damage != 0) m.put("Damage", damage);
		return m;
	}

	@Override
	protected void load(Map<String, Object> m) {
		super.load(m);
		if (m.get("Damage") != null) damage = ((Number) m.get("Damage")).intValue();
	}
}
