// Stand-in for the Bukkit API: potion meta (colour and custom effects).
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Color;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

@SuppressWarnings("unchecked")
public class PotionMeta extends Damageable {
	private Color color;
	private ArrayList<PotionEffect> effects = new ArrayList<>();

	public void setColor(Color c) {
		color = c;
	}

	/**
	 * With overwrite, an effect of that type moves to the end and true is returned even if
	 * identical; Bukkit replaces it in place and returns false when nothing changes.
	 */
	public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
		for (PotionEffect e : effects) if (e.getType() == effect.getType() && !overwrite) return false;
		effects.removeIf(e -> e.getType() == effect.getType());
		return effects.add(effect);
	}

	@Override
	public PotionMeta clone() {
		PotionMeta c = (PotionMeta) super.clone();
		c.effects = new ArrayList<>(effects);
		return c;
	}

	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> m = super.serialize();
		if (color != null) m.put("custom-color", color.asRGB());
		if (!effects.isEmpty()) {
			List<Object> l = new ArrayList<>();
			for (PotionEffect e : effects) {
				Map<String, Object> x = new LinkedHashMap<>();
				x.put("effect", e.getType().getName());
				x.put("duration", e.getDuration());
				x.put("amplifier", e.getAmplifier());
				l.add(x);
			}
			m.put("custom-effects", l);
		}
		return m;
	}

	@Override
	protected void load(Map<String, Object> m) {
		super.load(m);
		if (m.get("custom-color") != null) color = Color.fromRGB(((Number) m.get("custom-color")).intValue());
		if (m.get("custom-effects") != null) for (Object o : (List<Object>) m.get("custom-effects")) {
			Map<String, Object> x = (Map<String, Object>) o;
			effects.add(new PotionEffect(PotionEffectType.getByName((String) x.get("effect")), ((Number) x.get("duration")).intValue(), ((Number) x.get("amplifier")).intValue()));
		}
	}
}
