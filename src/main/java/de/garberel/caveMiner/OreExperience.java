/*
 * Gives the experience one broken ore drops, drawn evenly from a fixed inclusive range for each
 * ore. Ores not in the table drop nothing.
 */
package de.garberel.caveMiner;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Material;

/**
 * Experience drop ranges for broken ores.
 */
public final class OreExperience {

    private record Range(int min, int max) {
    }

    /**
     * The map is immutable. Iron, copper and gold ores are absent, so roll returns 0 for them.
     */
    private static final Map<Material, Range> DROPS = Map.ofEntries(
            Map.entry(Material.COAL_ORE, new Range(0, 2)),
            Map.entry(Material.DEEPSLATE_COAL_ORE, new Range(0, 2)),
            Map.entry(Material.DIAMOND_ORE, new Range(3, 7)),
            Map.entry(Material.DEEPSLATE_DIAMOND_ORE, new Range(3, 7)),
            Map.entry(Material.EMERALD_ORE, new Range(3, 7)),
            Map.entry(Material.DEEPSLATE_EMERALD_ORE, new Range(3, 7)),
            Map.entry(Material.LAPIS_ORE, new Range(2, 5)),
            Map.entry(Material.DEEPSLATE_LAPIS_ORE, new Range(2, 5)),
            Map.entry(Material.REDSTONE_ORE, new Range(1, 5)),
            Map.entry(Material.DEEPSLATE_REDSTONE_ORE, new Range(1, 5)),
            Map.entry(Material.NETHER_QUARTZ_ORE, new Range(2, 5)),
            Map.entry(Material.NETHER_GOLD_ORE, new Range(0, 1))
    );

    private OreExperience() {
    }

    /** Rolls a single ore's XP drop, or 0 for materials without a listed range. */
    public static int roll(Material ore) {
        Range range = DROPS.get(ore);
        if (range == null) {
            return 0;
        }
        // nextInt excludes its upper bound, hence max + 1. For diamond (3, 7) the draw is one of
        // 3, 4, 5, 6 or 7.
        return ThreadLocalRandom.current().nextInt(range.min(), range.max() + 1);
    }
}
