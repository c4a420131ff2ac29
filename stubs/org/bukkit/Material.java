// Part of the server stand-in in stubs/; not the real Paper API.
package org.bukkit;

import java.util.Locale;

/** Blocks and items of the stand-in; pickaxes carry their durability from the game. */
public enum Material {
    AIR, STONE,
    COAL_ORE, DEEPSLATE_COAL_ORE, IRON_ORE, DEEPSLATE_IRON_ORE, COPPER_ORE, DEEPSLATE_COPPER_ORE,
    GOLD_ORE, DEEPSLATE_GOLD_ORE, REDSTONE_ORE, DEEPSLATE_REDSTONE_ORE, LAPIS_ORE, DEEPSLATE_LAPIS_ORE,
    DIAMOND_ORE, DEEPSLATE_DIAMOND_ORE, EMERALD_ORE, DEEPSLATE_EMERALD_ORE, NETHER_QUARTZ_ORE,
    NETHER_GOLD_ORE,
    WOODEN_PICKAXE(59), GOLDEN_PICKAXE(32), STONE_PICKAXE(131), IRON_PICKAXE(250),
    DIAMOND_PICKAXE(1561), NETHERITE_PICKAXE(2031);

    private final short maxDurability;

    Material() {
        this(0);
    }

    Material(int maxDurability) {
        this.maxDurability = (short) maxDurability;
    }

    public short getMaxDurability() {
        return maxDurability;
    }

    /** Any case, with or without the minecraft: prefix; null when unknown. */
    public static Material matchMaterial(String name) {
        // Unlike real Bukkit, spaces are not turned into underscores.
        String key = name.trim().toUpperCase(Locale.ROOT);
        try {
            return valueOf(key.startsWith("MINECRAFT:") ? key.substring(10) : key);
        } catch (IllegalArgumentException unknown) {
            return null;
        }
    }
}
