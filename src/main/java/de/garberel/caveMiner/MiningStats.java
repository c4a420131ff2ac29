package de.garberel.caveMiner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Caches per-player mining statistics in memory and persists them to stats.yml.
 */
public class MiningStats {

    private static final String BLOCKS = "blocks-mined.";
    private static final String VEINS = "veins-triggered.";

    /**
     * Per-player counters live in the maps below while the player is online; data holds the
     * on-disk YAML tree and serves offline lookups.
     */
    private final Plugin plugin;
    private final File file;
    private FileConfiguration data;

    private final Map<UUID, Long> blocksMined = new ConcurrentHashMap<>();
    private final Map<UUID, Long> veinsTriggered = new ConcurrentHashMap<>();
    /** Marks that stats.yml needs rewriting on the next save. */
    private volatile boolean dirty = false;

    private static final String TOGGLED_OFF = "toggled-off";

    /** Players who disabled vein mining; persisted across restarts. */
    private final Set<UUID> toggledOff = ConcurrentHashMap.newKeySet();

    public MiningStats(Plugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "stats.yml");
    }

    /** Loads the persisted stats file. Cached entries are populated per player via {@link #loadPlayer}. */
    public synchronized void load() {
        if (!file.exists()) {
            plugin.getDataFolder().mkdirs();
        }
        // A missing file yields an empty configuration, so every counter reads as 0.
        data = YamlConfiguration.loadConfiguration(file);

        toggledOff.clear();
        for (String raw : data.getStringList(TOGGLED_OFF)) {
            try {
                toggledOff.add(UUID.fromString(raw));
            } catch (IllegalArgumentException ignored) {
                // Skip corrupted entries in the toggle list.
            }
        }
    }

    public boolean isToggledOff(UUID uuid) {
        return toggledOff.contains(uuid);
    }

    /** Flips the toggle and reports the new state (true = vein mining now enabled). */
    public synchronized boolean toggle(UUID uuid) {
        // remove returns true if the player was off, so nowOn is true exactly when the UUID was
        // present.
        boolean nowOn = toggledOff.remove(uuid);
        if (!nowOn) {
            toggledOff.add(uuid);
        }

        // The whole list is rewritten into the tree so the next save writes the current set; the
        // disk write itself is deferred.
        List<String> raw = new ArrayList<>();
        for (UUID off : toggledOff) {
            raw.add(off.toString());
        }
        data.set(TOGGLED_OFF, raw);
        dirty = true;
        return nowOn;
    }

    /** Loads (or refreshes) one player's counters into the cache, e.g. on join. */
    public synchronized void loadPlayer(UUID uuid) {
        String key = uuid.toString();
        // Overwrites any cached value with the stored one, so calling this for a player already
        // cached drops unsaved increments.
        blocksMined.put(uuid, data.getLong(BLOCKS + key, 0L));
        veinsTriggered.put(uuid, data.getLong(VEINS + key, 0L));
    }

    /** Flushes one player's counters and drops them from the cache, e.g. on quit. */
    public synchronized void unloadPlayer(UUID uuid) {
        // Flush must precede removal, otherwise the cached counters are lost before reaching the
        // tree.
        flush(uuid);
        blocksMined.remove(uuid);
        veinsTriggered.remove(uuid);
    }

    /**
     * Not synchronized; merge on ConcurrentHashMap is atomic, and the volatile dirty flag is read
     * by save.
     */
    public void addBlocksMined(UUID uuid, long amount) {
        blocksMined.merge(uuid, amount, Long::sum);
        dirty = true;
    }

    public void addVeinTriggered(UUID uuid) {
        veinsTriggered.merge(uuid, 1L, Long::sum);
        dirty = true;
    }

    public synchronized long getBlocksMined(UUID uuid) {
        Long cached = blocksMined.get(uuid);
        // Offline players fall back to the last value written into the YAML tree.
        return cached != null ? cached : data.getLong(BLOCKS + uuid, 0L);
    }

    public synchronized long getVeinsTriggered(UUID uuid) {
        Long cached = veinsTriggered.get(uuid);
        return cached != null ? cached : data.getLong(VEINS + uuid, 0L);
    }

    /** Copies a player's cached counters into the YAML tree (does not write to disk). */
    private synchronized void flush(UUID uuid) {
        Long blocks = blocksMined.get(uuid);
        if (blocks != null) {
            data.set(BLOCKS + uuid, blocks);
        }
        Long veins = veinsTriggered.get(uuid);
        if (veins != null) {
            data.set(VEINS + uuid, veins);
        }
        // Always marks dirty, even with nothing cached, so any save after a flush writes the file.
        dirty = true;
    }

    /** Flushes all cached counters and writes stats.yml if anything is marked dirty. */
    public synchronized void save() {
        // Iterates blocksMined keys only; loadPlayer puts both maps together, so their key sets
        // match.
        for (UUID uuid : blocksMined.keySet()) {
            flush(uuid);
        }
        if (!dirty) {
            return;
        }
        try {
            data.save(file);
            // Dirty stays set on IOException, so the next save retries the write.
            dirty = false;
        } catch (IOException exception) {
            plugin.getLogger().log(Level.SEVERE, "Could not write stats.yml", exception);
        }
    }
}
