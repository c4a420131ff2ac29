/*
 * Answers PlaceholderAPI requests under the caveminer identifier with one player's stats, read
 * through the plugin. Returning true from persist keeps the expansion registered when
 * PlaceholderAPI reloads.
 */
package de.garberel.caveMiner;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class CaveMinerExpansion extends PlaceholderExpansion {

    private final CaveMiner plugin;

    public CaveMinerExpansion(CaveMiner plugin) {
        this.plugin = plugin;
    }

    @Override
    public @NotNull String getIdentifier() {
        return "caveminer";
    }

    @Override
    public @NotNull String getAuthor() {
        return "ExampleAuthor";
    }

    @Override
    public @NotNull String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        return true;
    }

    @Override
    public String onPlaceholderRequest(Player player, @NotNull String params) {
        // A request with no player gets "0" instead of a lookup.
        if (player == null) return "0";
        // Matching is case-insensitive, so BLOCKS_MINED and blocks_mined give the same value.
        return switch (params.toLowerCase()) {
            case "blocks_mined" -> String.valueOf(plugin.getBlocksMined(player.getUniqueId()));
            case "veins_triggered" -> String.valueOf(plugin.getVeinsTriggered(player.getUniqueId()));
            // Shows true unless the player has toggled vein mining off.
            case "enabled" -> String.valueOf(!plugin.getStats().isToggledOff(player.getUniqueId()));
            // Returning null tells PlaceholderAPI that the placeholder is unknown.
            default -> null;
        };
    }
}
