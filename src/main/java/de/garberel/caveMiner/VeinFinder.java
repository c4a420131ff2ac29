package de.garberel.caveMiner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;

/**
 * Finds a connected vein of matching ore blocks with a breadth-first search over
 * the 26 neighbouring positions (all faces, edges and corners).
 *
 * <p>Chains are strictly built out of the source block's own material, optionally
 * merged with its variant (see {@link OreGroups}), so no other block type is
 * ever consumed.</p>
 *
 * <p>The search is confined to loaded chunks that the given {@link SchedulerAdapter}
 * reports as owned. Unloaded chunks are never forced to load.</p>
 */
public final class VeinFinder {

    /**
     * Each axis steps by -1, 0 or +1, so the nested loops visit 3*3*3 = 27 positions; skipping the
     * centre leaves the 26 neighbours.
     */
    private static final int[] OFFSETS = {-1, 0, 1};

    private VeinFinder() {
    }

    /**
     * The result always starts with origin, even if origin does not match source, and holds at
     * most maxChainSize blocks. With maxChainSize of 0 or less it is empty.
     */
    public static List<Block> findVein(Block origin, Material source, int maxChainSize,
                                       boolean includeDeepslateVariant,
                                       SchedulerAdapter scheduler) {
        // With the merge off, variant is null. Block types are never null, so matches() then
        // compares with source only.
        Material variant = includeDeepslateVariant ? OreGroups.variantOf(source) : null;

        List<Block> result = new ArrayList<>();
        Queue<Block> queue = new LinkedList<>();
        Set<Block> visited = new HashSet<>();

        queue.add(origin);
        // A block is marked visited when it is queued rather than when it is polled, so a block
        // reached from several neighbours is queued only once.
        visited.add(origin);

        // The size limit is checked once per poll. Blocks still queued when the limit is hit are
        // dropped, and the search stops on that limit.
        while (!queue.isEmpty() && result.size() < maxChainSize) {
            Block current = queue.poll();
            result.add(current);

            for (int dx : OFFSETS) {
                for (int dy : OFFSETS) {
                    for (int dz : OFFSETS) {
                        if (dx == 0 && dy == 0 && dz == 0) {
                            continue;
                        }

                        int x = current.getX() + dx;
                        int y = current.getY() + dy;
                        int z = current.getZ() + dz;

                        // Never leave the thread's region or the real build range.
                        if (y < origin.getWorld().getMinHeight() || y >= origin.getWorld().getMaxHeight()) {
                            continue;
                        }
                        // Chunk coordinates are block coordinates shifted right by 4, which floors
                        // negatives: x = -1 gives chunk -1, not 0.
                        if (!origin.getWorld().isChunkLoaded(x >> 4, z >> 4)
                                || !scheduler.owns(origin.getWorld(), x >> 4, z >> 4)) {
                            continue;
                        }

                        Block neighbor = origin.getWorld().getBlockAt(x, y, z);
                        // Neighbours are fetched from origin's world, so the search always stays
                        // in that one world.
                        if (!visited.contains(neighbor) && matches(neighbor.getType(), source, variant)) {
                            visited.add(neighbor);
                            queue.add(neighbor);
                        }
                    }
                }
            }
        }

        return result;
    }

    private static boolean matches(Material candidate, Material source, Material variant) {
        return candidate == source || candidate == variant;
    }
}
