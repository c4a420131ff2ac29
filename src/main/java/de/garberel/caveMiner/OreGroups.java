/*
 * Maps each stone ore to its deepslate form and back, so a lookup from either side finds the
 * other. Materials with no entry, such as the nether ores, map to null.
 */
package de.garberel.caveMiner;

import java.util.Map;

import org.bukkit.Material;

/**
 * Pairs the stone and deepslate variants of each ore (e.g.
 * {@code COAL_ORE} and {@code DEEPSLATE_COAL_ORE}).
 */
public final class OreGroups {

    /**
     * Each pair is entered in both directions. A new pair needs both entries, or the lookup works
     * one way only. Map.ofEntries throws on duplicate keys when the class loads.
     */
    private static final Map<Material, Material> VARIANTS = Map.ofEntries(
            Map.entry(Material.COAL_ORE, Material.DEEPSLATE_COAL_ORE),
            Map.entry(Material.DEEPSLATE_COAL_ORE, Material.COAL_ORE),
            Map.entry(Material.IRON_ORE, Material.DEEPSLATE_IRON_ORE),
            Map.entry(Material.DEEPSLATE_IRON_ORE, Material.IRON_ORE),
            Map.entry(Material.COPPER_ORE, Material.DEEPSLATE_COPPER_ORE),
            Map.entry(Material.DEEPSLATE_COPPER_ORE, Material.COPPER_ORE),
            Map.entry(Material.GOLD_ORE, Material.DEEPSLATE_GOLD_ORE),
            Map.entry(Material.DEEPSLATE_GOLD_ORE, Material.GOLD_ORE),
            Map.entry(Material.REDSTONE_ORE, Material.DEEPSLATE_REDSTONE_ORE),
            Map.entry(Material.DEEPSLATE_REDSTONE_ORE, Material.REDSTONE_ORE),
            Map.entry(Material.LAPIS_ORE, Material.DEEPSLATE_LAPIS_ORE),
            Map.entry(Material.DEEPSLATE_LAPIS_ORE, Material.LAPIS_ORE),
            Map.entry(Material.DIAMOND_ORE, Material.DEEPSLATE_DIAMOND_ORE),
            Map.entry(Material.DEEPSLATE_DIAMOND_ORE, Material.DIAMOND_ORE),
            Map.entry(Material.EMERALD_ORE, Material.DEEPSLATE_EMERALD_ORE),
            Map.entry(Material.DEEPSLATE_EMERALD_ORE, Material.EMERALD_ORE)
    );

    private OreGroups() {
    }

    /** The stone/deepslate counterpart of {@code ore}, or null for unpaired materials. */
    public static Material variantOf(Material ore) {
        // For example, IRON_ORE gives DEEPSLATE_IRON_ORE and DEEPSLATE_IRON_ORE gives IRON_ORE.
        return VARIANTS.get(ore);
    }
}
