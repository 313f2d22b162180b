/*
 * Builds the plugin's custom item stacks (tools, crafting components, science-pack potions,
 * weapons and consumables) and recognizes them again when they come back from players. Each
 * builder uses TUItems to make an item with a gold bold name and a gold marker lore line such as
 * "Industrial Component", "Industrial Item" or "Industrial Tool". Each checker matches on material
 * plus name and/or that marker, so a builder and its checker must keep the same material, name and
 * marker text. addDesc adds power lore for devices, and the color helpers supply the prefixes used
 * in names and lore.
 */
package com.MT.xxxtrigger50xxx;

import com.MT.triggersUtility.TUItems;
import com.MT.xxxtrigger50xxx.Devices.Device;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class MineItems {

	/**
	 * Created when the class is first loaded, so MineMain.getPlugin() must already return the
	 * plugin at that moment.
	 */
	public static NamespacedKey debugItemKey = new NamespacedKey(MineMain.getPlugin(), "DebugItem");

	public static ChatColor industrialColor = ChatColor.GOLD;
	public static ChatColor descColor =  ChatColor.DARK_GRAY;

	/**
	 * Always adds the "Industrial Device" header and a gold line with no text, which shows as a
	 * blank separator; power lines follow only for a non-null device while the power system is on.
	 * The drain line shows action power if it is nonzero, otherwise idle power if that is nonzero:
	 * action 5 and idle 2 gives "- 5⚡", and action 0 and idle 2 gives "- 2⚡". Generation gets a
	 * "+" line and grid range its own line, each only when nonzero.
	 */
	public static void addDesc(ItemStack item, Device d) {
		TUItems.addLore(item, ChatColor.GOLD + "Industrial Device");
		TUItems.addLore(item, ChatColor.GOLD + "");
		if(d != null && MineMain.usingPowerSystem()) {
			if(d.getActionPower() != 0) {
				TUItems.addLore(item, redBold() + "- " + d.getActionPower() + "\u26A1");
			}else {
				if(d.getIdlePower()!= 0) {
					TUItems.addLore(item, redBold() + "- " + d.getIdlePower() + "\u26A1");
				}
			}
			if(d.getPowerGen() != 0) {
				TUItems.addLore(item, yellowBold() + "+ " + d.getPowerGen() + "\u26A1");
			}
			if(d.getGridRange() != 0) {
				TUItems.addLore(item, whiteBold() + "- " + d.getGridRange() + "\uD83D\uDCD0");
			}
		}
	}
	/**
	 * Concatenating with "" turns the enum values into a string; bold comes after the color
	 * because a color code clears earlier formatting in Minecraft text.
	 */
	public static String redBold() {
		return ChatColor.RED + "" + ChatColor.BOLD;
	}
	public static String yellowBold() {
		return ChatColor.YELLOW + "" + ChatColor.BOLD;
	}
	public static String whiteBold() {
		return ChatColor.WHITE + "" + ChatColor.BOLD;
	}
	public static String goldBold() {
		return ChatColor.GOLD + "" + ChatColor.BOLD;
	}
	public static String grayBold() {
		return ChatColor.GRAY + "" + ChatColor.BOLD;
	}
	public static String greenBold() {
		return ChatColor.GREEN + "" + ChatColor.BOLD;
	}
	

	/**
	 * Three lore lines come from basicLore and four more are appended after creation, so the
	 * tooltip lists seven lines under the gold header.
	 */
	public static ItemStack getWireTool() {
		ArrayList<String> lore = TUItems.basicLore(ChatColor.GOLD + "Industrial Tool",
				ChatColor.DARK_GRAY + "While Holding",
				 ChatColor.DARK_GRAY + "- View power info");
		ItemStack item = TUItems.createItem(Material.SHEARS, goldBold() + "Wire tool", lore);
		
		TUItems.addLore(item, ChatColor.DARK_GRAY + "- View belt paths");
		TUItems.addLore(item, ChatColor.DARK_GRAY + "- Invert mover list type");
		TUItems.addLore(item, ChatColor.DARK_GRAY + "- Sort chest inventory");
		TUItems.addLore(item, ChatColor.DARK_GRAY + "- Sort player inventory");
		return item;
	}

	/**
	 * Recognition uses only the shears material and the "Wire tool" name; lore is not checked.
	 */
	public static boolean isWireTool(ItemStack item) {
		if(item != null && item.getType().equals(Material.SHEARS)) {
			if(TUItems.hasName(item, "Wire tool", true, false)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Checked by isSeismicCharge on the lightning rod material and name only.
	 */
	public static ItemStack getSeismicCharge() {
		ArrayList<String> lore = TUItems.basicLore(ChatColor.GOLD + "Industrial Tool",
				ChatColor.DARK_GRAY + "Consumed on right click",
				ChatColor.DARK_GRAY + "- Reveals if chunk contains oil.");
		ItemStack item = TUItems.createItem(Material.LIGHTNING_ROD, goldBold() + "Seismic Charge", lore);
		return item;
	}
	public static boolean isSeismicCharge(ItemStack item) {
		if(item != null && item.getType().equals(Material.LIGHTNING_ROD)) {
			if(TUItems.hasName(item, "Seismic Charge", true, false)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Picks the item by exact, case-sensitive name; an unknown name falls through every branch and
	 * returns null. The default lore is three lines: the gold "Industrial Component" marker, a
	 * blank " " line and the description. Callers that check with the marker must expect some
	 * branches below to replace or clear that lore.
	 */
	public static ItemStack getIndustrialComponent(String name) {
		ArrayList<String> lore = TUItems.basicLore(ChatColor.GOLD + "Industrial Component", " ",
				ChatColor.DARK_GRAY + "Used in industrial crafting.");
		if(name.equals("Iron Plate")) {
			return TUItems.createItem(Material.IRON_TRAPDOOR, goldBold() + name, lore);
		}else if(name.equals("Steel Plate")) {
			return TUItems.createItem(Material.SMOOTH_STONE_SLAB, goldBold() + name, lore);
		}else if(name.equals("Copper Plate")) {
			return TUItems.createItem(Material.CUT_COPPER_SLAB, goldBold() + name, lore);
		}else if(name.equals("Copper Cable")) {
			return TUItems.createItem(Material.COPPER_INGOT, goldBold() + name, lore);
		}else if(name.equals("Iron Gear Wheel")) {
			return TUItems.createItem(Material.IRON_NUGGET, goldBold() + name, lore);
		}else if(name.equals("Plastic Bar")) {
			return TUItems.createItem(Material.QUARTZ_SLAB, goldBold() + name, lore);
		}else if(name.equals("Electronic Circuit")) {
			return TUItems.createItem(Material.GREEN_DYE, goldBold() + name, lore);
		}else if(name.equals("Advanced Circuit")) {
			return TUItems.createItem(Material.RED_DYE, goldBold() + name, lore);
		}else if(name.equals("Processing Unit")) {
			return TUItems.createItem(Material.BLUE_DYE, goldBold() + name, lore);
		}else if(name.equals("Engine Unit")) {
			return TUItems.createItem(Material.IRON_BLOCK, goldBold() + name, lore);
		}else if(name.equals("Electric Engine Unit")) {
			return TUItems.createItem(Material.COPPER_BLOCK, goldBold() + name, lore);
		}else if(name.equals("Micro Battery")) {
			return TUItems.createItem(Material.CHISELED_QUARTZ_BLOCK, goldBold() + name, lore);
		}else if(name.equals("Flying Robot Frame")) {
			return TUItems.createItem(Material.SCAFFOLDING, goldBold() + name, lore);
		}else if(name.equals("Sulfur")) {
			return TUItems.createItem(Material.YELLOW_DYE, goldBold() + name, lore);
		}else if(name.equals("Repair Pack")) {
			// wrapText breaks the description at width 45 in dark gray, and these lines are
			// appended after the default three.
			lore.addAll(MineUtil.wrapText("Left click a block to repair any blocks in a 3x3 area.", 45, ChatColor.DARK_GRAY));
			return TUItems.createItem(Material.GOLDEN_AXE, goldBold() + name, lore);
		}else if(name.equals("Flint Powder")) {
			return TUItems.createItem(Material.GRAY_DYE, goldBold() + name, lore);
		}else if(name.equals("Explosive Charge")) {
			// Explosive Charge and Blast Charge share this material, so only their names tell them
			// apart.
			return TUItems.createItem(Material.LIGHT_GRAY_DYE, goldBold() + name, lore);
		}else if(name.equals("Blast Charge")) {
			return TUItems.createItem(Material.LIGHT_GRAY_DYE, goldBold() + name, lore);
		}else if(name.equals("Explosive")) {
			return TUItems.createItem(Material.TNT, goldBold() + name, lore);
		}
		
		else if(name.equals("Land Mine")) {
			// Gameplay rules are stated here only as tooltip text; the behavior they describe is
			// implemented elsewhere.
			lore.addAll(MineUtil.wrapText("Detonates within 2 blocks from players or hostiles."
					+ " Can't be placed within 3 blocks of another mine."
					+ " Land mines can only be seen when your really close to them as a particle close to the ground.", 45, ChatColor.DARK_GRAY));
			return TUItems.createItem(Material.STONE_PRESSURE_PLATE, goldBold() + name, lore);
		}else if(name.equals("Auto Bow")) {
			// Auto Bow and Burst Bow are both plain bows; isCustomBow tells them apart only by
			// name.
			lore.addAll(MineUtil.wrapText("This will shoot 2 more arrows over 1 second if possible after shooting. Only works if your sneaking.", 45, ChatColor.DARK_GRAY));
			return TUItems.createItem(Material.BOW, goldBold() + name, lore);
		}else if(name.equals("Burst Bow")) {
			lore.addAll(MineUtil.wrapText("This will shoot up to 5 more arrows when shooting. Only works if your sneaking.", 45, ChatColor.DARK_GRAY));
			return TUItems.createItem(Material.BOW, goldBold() + name, lore);
		}else if(name.equals("Explosive Crossbow")) {
			lore.addAll(MineUtil.wrapText("This will explode upon impact. "
					+ "This doesn't break most blocks but does alot of damage to entities. "
					+ "Only works if you have a arrows and a grenade.", 45, ChatColor.DARK_GRAY));
			return TUItems.createItem(Material.CROSSBOW, goldBold() + name, lore);
		}else if(name.equals("Liquid Barrel")) {
			// Lore is replaced by the marker alone. getBarrelStack makes a same-named barrel
			// marked "Industrial Item" instead, so isBarrelStack does not match this one.
			lore = TUItems.basicLore(ChatColor.GOLD + "Industrial Component");
			return TUItems.createItem(Material.BARREL,goldBold() + name, lore);
		}else if(name.equals("Mover Gear")) {
			// After clear() the gear has no "Industrial Component" marker, so
			// isIndustrialComponent(item) is false for it and only the two-argument overload
			// recognizes it.
			lore.clear();
			lore.addAll(MineUtil.wrapText("Can be added to a placed mover by right clicking the mover with this in your hand. "
					+ "This will add the gear to the mover, allowing it to move 2 more items at a time. "
					+ "This does nothing for conveyor belt movers though.", 45, ChatColor.DARK_GRAY));
			return TUItems.createItem(Material.GOLD_NUGGET,goldBold() + name, lore);
		}else if(name.equals("Logistic Robot")) {
			lore.clear();
			ArrayList<String> lore2 = new ArrayList<String>();
			lore2.addAll(MineUtil.wrapText("Place in a roboport! Mans best friend!", 45, ChatColor.DARK_GRAY));
			// Starts from MineUtil.getLogiBot(), adds the wrapped text and sets the item name
			// through ItemMeta.
			ItemStack robot = MineUtil.getLogiBot();
			TUItems.addLore(robot, lore2);
			ItemMeta im = robot.getItemMeta();
			im.setItemName(goldBold() + "Logistic Robot");
			robot.setItemMeta(im);
			// The returned stack is rebuilt from its TUItems string form rather than being the one
			// edited above.
			robot = TUItems.createStackFromString(TUItems.createStackString(robot));
			return robot;
		}else {
			// Science packs are potions built without lore, so the marker-based checks never match
			// them; the two-argument isIndustrialComponent is the way to recognize them.
			ItemFlag hideItems = MineMain.version.getHideItemFlag();
			//Item component must be a science pack.
			if(name.equals("Automation Science Pack")) {
				// Each pack differs only in name and RGB color; the hide flag from the version
				// adapter and the one-tick LUCK effect are the same for all seven.
				ItemStack item = TUItems.createItem(Material.POTION, goldBold() + "Automation Science Pack");
				PotionMeta pm = (PotionMeta) item.getItemMeta();
				pm.addItemFlags(hideItems);
				pm.setColor(Color.fromRGB(255, 0, 0));
				// The false argument means an existing LUCK effect is not overwritten; on a fresh
				// potion the effect is simply added.
				pm.addCustomEffect(new PotionEffect(PotionEffectType.LUCK, 1, 1),false);
				item.setItemMeta(pm);
				return item;
			}else if(name.equals("Logistic Science Pack")) {
				ItemStack item = TUItems.createItem(Material.POTION, goldBold() + "Logistic Science Pack");
				PotionMeta pm = (PotionMeta) item.getItemMeta();
				pm.addItemFlags(hideItems);
				pm.setColor(Color.fromRGB(0, 255, 0));
				pm.addCustomEffect(new PotionEffect(PotionEffectType.LUCK, 1, 1),false);
				item.setItemMeta(pm);
				return item;
			}else if(name.equals("Military Science Pack")) {
				ItemStack item = TUItems.createItem(Material.POTION, goldBold() + "Military Science Pack");
				PotionMeta pm = (PotionMeta) item.getItemMeta();
				pm.addItemFlags(hideItems);
				pm.setColor(Color.fromRGB(0, 0, 0));
				pm.addCustomEffect(new PotionEffect(PotionEffectType.LUCK, 1, 1),false);
				item.setItemMeta(pm);
				return item;
			}else if(name.equals("Chemical Science Pack")) {
				ItemStack item = TUItems.createItem(Material.POTION, goldBold() + "Chemical Science Pack");
				PotionMeta pm = (PotionMeta) item.getItemMeta();
				// This pack adds the flag after color and effect; the meta is applied in one
				// setItemMeta call, so the order makes no difference.
				pm.setColor(Color.fromRGB(0, 255, 255));
				pm.addCustomEffect(new PotionEffect(PotionEffectType.LUCK, 1, 1),false);
				pm.addItemFlags(hideItems);
				item.setItemMeta(pm);
				return item;
				
			}else if(name.equals("Production Science Pack")) {
				ItemStack item = TUItems.createItem(Material.POTION, goldBold() + "Production Science Pack");
				PotionMeta pm = (PotionMeta) item.getItemMeta();
				pm.addItemFlags(hideItems);
				pm.setColor(Color.fromRGB(128, 0, 128));
				pm.addCustomEffect(new PotionEffect(PotionEffectType.LUCK, 1, 1),false);
				item.setItemMeta(pm);
				return item;
			}else if(name.equals("Utility Science Pack")) {
				ItemStack item = TUItems.createItem(Material.POTION, goldBold() + "Utility Science Pack");
				PotionMeta pm = (PotionMeta) item.getItemMeta();
				pm.addItemFlags(hideItems);
				pm.setColor(Color.fromRGB(255, 250, 205));
				pm.addCustomEffect(new PotionEffect(PotionEffectType.LUCK, 1, 1),false);
				item.setItemMeta(pm);
				return item;
			}else if(name.equals("Space Science Pack")) {
				ItemStack item = TUItems.createItem(Material.POTION, goldBold() + "Space Science Pack");
				PotionMeta pm = (PotionMeta) item.getItemMeta();
				pm.addItemFlags(hideItems);
				pm.setColor(Color.fromRGB(255, 255, 255));
				pm.addCustomEffect(new PotionEffect(PotionEffectType.LUCK, 1, 1),false);
				item.setItemMeta(pm);
				return item;
			}
		}
		// Reached for any name no branch matched.
		return null;
	}
	/**
	 * Requires the gold component marker, a bow or crossbow, and a name match; TUItems.hasName is
	 * called with different flags here than in isWireTool.
	 */
	public static boolean isCustomBow(ItemStack item, String name) {
		if(isIndustrialComponent(item)) {
			if(item.getType().equals(Material.BOW) || item.getType().equals(Material.CROSSBOW)) {
				if(TUItems.hasName(item, name, false, false)) {
					return true;
				}
			}
			
		}
		return false;
	}

	/**
	 * The marker check comes first, so a golden axe with the right name but no component lore is
	 * rejected.
	 */
	public static boolean isRepairPack(ItemStack item) {
		if(isIndustrialComponent(item)) {
			if(item.getType().equals(Material.GOLDEN_AXE)) {
				if(TUItems.hasName(item, "Repair Pack", false, false)) {
					return true;
				}
			}
			
		}
		return false;
	}
	/**
	 * Builds a fresh template on every call and compares with Bukkit's isSimilar, which ignores
	 * stack size but requires matching meta, so a stack of 32 plates matches. The name must be one
	 * getIndustrialComponent knows, otherwise isSimilar is called on null.
	 */
	public static boolean isIndustrialComponent(ItemStack item, String name) {
		if(getIndustrialComponent(name).isSimilar(item)) {
			return true;
		}
		return false;
	}
	/**
	 * Matches the exact gold-colored marker line, unlike the NoColor checks used for items further
	 * down.
	 */
	public static boolean isIndustrialComponent(ItemStack item) {
		if(TUItems.hasLoreLine(item, ChatColor.GOLD + "Industrial Component")) {
			return true;
		}
		return false;
	}
	/**
	 * Colored match on the "Industrial Item" marker; the barrel, grenade, exoskeleton and
	 * cliff-explosive checks use the color-free variant instead.
	 */
	public static boolean isIndustrialItem(ItemStack item) {
		if(TUItems.hasLoreLine(item, ChatColor.GOLD + "Industrial Item")) {
			return true;
		}
		return false;
	}

	public static ItemStack getBarrelStack() {
		// The "Industrial Item" marker is what separates this barrel from the "Liquid Barrel"
		// component of the same name and material.
		ArrayList<String> lore = TUItems.basicLore(ChatColor.GOLD + "Industrial Item");
		ItemStack item = TUItems.createItem(Material.BARREL, goldBold() + "Liquid Barrel", lore);
		return item;
	}

	/**
	 * Checks material and marker only, not the name.
	 */
	public static boolean isBarrelStack(ItemStack item) {
		if(TUItems.isValid(item)) {
			if(item.getType().equals(Material.BARREL) && TUItems.hasLoreLineNoColor(item, "Industrial Item")) {
				return true;
			}
		}
		return false;
	}

	public static ItemStack getGrenadeStack() {
		ArrayList<String> lore = TUItems.basicLore(ChatColor.GOLD + "Industrial Item");
		// wrapText is called at width 60 with no color here, so each line gets dark gray added by
		// hand.
		for(String s : MineUtil.wrapText("Explodes when hitting anything. This explosion will damage nearby entities. While it doesn't break most blocks,"
				+ " it can destory leaves, wood, and biter nests.", 60)) {
			lore.add(ChatColor.DARK_GRAY + s);
		}
		ItemStack item = TUItems.createItem(Material.SNOWBALL, goldBold() + "Grenade", lore);
		return item;
	}

	/**
	 * All three of material, marker and name must match.
	 */
	public static boolean isGrenadeStack(ItemStack item) {
		if(TUItems.isValid(item)) {
			if(item.getType().equals(Material.SNOWBALL) && TUItems.hasLoreLineNoColor(item, "Industrial Item")) {
				if(TUItems.hasName(item, "Grenade", false, false)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Marked "Industrial Tool", which isTunnelPickaxe checks without color along with the iron
	 * pickaxe material and name.
	 */
	public static ItemStack getTunnelPickaxe() {
		ArrayList<String> lore = TUItems.basicLore(ChatColor.GOLD + "Industrial Tool");
		for(String s : MineUtil.wrapText("Can be used to make 3x3x3 tunnels. Uses blast charges from your inventory to tunnel. "
				+ "Works as a normal pickaxe otherwise.", 60)) {
			lore.add(ChatColor.DARK_GRAY + s);
		}
		ItemStack item = TUItems.createItem(Material.IRON_PICKAXE, goldBold() + "Tunnel Pickaxe", lore);
		return item;
	}

	public static boolean isTunnelPickaxe(ItemStack item) {
		if(TUItems.isValid(item)) {
			if(item.getType().equals(Material.IRON_PICKAXE) && TUItems.hasLoreLineNoColor(item, "Industrial Tool")) {
				if(TUItems.hasName(item, "Tunnel Pickaxe", false, false)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Built like the grenade: marker line, then dark gray description wrapped at width 60.
	 */
	public static ItemStack getExoSkeleton() {
		ArrayList<String> lore = TUItems.basicLore(ChatColor.GOLD + "Industrial Item");
		for(String s : MineUtil.wrapText("Gives a speed buff when worn! However the buff only works if the player is near a powered device which"
				+ " will consume 10 power from the grid to run.", 60)) {
			lore.add(ChatColor.DARK_GRAY + s);
		}
		ItemStack item = TUItems.createItem(Material.IRON_CHESTPLATE, goldBold() + "Exoskeleton", lore);
		return item;
	}

	/**
	 * Matches on chestplate material, color-free marker and name.
	 */
	public static boolean isExoSkeleton(ItemStack item) {
		if(TUItems.isValid(item)) {
			if(item.getType().equals(Material.IRON_CHESTPLATE) && TUItems.hasLoreLineNoColor(item, "Industrial Item")) {
				if(TUItems.hasName(item, "Exoskeleton", false, false)) {
					return true;
				}
			}
		}
		return false;
	}
	
	
	/**
	 * Shares TNT with the "Explosive" component; the marker and name below keep the two apart.
	 */
	public static ItemStack getCliffExplosive() {
		ArrayList<String> lore = TUItems.basicLore(ChatColor.GOLD + "Industrial Item");
		for(String s : MineUtil.wrapText("This explosive blast is much larger then tnt.", 60)) {
			lore.add(ChatColor.DARK_GRAY + s);
		}
		ItemStack item = TUItems.createItem(Material.TNT, goldBold() + "Cliff Explosive", lore);
		return item;
	}

	/**
	 * A plain TNT block fails here because it has neither the marker nor the name.
	 */
	public static boolean isCliffExplosive(ItemStack item) {
		if(TUItems.isValid(item)) {
			if(item.getType().equals(Material.TNT) && TUItems.hasLoreLineNoColor(item, "Industrial Item")) {
				if(TUItems.hasName(item, "Cliff Explosive", false, false)) {
					return true;
				}
			}
		}
		return false;
	}


}
