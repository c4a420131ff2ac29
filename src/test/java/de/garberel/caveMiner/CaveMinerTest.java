package de.garberel.caveMiner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class CaveMinerTest extends PluginTestBase {

    private static final String COUNTERS = "%caveminer_blocks_mined% %caveminer_veins_triggered% %caveminer_enabled%";

    @Test
    void enableWritesTheConfigOnlyWhenAbsentAndDisableWritesStats() throws Exception {
        File config = new File(plugin.getDataFolder(), "config.yml");
        // On first start the written file must match the bundled resource's text.
        assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes()),
                Files.readString(config.toPath()));
        // Overwriting it with one key shows whether enabling keeps an existing file instead of
        // copying the default over it.
        Files.writeString(config.toPath(), "max-chain-size: 5\n");

        restart(false);

        // The file exists here because the restart disabled the old instance; it is not yet there
        // at quit.
        assertTrue(new File(plugin.getDataFolder(), "stats.yml").isFile());
        assertEquals("max-chain-size: 5\n", Files.readString(config.toPath()));
        // The settings come from the kept file, not from the defaults.
        assertEquals(5, plugin.getSettings().getMaxChainSize());
    }

    @Test
    void statsAreFlushedOnQuitSavedEvery6000TicksAndReadBackAfterRestart() throws Exception {
        fillVein();
        breakSource();
        UUID id = alice.getUniqueId();
        server.quit(alice);
        // The count is still 4 after the quit: the source plus three chained ores.
        assertEquals(4, plugin.getBlocksMined(id));

        File stats = new File(plugin.getDataFolder(), "stats.yml");
        // Ticks 1 to 5999 must leave the file unwritten; the save is due on tick 6000.
        for (int tick = 1; tick < 6000; tick++) {
            server.getScheduler().tick();
        }
        assertFalse(stats.exists());
        server.getScheduler().tick();
        // Counters are stored per UUID under a section, as blocks-mined.<uuid>.
        assertEquals(4, YamlConfiguration.loadConfiguration(stats).getLong("blocks-mined." + id, 0));

        restart(false);
        // Both counters survive the restart: 4 blocks and 1 vein.
        assertEquals(4, plugin.getBlocksMined(id));
        assertEquals(1, plugin.getVeinsTriggered(id));
    }

    @Test
    void placeholdersShowThePlayersCounters() throws Exception {
        restart(true);
        join();
        fillVein();
        breakSource();

        // 4 blocks from one chain, 1 vein, and vein mining on by default.
        assertEquals("4 1 true", PlaceholderAPI.setPlaceholders(alice, COUNTERS));
        plugin.getStats().toggle(alice.getUniqueId());
        assertEquals("false", PlaceholderAPI.setPlaceholders(alice, "%caveminer_enabled%"));
        // With no player the blocks counter answers 0 rather than leaving the placeholder in
        // place.
        assertEquals("0", PlaceholderAPI.setPlaceholders(null, "%caveminer_blocks_mined%"));
        assertEquals("%caveminer_depth%", PlaceholderAPI.setPlaceholders(alice, "%caveminer_depth%"));
    }

    @Test
    void withoutPlaceholderApiOnlyAWarningIsLogged() throws Exception {
        List<String> logged = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getLevel() + " " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // The test expects the plug-in's warning on the logger named CaveMiner.
        Logger.getLogger("CaveMiner").addHandler(handler);
        try {
            restart(false);
        } finally {
            // Removed in finally because the logger outlives this test.
            Logger.getLogger("CaveMiner").removeHandler(handler);
        }
        assertTrue(logged.contains("WARNING PlaceholderAPI not found - placeholders will not work."));
        // Nothing is resolved without the PlaceholderAPI plug-in, yet enabling went on despite the
        // missing dependency.
        assertEquals(COUNTERS, PlaceholderAPI.setPlaceholders(alice, COUNTERS));
    }
}
