// Part of the server stand-in in stubs/; not the real Paper API.
package org.bukkit;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPIPlugin;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Plays the server's part: loads plug-ins from their plugin.yml, holds the world "world" and the
 * players online, and passes command lines on. Its folder holds plugins/&lt;name&gt;/.
 */
public class Server {

    private final File folder;
    private final World world = new World("world");
    private final List<Player> players = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println("[to console] " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(players);
    }

    public Player getPlayerExact(String name) {
        return players.stream().filter(player -> player.getName().equals(name)).findFirst().orElse(null);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /** A line such as "caveminer toggle" goes to the executor of the caveminer command. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = getPluginCommand(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        // A false result comes back silently, unlike the real server, which then sends the
        // plugin.yml usage.
        return command.getExecutor().onCommand(sender, command, words[0], arguments(words));
    }

    /** Stand-in: the completions for a partly typed command line. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = getPluginCommand(words[0].toLowerCase());
        if (command == null || command.getTabCompleter() == null) {
            // Without a completer the real server offers matching online player names; here the
            // list is empty.
            return List.of();
        }
        return command.getTabCompleter().onTabComplete(sender, command, words[0], arguments(words));
    }

    /** The words after the command name; a trailing space gives an empty last argument. */
    private static String[] arguments(String[] words) {
        return Arrays.copyOfRange(words, 1, words.length);
    }

    /** Stand-in: true, false, op or not op, as a plugin.yml gives it; op for an unknown node. */
    public String getPermissionDefault(String name) {
        return permissionDefaults.getOrDefault(name, "op");
    }

    /** Stand-in: loads the PlaceholderAPI stand-in when asked, then the plug-in of plugin.yml. */
    public JavaPlugin start(boolean placeholderApi) throws ReflectiveOperationException {
        if (placeholderApi) {
            loadPlugin(new StringReader("name: PlaceholderAPI\nversion: stand-in\nmain: "
                    + PlaceholderAPIPlugin.class.getName()));
        }
        return loadPlugin(new InputStreamReader(Server.class.getResourceAsStream("/plugin.yml"),
                StandardCharsets.UTF_8));
    }

    /** Stand-in: creates the main class of a plugin.yml, registers its commands and enables it. */
    public JavaPlugin loadPlugin(Reader pluginYml) throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile(pluginYml);
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        // Aliases from plugin.yml are not registered, unlike on the real server.
        description.getSection("commands").keySet().forEach(name -> commands.put(name, new PluginCommand(name)));
        description.getSection("permissions").forEach((node, permission) ->
                permissionDefaults.put(node, String.valueOf(permission.get("default"))));
        pluginManager.enablePlugin(description.getName(), plugin);
        return plugin;
    }

    /** Stand-in: a player joins in "world", in survival with an empty hand. */
    public Player join(String name) {
        Player player = new Player(name, new Location(world, 0.5, 64, 0.5));
        players.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** Stand-in: a player leaves. */
    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player);
    }
}
