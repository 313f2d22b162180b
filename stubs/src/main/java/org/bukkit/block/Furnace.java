// Stand-in for the Bukkit API: a furnace that burns fuel and cooks a small table of ores each tick.
package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.ItemStack;

public class Furnace extends Container {
	static final String ORES = "RAW_IRON IRON_INGOT IRON_ORE IRON_INGOT RAW_GOLD GOLD_INGOT RAW_COPPER COPPER_INGOT";
	static final String FUEL = "COAL 1600 CHARCOAL 1600 COAL_BLOCK 16000 LAVA_BUCKET 20000 BLAZE_ROD 2400 OAK_LOG 300 STICK 100 DRIED_KELP_BLOCK 4000";
	private short burn;
	private int cook;

	Furnace(Block b, String title) {
		super(b, 3, title);
		inventory = new FurnaceInventory(this, title);
	}

	@Override
	public FurnaceInventory getInventory() {
		return (FurnaceInventory) inventory;
	}

	public short getBurnTime() {
		return burn;
	}

	public void setBurnTime(short t) {
		burn = t;
	}

	private static String after(String table, Material m) {
		String[] t = table.split(" ");
		for (int i = 0; i < t.length; i += 2) if (t[i].equals(m.name())) return t[i + 1];
		return null;
	}

	public static boolean isFuel(Material m) {
		return after(FUEL, m) != null;
	}

	public void cook() {
		if (burn > 0) burn--;
		FurnaceInventory inv = getInventory();
		ItemStack in = inv.getSmelting(), fuel = inv.getFuel(), out = inv.getResult();
		boolean fast = !getClass().equals(Furnace.class);
		// A smoker cooks nothing here and a furnace only these ores; in Minecraft they cook any
		// matching recipe.
		String res = in == null || this instanceof Smoker ? null : after(ORES, in.getType());
		Material r = res == null ? null : Material.valueOf(res);
		boolean can = r != null && (out == null || out.getType() == r && out.getAmount() < r.getMaxStackSize());
		String fuelTicks = fuel == null ? null : after(FUEL, fuel.getType());
		// No FurnaceBurnEvent is fired before fuel is used, unlike Bukkit.
		if (can && burn == 0 && fuelTicks != null) {
			burn = (short) (Integer.parseInt(fuelTicks) / (fast ? 2 : 1));
			if (fuel.getType() == Material.LAVA_BUCKET) inv.setFuel(new ItemStack(Material.BUCKET));
			else fuel.setAmount(fuel.getAmount() - 1);
		}
		if (!can || burn == 0) {
			cook = 0;
			return;
		}
		if (++cook < (fast ? 100 : 200)) return;
		cook = 0;
		FurnaceSmeltEvent e = new FurnaceSmeltEvent(block, new ItemStack(r));
		Bukkit.getPluginManager().callEvent(e);
		if (e.isCancelled()) return;
		in.setAmount(in.getAmount() - 1);
		if (out == null) inv.setResult(e.getResult());
		else out.setAmount(out.getAmount() + 1);
	}
}
