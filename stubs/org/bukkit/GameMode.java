// Part of the server stand-in in stubs/; not the real Paper API.
package org.bukkit;

public enum GameMode {
    /**
     * Lacks ADVENTURE and SPECTATOR.
     */
    SURVIVAL, CREATIVE
}
