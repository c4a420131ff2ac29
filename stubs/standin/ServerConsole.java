// Part of the server stand-in in stubs/: the console start, not a real server.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Plays the server's part from standard input, one action a line, in the working directory;
 * the argument placeholderapi loads the PlaceholderAPI stand-in first.
 */
public final class ServerConsole {

    private static final String USAGE = "actions: join|quit|info NAME, hold NAME MATERIAL [ENCHANTMENT LEVEL],"
            + " mode NAME survival|creative, sneak NAME true|false, perm NAME NODE true|false,"
            + " fill X1 Y1 Z1 X2 Y2 Z2 MATERIAL, break NAME X Y Z, cmd NAME|console LINE, tab NAME LINE,"
            + " papi NAME TEXT, tick N, count MATERIAL, stop";

    private ServerConsole() {
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
        // Here Server is a class built on a folder, unlike Bukkit, where Server is an interface
        // that the server software supplies.
        Server server = new Server(new File("."));
        server.start(Arrays.asList(args).contains("placeholderapi"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            try {
                run(server, line);
            } catch (IllegalArgumentException | IndexOutOfBoundsException unreadable) {
                System.out.println(USAGE);
            }
        }
        server.getPluginManager().disablePlugins();
    }

    private static void run(Server server, String line) {
        String[] words = line.split(" ");
        World world = server.getWorld("world");
        switch (words[0]) {
            case "" -> { }
            case "join" -> server.join(words[1]);
            case "quit" -> server.quit(player(server, words[1]));
            case "hold" -> {
                ItemStack item = new ItemStack(material(words[2]));
                if (words.length > 3) {
                    item.addUnsafeEnchantment(Enchantment.valueOf(words[3].toUpperCase()), Integer.parseInt(words[4]));
                }
                player(server, words[1]).getInventory().setItemInMainHand(item);
            }
            case "mode" -> player(server, words[1]).setGameMode(GameMode.valueOf(words[2].toUpperCase()));
            case "sneak" -> player(server, words[1]).setSneaking(bool(words[2]));
            // Bukkit's Player has no setPermission method; there, permissions are granted through
            // permission attachments.
            case "perm" -> player(server, words[1]).setPermission(words[2], bool(words[3]));
            case "fill" -> {
                int[] c = Arrays.stream(words, 1, 7).mapToInt(Integer::parseInt).toArray();
                Material type = material(words[7]);
                for (int x = Math.min(c[0], c[3]); x <= Math.max(c[0], c[3]); x++) {
                    for (int y = Math.min(c[1], c[4]); y <= Math.max(c[1], c[4]); y++) {
                        for (int z = Math.min(c[2], c[5]); z <= Math.max(c[2], c[5]); z++) {
                            world.getBlockAt(x, y, z).setType(type);
                        }
                    }
                }
            }
            case "break" -> player(server, words[1]).breakBlock(world.getBlockAt(Integer.parseInt(words[2]),
                    Integer.parseInt(words[3]), Integer.parseInt(words[4])));
            case "cmd" -> server.dispatchCommand(sender(server, words[1]), line.split(" ", 3)[2]);
            case "tab" -> System.out.println(server.tabComplete(sender(server, words[1]), line.split(" ", 3)[2]));
            case "papi" -> System.out.println(PlaceholderAPI.setPlaceholders(server.getPlayerExact(words[1]),
                    line.split(" ", 3)[2]));
            case "tick" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    // Bukkit's scheduler has no public tick method; here, each call is one
                    // scheduler tick driven from the console.
                    server.getScheduler().tick();
                }
            }
            case "info" -> {
                Player player = player(server, words[1]);
                System.out.println(player.getName() + " holds " + player.getInventory().getItemInMainHand()
                        + ", exhaustion " + player.getExhaustion());
            }
            case "count" -> System.out.println(world.count(material(words[1])) + " " + material(words[1]));
            default -> throw new IllegalArgumentException(line);
        }
    }

    private static CommandSender sender(Server server, String name) {
        return name.equals("console") ? server.getConsoleSender() : player(server, name);
    }

    private static Player player(Server server, String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name);
        }
        return player;
    }

    private static Material material(String name) {
        Material material = Material.matchMaterial(name);
        if (material == null) {
            throw new IllegalArgumentException("no material " + name);
        }
        return material;
    }

    private static boolean bool(String value) {
        if (!value.equals("true") && !value.equals("false")) {
            throw new IllegalArgumentException(value);
        }
        return Boolean.parseBoolean(value);
    }
}
