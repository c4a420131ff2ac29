// Part of the server stand-in in stubs/; not the real Paper API.
package org.bukkit.event;

/** In the order that handlers run. */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
