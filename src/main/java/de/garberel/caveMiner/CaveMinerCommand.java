/*
 * Routes the caveminer command by its first argument, ignoring case. Toggle flips the sender's own
 * vein-mining switch in the plugin's stats store and reports the new state. Reload rereads the
 * settings for holders of caveminer.reload. Anything else, including no argument, gets a usage
 * line. Tab completion offers the subcommands that start with the first word typed, and nothing
 * once a second word begins.
 */
package de.garberel.caveMiner;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/** Handles /caveminer toggle and /caveminer reload and completes their names. */
public class CaveMinerCommand implements CommandExecutor, TabCompleter {

    private static final List<String> SUBCOMMANDS = List.of("toggle", "reload");

    private final CaveMiner plugin;

    public CaveMinerCommand(CaveMiner plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
                             @NotNull String[] args) {
        // With no arguments sub is empty and matches neither subcommand, so it falls to the usage
        // branch; lowercasing lets TOGGLE work as well.
        String sub = args.length > 0 ? args[0].toLowerCase() : "";
        if (sub.equals("toggle")) {
            // The toggle is stored per UUID, which only a player has.
            if (!(sender instanceof Player player)) {
                sender.sendMessage("Only players can toggle vein mining.");
                return true;
            }
            boolean nowOn = plugin.getStats().toggle(player.getUniqueId());
            sender.sendMessage("Vein mining is now " + (nowOn ? "enabled" : "disabled") + ".");
        } else if (sub.equals("reload")) {
            if (!sender.hasPermission("caveminer.reload")) {
                sender.sendMessage("You do not have permission to reload CaveMiner.");
                return true;
            }
            plugin.reloadSettings();
            sender.sendMessage("CaveMiner configuration reloaded.");
        } else {
            // The label is the command name as the sender typed it, so the usage line echoes that
            // word.
            sender.sendMessage("Usage: /" + label + " <toggle|reload>");
        }
        // Every case answers the sender itself, so the server never adds its own usage line.
        return true;
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command,
                                      @NotNull String label, @NotNull String[] args) {
        // A trailing space after the first word yields a second, empty argument, so completion
        // stops once the subcommand is finished.
        if (args.length != 1) {
            return List.of();
        }
        String typed = args[0].toLowerCase();
        // For example "re" keeps only reload, and an empty first argument keeps both, in list
        // order.
        return SUBCOMMANDS.stream().filter(sub -> sub.startsWith(typed)).toList();
    }
}
