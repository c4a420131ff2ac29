// Part of the server stand-in in stubs/; not the real Paper API.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * There is no equals or hashCode, so two stacks match only when they are the same object. Bukkit's
 * ItemStack compares type, amount and meta.
 */
public class ItemStack {

    private final Material type;
    private final int amount;
    private final Map<Enchantment, Integer> enchantments = new HashMap<>();
    private int damage;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    public int getEnchantmentLevel(Enchantment enchantment) {
        return enchantments.getOrDefault(enchantment, 0);
    }

    /** A copy, as in the game: a change holds only once it is set back; null for AIR. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) {
            return null;
        }
        Damageable meta = new Damageable();
        meta.setDamage(damage);
        return meta;
    }

    public boolean setItemMeta(ItemMeta meta) {
        if (meta instanceof Damageable damageable) {
            damage = damageable.getDamage();
        }
        return true;
    }

    @Override
    public String toString() {
        return type + " x" + amount + (damage > 0 ? " damage " + damage : "")
                + (enchantments.isEmpty() ? "" : " " + enchantments);
    }
}
