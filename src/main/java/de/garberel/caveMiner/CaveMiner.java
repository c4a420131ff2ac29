/*
 * Entry point of the plugin. onEnable sets things up in an order that matters: the scheduler
 * first, then config, then stats (with players already online loaded), then listeners and the
 * command, then a repeating stats save, then the PlaceholderAPI hook if that plugin is present.
 * onDisable stops the timer and writes stats one final time. Other classes reach the shared
 * settings, stats and scheduler through the getters.
 */
package de.garberel.caveMiner;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class CaveMiner extends JavaPlugin {

    /**
     * At the nominal 20 ticks per second, 6000 ticks is five minutes.
     */
    private static final long SAVE_INTERVAL_TICKS = 6000L;

    /**
     * The same instance lasts for the plugin's lifetime, and reloadSettings refills it in place,
     * so any class holding a reference sees the new values.
     */
    private final CaveMinerSettings settings = new CaveMinerSettings();
    private MiningStats stats;
    private SchedulerAdapter scheduler;
    private SchedulerAdapter.Task saveTask;

    @Override
    public void onEnable() {
        // Platform detection runs first; the save task below is created through it.
        scheduler = new SchedulerAdapter(this);

        saveDefaultConfig();
        // saveDefaultConfig writes the bundled config only when none exists, so load always has a
        // file to read.
        settings.load(getConfig(), getLogger());

        stats = new MiningStats(this);
        // Must run before loadPlayer below, because loadPlayer reads the YAML tree that load
        // creates.
        stats.load();

        // Players already online receive no join event, so load their stats here.
        for (Player player : getServer().getOnlinePlayers()) {
            stats.loadPlayer(player.getUniqueId());
        }

        getServer().getPluginManager().registerEvents(new VeinMineListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerStatsListener(stats), this);

        CaveMinerCommand command = new CaveMinerCommand(this);
        getCommand("caveminer").setExecutor(command);
        getCommand("caveminer").setTabCompleter(command);

        // Persist stats at a steady interval.
        saveTask = scheduler.globalTimer(stats::save, SAVE_INTERVAL_TICKS, SAVE_INTERVAL_TICKS);

        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new CaveMinerExpansion(this).register();
            getLogger().info("PlaceholderAPI found - placeholders registered.");
        } else {
            getLogger().warning("PlaceholderAPI not found - placeholders will not work.");
        }

        getLogger().info("CaveMiner enabled. Max chain: " + settings.getMaxChainSize()
                + " | Sneak-to-activate: " + settings.isRequireSneakToActivate()
                + " | Sneak mode: " + (settings.isSneakToActivate() ? "SNEAK=ON" : "SNEAK=OFF"));
    }

    @Override
    public void onDisable() {
        // These fields stay null if onEnable stopped before setting them, so they are checked
        // before use.
        if (saveTask != null) {
            // The timer is cancelled before the final save so that no periodic save runs after it.
            saveTask.cancel();
        }
        if (stats != null) {
            stats.save();
        }
        getLogger().info("CaveMiner disabled.");
    }

    public void reloadSettings() {
        // Reads the file from disk again, then load overwrites every setting and rebuilds the
        // world and ore lists.
        reloadConfig();
        settings.load(getConfig(), getLogger());
    }

    public CaveMinerSettings getSettings() {
        return settings;
    }

    public MiningStats getStats() {
        return stats;
    }

    public SchedulerAdapter getScheduler() {
        return scheduler;
    }

    /** Total blocks mined by a player, for PlaceholderAPI. */
    public long getBlocksMined(UUID uuid) {
        return stats.getBlocksMined(uuid);
    }

    /** Total vein-mining activations by a player, for PlaceholderAPI. */
    public long getVeinsTriggered(UUID uuid) {
        return stats.getVeinsTriggered(uuid);
    }
}
