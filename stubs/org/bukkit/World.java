// Part of the server stand-in in stubs/; not the real Paper API.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/** One world: blocks are AIR until set, and a chunk is loaded once a block in it is set. */
public class World {

    private final String name;
    private final Map<List<Integer>, Material> blocks = new HashMap<>();
    private final Set<List<Integer>> loadedChunks = new HashSet<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Fixed for every world in this stub. Bukkit gives each world its own limits, such as 0 to 256
     * in the Nether.
     */
    public int getMinHeight() {
        return -64;
    }

    public int getMaxHeight() {
        return 320;
    }

    /**
     * A chunk counts as loaded only once setType has put a block in it. getBlockAt loads nothing
     * here, while Bukkit's getBlockAt loads the chunk.
     */
    public boolean isChunkLoaded(int chunkX, int chunkZ) {
        return loadedChunks.contains(List.of(chunkX, chunkZ));
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    /** Stand-in storage behind Block.getType. */
    public Material getType(int x, int y, int z) {
        return blocks.getOrDefault(List.of(x, y, z), Material.AIR);
    }

    /** Stand-in storage behind Block.setType. */
    public void setType(int x, int y, int z, Material type) {
        blocks.put(List.of(x, y, z), type);
        loadedChunks.add(List.of(x >> 4, z >> 4));
    }

    /** Stand-in: how many blocks of this type the world holds. */
    public long count(Material type) {
        return blocks.values().stream().filter(type::equals).count();
    }

    public List<Entity> getEntities() {
        return entities;
    }

    /**
     * Drops at the exact location given. Bukkit adds a small random offset.
     */
    public Item dropItemNaturally(Location location, ItemStack item) {
        return spawn(location, Item.class, drop -> drop.setItemStack(item));
    }

    public <T extends Entity> T spawn(Location location, Class<T> type, Consumer<? super T> function) {
        try {
            T entity = type.getDeclaredConstructor().newInstance();
            entity.teleport(location);
            function.accept(entity);
            entities.add(entity);
            System.out.println("spawned " + entity + " at " + location);
            return entity;
        } catch (ReflectiveOperationException exception) {
            throw new IllegalArgumentException(exception);
        }
    }

    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX,
                                  double offsetY, double offsetZ, T data) {
        System.out.println("particles " + particle + " x" + count + " of " + data + " at " + location);
    }
}
