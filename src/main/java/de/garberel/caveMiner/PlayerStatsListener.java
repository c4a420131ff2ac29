/*
 * Loads a player's counters from MiningStats when they join. On quit, it writes them back to the
 * YAML tree and drops them from the cache.
 */
package de.garberel.caveMiner;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/** Keeps the in-memory stats cache in sync with who is on the server. */
public class PlayerStatsListener implements Listener {

    private final MiningStats stats;

    public PlayerStatsListener(MiningStats stats) {
        this.stats = stats;
    }

    /**
     * MONITOR handlers run after all other priorities, so this one sees the event once it is
     * settled.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onJoin(PlayerJoinEvent event) {
        stats.loadPlayer(event.getPlayer().getUniqueId());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onQuit(PlayerQuitEvent event) {
        stats.unloadPlayer(event.getPlayer().getUniqueId());
    }
}
