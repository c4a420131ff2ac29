/*
 * Holds the config values that other classes read through getters. load can be called again on
 * reload: scalar fields are overwritten, and the disabled-world set and ore-to-tool map are
 * cleared and rebuilt. Sound names are resolved against the sound registry in dotted or underscore
 * form, falling back to block.stone.break. The ore map decides which ores count as tracked and
 * which tools each one accepts.
 */
package de.garberel.caveMiner;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;

public class CaveMinerSettings {

    private boolean pluginEnabled;
    private int maxChainSize;
    private boolean requireSneakToActivate;
    private boolean sneakToActivate;
    private Sound triggerSound;
    private float soundVolume;
    private float soundPitch;
    private boolean particlesEnabled;
    private boolean dropAtSourceBlock;
    private boolean disableInCreative;
    private boolean mergeDeepslateVariants;
    private final Set<String> disabledWorlds = new HashSet<>();
    private float exhaustionPerBlock;
    private final Map<Material, Set<Material>> oreToolMap = new HashMap<>();

    public void load(FileConfiguration cfg, Logger logger) {
        pluginEnabled = cfg.getBoolean("enabled", true);
        // Values below 1 are raised to 1, so 0 or -5 gives a chain of one block.
        maxChainSize = Math.max(1, cfg.getInt("max-chain-size", 64));
        requireSneakToActivate = cfg.getBoolean("sneak.required", false);
        sneakToActivate = cfg.getBoolean("sneak.sneak-activates", true);
        dropAtSourceBlock = cfg.getBoolean("drops.all-at-source-block", true);
        disableInCreative = cfg.getBoolean("disable-in-creative", true);
        mergeDeepslateVariants = cfg.getBoolean("merge-deepslate-variants", true);

        // Cleared first so that a reload drops worlds removed from the config.
        disabledWorlds.clear();
        for (String world : cfg.getStringList("disabled-worlds")) {
            // Names are stored lowercased so that isWorldDisabled("World_Nether") matches a config
            // entry of world_nether.
            disabledWorlds.add(world.toLowerCase());
        }
        // Negative values become 0. Sound volume and pitch below are used as read, with no
        // clamping.
        exhaustionPerBlock = (float) Math.max(0, cfg.getDouble("hunger.exhaustion-per-block", 0.0));

        particlesEnabled = cfg.getBoolean("particles.enabled", true);

        soundVolume = (float) cfg.getDouble("sound.volume", 1.0);
        soundPitch = (float) cfg.getDouble("sound.pitch", 1.2);
        triggerSound = resolveSound(cfg.getString("sound.name", "block.stone.break"), logger);

        loadOreToolMap(cfg, logger);
    }

    /** Resolves a configured sound, falling back to block.stone.break when the name is unknown. */
    private static Sound resolveSound(String name, Logger logger) {
        Sound result = lookupSound(name);
        if (result == null) {
            logger.warning("Unknown sound '" + name + "', using block.stone.break.");
            result = lookupSound("block.stone.break");
        }
        return result;
    }

    /**
     * Resolves a sound by its registry key, accepting both Mojang notation
     * (block.stone.break) and legacy underscore notation (BLOCK_STONE_BREAK).
     */
    private static Sound lookupSound(String name) {
        // Tries the name as given first, then compares it with each key, dots read as underscores
        // on both sides: a key may hold underscores of its own, so "ENTITY_EXPERIENCE_ORB_PICKUP"
        // finds "entity.experience_orb.pickup".
        String normalized = name.trim().toLowerCase();
        // Tries the name as a key in the minecraft namespace.
        Sound result = getFromRegistry(normalized);
        if (result != null) return result;
        // For BLOCK_STONE_BREAK, the direct lookup of block_stone_break finds nothing, so it is
        // compared with each registry key with dots turned into underscores.
        String legacy = normalized.replace('.', '_');
        for (Sound sound : Registry.SOUNDS) {
            if (sound.getKey().getKey().replace('.', '_').equals(legacy)) return sound;
        }
        return null;
    }

    private static Sound getFromRegistry(String key) {
        try {
            // A key the key format rejects throws, and the catch below turns that into null so
            // that lookupSound can try the legacy form.
            return Registry.SOUNDS.get(NamespacedKey.minecraft(key));
        } catch (IllegalArgumentException invalidKey) {
            return null;
        }
    }

    private void loadOreToolMap(FileConfiguration cfg, Logger logger) {
        oreToolMap.clear();
        // Without this section the map stays empty, so no ore is tracked.
        if (!cfg.isConfigurationSection("ore-tool-map")) return;
        for (String oreKey : cfg.getConfigurationSection("ore-tool-map").getKeys(false)) {
            // Names that matchMaterial cannot resolve are logged and skipped; the rest of the
            // section still loads.
            Material ore = Material.matchMaterial(oreKey);
            if (ore == null) {
                logger.warning("Unknown ore material in config: " + oreKey);
                continue;
            }
            Set<Material> tools = new HashSet<>();
            for (String toolName : cfg.getStringList("ore-tool-map." + oreKey)) {
                Material tool = Material.matchMaterial(toolName);
                if (tool == null) {
                    logger.warning("Unknown tool material in config: " + toolName);
                    continue;
                }
                tools.add(tool);
            }
            // An ore whose tools were all invalid is still stored, with an empty set: isTrackedOre
            // is then true and getToolsFor returns an empty set, not null.
            oreToolMap.put(ore, tools);
        }
    }

    public boolean isWorldDisabled(String worldName) {
        // Lowercased to match the stored names, so the check is case-insensitive.
        return disabledWorlds.contains(worldName.toLowerCase());
    }

    public float getExhaustionPerBlock() {
        return exhaustionPerBlock;
    }

    public boolean isPluginEnabled() {
        return pluginEnabled;
    }

    public int getMaxChainSize() {
        return maxChainSize;
    }

    public boolean isRequireSneakToActivate() {
        return requireSneakToActivate;
    }

    public boolean isSneakToActivate() {
        return sneakToActivate;
    }

    public Sound getTriggerSound() {
        return triggerSound;
    }

    public float getSoundVolume() {
        return soundVolume;
    }

    public float getSoundPitch() {
        return soundPitch;
    }

    public boolean isParticlesEnabled() {
        return particlesEnabled;
    }

    public boolean isDropAtSourceBlock() {
        return dropAtSourceBlock;
    }

    public boolean isDisableInCreative() {
        return disableInCreative;
    }

    public boolean isMergeDeepslateVariants() {
        return mergeDeepslateVariants;
    }

    /** Tools required for the given ore, or null if the ore is not tracked. */
    public Set<Material> getToolsFor(Material ore) {
        // Null means the ore is untracked. An empty set means it is tracked but lists no valid
        // tool.
        return oreToolMap.get(ore);
    }

    public boolean isTrackedOre(Material ore) {
        return oreToolMap.containsKey(ore);
    }
}
