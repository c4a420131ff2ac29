// Part of the server stand-in in stubs/; not the real Paper API.
package org.bukkit.block;

import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

/** A position in a world; two blocks are equal when world and position are. */
public record Block(World world, int x, int y, int z) {

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Material getType() {
        return world.getType(x, y, z);
    }

    public void setType(Material type) {
        world.setType(x, y, z, type);
    }

    public BlockData getBlockData() {
        return new BlockData(getType());
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    /** The stand-in has no loot tables: a block drops one item of its own material. */
    public Collection<ItemStack> getDrops(ItemStack tool, Entity entity) {
        return getType() == Material.AIR ? List.of() : List.of(new ItemStack(getType()));
    }
}
