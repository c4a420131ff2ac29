// Part of the server stand-in in stubs/; not the real Paper API.
package org.bukkit;

/** A sound known by its registry key. */
public record Sound(NamespacedKey key) {

    public NamespacedKey getKey() {
        return key;
    }

    @Override
    public String toString() {
        return key.toString();
    }
}
