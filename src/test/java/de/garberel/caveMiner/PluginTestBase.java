package de.garberel.caveMiner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts CaveMiner on the server stand-in in a temporary folder, from plugin.yml as the console does. */
abstract class PluginTestBase {

    /**
     * Each test gets a new folder. A restart reuses it, so config.yml and stats.yml carry over.
     */
    @TempDir
    Path folder;
    Server server;
    CaveMiner plugin;
    World world;
    Player alice;

    @BeforeEach
    void startWithAlice() throws ReflectiveOperationException {
        restart(false);
        join();
    }

    @AfterEach
    void stop() {
        // Disabling lets the plugin write its files before the folder is read again.
        server.getPluginManager().disablePlugins();
    }

    /** Stops the running server and starts a new one on the same folder. */
    void restart(boolean placeholderApi) throws ReflectiveOperationException {
        // The old server is stopped first so its stats are on disk before the new one loads them.
        if (server != null) {
            stop();
        }
        // The new server replaces the previous one as the one Bukkit returns.
        server = new Server(folder.toFile());
        plugin = (CaveMiner) server.start(placeholderApi);
        world = server.getWorld("world");
    }

    /** Alice joins holding an iron pickaxe, which config.yml lists for diamond ore. */
    void join() {
        alice = server.join("alice");
        alice.getInventory().setItemInMainHand(new ItemStack(Material.IRON_PICKAXE));
    }

    /** Diamond ore at the source (0, 10, 0), beside it and only diagonally, deepslate ore below. */
    void fillVein() {
        // Four ores in all. (1, 10, 0) touches the source by a face, (2, 11, 1) touches (1, 10, 0)
        // only by a corner, and (0, 9, 0) is the deepslate twin.
        world.getBlockAt(0, 10, 0).setType(Material.DIAMOND_ORE);
        world.getBlockAt(1, 10, 0).setType(Material.DIAMOND_ORE);
        world.getBlockAt(2, 11, 1).setType(Material.DIAMOND_ORE);
        world.getBlockAt(0, 9, 0).setType(Material.DEEPSLATE_DIAMOND_ORE);
    }

    long oresLeft() {
        return world.count(Material.DIAMOND_ORE) + world.count(Material.DEEPSLATE_DIAMOND_ORE);
    }

    void breakSource() {
        alice.breakBlock(world.getBlockAt(0, 10, 0));
    }

    /** Changes config.yml on disk and reloads it, as an admin would. */
    void configure(String path, Object value) throws IOException {
        File file = new File(plugin.getDataFolder(), "config.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set(path, value);
        config.save(file);
        // The same reload the command does, with no permission check.
        plugin.reloadSettings();
    }
}
