// Part of the server stand-in in stubs/; not the real Paper API.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/** A dropped item lying in the world. */
public class Item extends Entity {

    private ItemStack itemStack;

    public ItemStack getItemStack() {
        return itemStack;
    }

    public void setItemStack(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    @Override
    public String toString() {
        return "item " + itemStack;
    }
}
