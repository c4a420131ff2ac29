// Part of the PlaceholderAPI stand-in in stubs/; not the real PlaceholderAPI.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPIPlugin;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() {
        return false;
    }

    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    /** Makes the expansion known by its identifier; false while PlaceholderAPI is not loaded. */
    public boolean register() {
        PlaceholderAPIPlugin plugin = (PlaceholderAPIPlugin) Bukkit.getPluginManager().getPlugin("PlaceholderAPI");
        if (plugin == null) {
            return false;
        }
        plugin.getExpansions().put(getIdentifier().toLowerCase(), this);
        return true;
    }
}
