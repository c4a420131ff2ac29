// Part of the PlaceholderAPI stand-in in stubs/; not the real PlaceholderAPI.
package me.clip.placeholderapi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class PlaceholderAPI {

    /** %identifier_params%; the identifier holds no underscore. */
    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");

    private PlaceholderAPI() {
    }

    /** Replaces each placeholder that an expansion answers; the others stay as they are. */
    public static String setPlaceholders(Player player, String text) {
        PlaceholderAPIPlugin plugin = (PlaceholderAPIPlugin) Bukkit.getPluginManager().getPlugin("PlaceholderAPI");
        return PLACEHOLDER.matcher(text).replaceAll(match -> {
            PlaceholderExpansion expansion = plugin == null ? null
                    : plugin.getExpansions().get(match.group(1).toLowerCase());
            String value = expansion == null ? null : expansion.onPlaceholderRequest(player, match.group(2));
            return Matcher.quoteReplacement(value != null ? value : match.group());
        });
    }
}
