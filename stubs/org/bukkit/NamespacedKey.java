// Part of the server stand-in in stubs/; not the real Paper API.
package org.bukkit;

/** A namespaced registry key such as minecraft:block.stone.break. */
public record NamespacedKey(String namespace, String key) {

    public static NamespacedKey minecraft(String key) {
        if (!key.matches("[a-z0-9._/-]+")) {
            throw new IllegalArgumentException("Invalid key: " + key);
        }
        return new NamespacedKey("minecraft", key);
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
