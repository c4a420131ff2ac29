// Part of the server stand-in in stubs/; not the real Paper API.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {

    private ItemStack itemInMainHand = new ItemStack(Material.AIR);

    /** AIR when the hand is empty, never null. */
    public ItemStack getItemInMainHand() {
        return itemInMainHand;
    }

    public void setItemInMainHand(ItemStack item) {
        itemInMainHand = item != null ? item : new ItemStack(Material.AIR);
    }
}
