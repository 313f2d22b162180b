// Stand-in for the Bukkit API: a flat world (stone below y 63, grass at 63, air above) kept in memory.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.Furnace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class World {
	private final String name;
	public final HashMap<Long, Block> blocks = new HashMap<>();
	public final LinkedHashSet<Block> tiles = new LinkedHashSet<>();
	private final HashMap<Long, Chunk> chunks = new HashMap<>();
	public final List<Entity> entities = new ArrayList<>();
	public int nextId = 1;
	public long time;
	public boolean storm;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	private static long key(int x, int y, int z) {
		return ((x & 0xFFFFFL) << 32) | ((z & 0xFFFFFL) << 12) | (y & 0xFFF);
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(key(x, y, z), k -> new Block(this, x, y, z));
	}

	public Material typeAt(int x, int y, int z) {
		Block b = blocks.get(key(x, y, z));
		return b != null ? b.getType() : Block.base(y);
	}

	public Block getHighestBlockAt(Location l) {
		int y = 319;
		while (y > -64 && typeAt(l.getBlockX(), y, l.getBlockZ()).isAir()) y--;
		return getBlockAt(l.getBlockX(), y, l.getBlockZ());
	}

	public Chunk getChunkAt(int x, int z) {
		return chunks.computeIfAbsent(key(x, 0, z), k -> new Chunk(this, x, z));
	}

	public boolean isChunkLoaded(int x, int z) {
		return chunks.containsKey(key(x, 0, z));
	}

	public long getTime() {
		return time % 24000;
	}

	public boolean hasStorm() {
		return storm;
	}

	/**
	 * No-op here; Bukkit plays the sound.
	 */
	public void playSound(Location l, Sound s, float volume, float pitch) {
	}

	/**
	 * No-op here; Bukkit shows the particles.
	 */
	public void spawnParticle(Particle p, Location l, int count, double ox, double oy, double oz, double extra) {
	}

	public void removePluginChunkTickets(Plugin plugin) {
	}

	public <T extends Entity> T add(T e) {
		e.id = nextId++;
		entities.add(e);
		return e;
	}

	/**
	 * Only spiders, cave spiders, cows and TNT get special classes; other types become a plain
	 * Entity.
	 */
	public Entity spawnEntity(Location l, EntityType type) {
		switch (type) {
		case SPIDER: case CAVE_SPIDER:
			return add(new Monster(type, l));
		case COW:
			return add(new LivingEntity(type, l));
		case TNT:
			return add(new TNTPrimed(l));
		default:
			return add(new Entity(type, l));
		}
	}

	public Item dropItem(Location l, ItemStack stack) {
		return add(new Item(l, stack.clone()));
	}

	/**
	 * Drops at the exact location, without Bukkit's random offset.
	 */
	public Item dropItemNaturally(Location l, ItemStack stack) {
		return dropItem(l, stack);
	}

	public List<Player> getPlayers() {
		List<Player> list = new ArrayList<>();
		for (Entity e : entities) if (e instanceof Player) list.add((Player) e);
		return list;
	}

	/**
	 * Tests only entity positions, not their bounding boxes as Bukkit does.
	 */
	public ArrayList<Entity> getNearbyEntities(Location l, double dx, double dy, double dz) {
		ArrayList<Entity> list = new ArrayList<>();
		for (Entity e : entities) {
			Location o = e.getLocation();
			if (Math.abs(o.getX() - l.getX()) <= dx && Math.abs(o.getY() - l.getY()) <= dy && Math.abs(o.getZ() - l.getZ()) <= dz) list.add(e);
		}
		return list;
	}

	/**
	 * Ignores setFire, fires no explode event and drops nothing; it clears every non-air block
	 * within radius power, unlike Bukkit's vanilla explosion.
	 */
	public boolean createExplosion(Location l, float power, boolean setFire, boolean breakBlocks) {
		int n = 0, r = (int) Math.ceil(power);
		if (breakBlocks) for (int x = -r; x <= r; x++)
			for (int y = -r; y <= r; y++)
				for (int z = -r; z <= r; z++) {
					int bx = l.getBlockX() + x, by = l.getBlockY() + y, bz = l.getBlockZ() + z;
					if (x * x + y * y + z * z > power * power || typeAt(bx, by, bz).isAir()) continue;
					getBlockAt(bx, by, bz).setType(Material.AIR);
					n++;
				}
		Bukkit.getServer().print("Explosion of power " + power + " at " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ() + " broke " + n + " blocks");
		double reach = 2 * power;
		for (Entity e : new ArrayList<>(entities)) {
			double d = e.getLocation().distance(l);
			if (e instanceof LivingEntity && e.isValid() && d < reach) ((LivingEntity) e).damage((1 - d / reach) * (reach + 1));
		}
		return true;
	}

	public void tick() {
		time++;
		for (Block b : new ArrayList<>(tiles)) if (b.getState() instanceof Furnace) ((Furnace) b.getState()).cook();
		for (Entity e : new ArrayList<>(entities)) if (e.isValid()) e.tick();
		for (Entity e : entities) if (e instanceof Player) e.getLocation().getChunk().inhabited++;
	}
}
