// Part of the server stand-in in stubs/; not the real Paper API.
package org.bukkit.inventory.meta;

public class ItemMeta {
}
