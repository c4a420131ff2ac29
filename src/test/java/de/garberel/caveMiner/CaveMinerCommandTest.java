package de.garberel.caveMiner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.Test;

class CaveMinerCommandTest extends PluginTestBase {

    /** Runs a command line and returns what the sender was told. */
    private String run(CommandSender sender, String commandLine) {
        // Standard output is put back in finally, so a failing command does not leave later tests
        // writing into this buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream told = new ByteArrayOutputStream();
        System.setOut(new PrintStream(told, true));
        try {
            server.dispatchCommand(sender, commandLine);
        } finally {
            System.setOut(out);
        }
        return told.toString();
    }

    @Test
    void toggleTurnsVeinMiningOffAndOnAcrossRestarts() throws Exception {
        // A player starts enabled, so the first toggle disables; with mining off only the source
        // breaks and three ores remain.
        assertTrue(run(alice, "caveminer toggle").contains("now disabled"));
        fillVein();
        breakSource();
        assertEquals(3, oresLeft());

        assertTrue(run(alice, "caveminer toggle").contains("now enabled"));
        fillVein();
        breakSource();
        // 0 left: all four ores went in one chain, the diagonal and the deepslate ones included.
        assertEquals(0, oresLeft());

        // The third toggle turns mining off again, and the 3 left after the restart shows that the
        // off state was saved and read back.
        run(alice, "caveminer toggle");
        restart(false);
        join();
        fillVein();
        breakSource();
        assertEquals(3, oresLeft());

        // The console has every permission but fails the player check, so it gets the refusal.
        assertTrue(run(server.getConsoleSender(), "caveminer toggle").contains("Only players"));
    }

    @Test
    void reloadReadsTheConfigFromDiskWhenPermitted() throws Exception {
        File config = new File(plugin.getDataFolder(), "config.yml");
        // Only the file on disk changes; the loaded settings keep 64 until a permitted reload
        // reads it.
        Files.writeString(config.toPath(), Files.readString(config.toPath())
                .replace("max-chain-size: 64", "max-chain-size: 2"));

        assertTrue(run(alice, "caveminer reload").contains("do not have permission"));
        // A refused reload must leave the loaded settings untouched.
        assertEquals(64, plugin.getSettings().getMaxChainSize());

        alice.setPermission("caveminer.reload", true);
        assertTrue(run(alice, "caveminer reload").contains("reloaded"));
        fillVein();
        breakSource();
        // With the cap now 2, only two of the four ores break.
        assertEquals(2, oresLeft());
    }

    @Test
    void missingOrUnknownSubcommandGetsTheUsageAndCompletionsOfferThem() {
        assertTrue(run(alice, "caveminer").contains("Usage: /caveminer <toggle|reload>"));
        // An unknown word such as dig gets the same usage line as no word at all.
        assertTrue(run(alice, "caveminer dig").contains("Usage: /caveminer <toggle|reload>"));

        // The trailing space gives an empty first argument, which every subcommand starts with.
        assertEquals(List.of("toggle", "reload"), server.tabComplete(alice, "caveminer "));
        // What was typed is lowercased, so RE still matches reload.
        assertEquals(List.of("reload"), server.tabComplete(alice, "caveminer RE"));
        // Once a second argument begins there is nothing left to offer.
        assertEquals(List.of(), server.tabComplete(alice, "caveminer toggle "));
    }
}
