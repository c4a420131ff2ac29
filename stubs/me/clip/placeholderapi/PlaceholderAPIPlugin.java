// Part of the PlaceholderAPI stand-in in stubs/; not the real PlaceholderAPI.
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.plugin.java.JavaPlugin;

/** The plug-in named PlaceholderAPI; it knows the registered expansions by identifier. */
public class PlaceholderAPIPlugin extends JavaPlugin {

    private final Map<String, PlaceholderExpansion> expansions = new HashMap<>();

    public Map<String, PlaceholderExpansion> getExpansions() {
        return expansions;
    }
}
