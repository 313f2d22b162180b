// Stand-in for the Bukkit API: an inventory; setItem and addItem store copies, getItem returns the live stack.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.BlockState;
import org.bukkit.entity.HumanEntity;

public class Inventory implements Iterable<ItemStack> {
	private final ItemStack[] items;
	private final InventoryHolder holder;
	public final String title;
	private final List<HumanEntity> viewers = new ArrayList<>();

	public Inventory(InventoryHolder holder, int size, String title) {
		this.holder = holder;
		this.items = new ItemStack[size];
		this.title = title;
	}

	public int getSize() {
		return items.length;
	}

	protected int storage() {
		return items.length;
	}

	public InventoryHolder getHolder() {
		return holder;
	}

	/**
	 * Gives null for entity holders such as players, where Bukkit returns the entity's location;
	 * only block-state holders have a location here.
	 */
	public Location getLocation() {
		return holder instanceof BlockState ? ((BlockState) holder).getLocation() : null;
	}

	public HashMap<Integer, ItemStack> removeItem(ItemStack... stacks) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int n = 0; n < stacks.length; n++) {
			int amount = stacks[n].getAmount();
			for (int i = 0; i < items.length && amount > 0; i++) {
				ItemStack t = getItem(i);
				if (t == null || !t.isSimilar(stacks[n])) continue;
				int m = Math.min(amount, t.getAmount());
				t.setAmount(t.getAmount() - m);
				amount -= m;
			}
			if (amount > 0) {
				ItemStack s = stacks[n].clone();
				s.setAmount(amount);
				left.put(n, s);
			}
		}
		return left;
	}

	public List<HumanEntity> getViewers() {
		return viewers;
	}

	public ItemStack getItem(int i) {
		ItemStack s = items[i];
		if (s != null && (s.getAmount() <= 0 || s.getType().isAir())) s = items[i] = null;
		return s;
	}

	public void setItem(int i, ItemStack s) {
		items[i] = s == null || s.getType().isAir() || s.getAmount() <= 0 ? null : s.clone();
	}

	public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int n = 0; n < stacks.length; n++) {
			ItemStack s = stacks[n].clone();
			int max = s.getMaxStackSize();
			for (int i = 0; i < storage() && s.getAmount() > 0; i++) {
				ItemStack t = getItem(i);
				if (t == null || !t.isSimilar(s) || t.getAmount() >= max) continue;
				int m = Math.min(s.getAmount(), max - t.getAmount());
				t.setAmount(t.getAmount() + m);
				s.setAmount(s.getAmount() - m);
			}
			for (int i = 0; i < storage() && s.getAmount() > 0; i++) {
				if (getItem(i) != null) continue;
				items[i] = s.clone();
				items[i].setAmount(Math.min(s.getAmount(), max));
				s.setAmount(s.getAmount() - items[i].getAmount());
			}
			if (s.getAmount() > 0) left.put(n, s);
		}
		return left;
	}

	public ItemStack[] getContents() {
		ItemStack[] r = new ItemStack[items.length];
		for (int i = 0; i < r.length; i++) r[i] = getItem(i);
		return r;
	}

	public Iterator<ItemStack> iterator() {
		return Arrays.asList(getContents()).iterator();
	}
}
