// Part of the server stand-in in stubs/; not the real Paper API.
package org.bukkit.enchantments;

public enum Enchantment {
    SILK_TOUCH, UNBREAKING
}
