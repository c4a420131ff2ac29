package de.garberel.caveMiner;

import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;

/**
 * Decides which tool may mine an ore and wears tools down the way the game does.
 */
public class ToolService {

    /** What one call of {@link #wear} did to the tool. */
    public enum DurabilityResult {
        /** No point was taken: creative mode, Unbreaking, or a tool without durability. */
        UNCHANGED,
        /**
         * One point was taken and the tool still holds.
         */
        DAMAGED,
        /** The tool used up its durability and left the player's hand. */
        BROKE
    }

    /** True only when the ore is tracked and the tool's type is listed for it. */
    public boolean isCorrectTool(CaveMinerSettings settings, Material ore, ItemStack tool) {
        // An empty hand is AIR, which no ore lists, so only null needs its own check.
        if (tool == null) {
            return false;
        }
        // Null means the ore is not tracked at all, so no tool is correct for it.
        Set<Material> tools = settings.getToolsFor(ore);
        return tools != null && tools.contains(tool.getType());
    }

    /** Takes one point of durability from the tool, as breaking one block in the game does. */
    public DurabilityResult wear(Player player, ItemStack tool) {
        if (player.getGameMode() == GameMode.CREATIVE) {
            return DurabilityResult.UNCHANGED;
        }
        int maxDurability = tool.getType().getMaxDurability();
        // Items with no durability, or whose meta cannot take damage, are never worn.
        if (maxDurability <= 0 || !(tool.getItemMeta() instanceof Damageable damageable)) {
            return DurabilityResult.UNCHANGED;
        }
        // Unbreaking at level L lets a point through with chance 1/(L+1).
        int unbreaking = tool.getEnchantmentLevel(Enchantment.UNBREAKING);
        // At level 0, nextInt(1) is always 0, so every call wears the tool. At level 3, one call
        // in four does.
        if (ThreadLocalRandom.current().nextInt(unbreaking + 1) != 0) {
            return DurabilityResult.UNCHANGED;
        }
        damageable.setDamage(damageable.getDamage() + 1);
        // Example: an iron pickaxe has 250 durability, so damage 249 plus this point breaks it.
        if (damageable.getDamage() >= maxDurability) {
            // This clears whatever is in the main hand, so the tool passed in must be the one
            // held. The meta is not set back because the tool is gone.
            player.getInventory().setItemInMainHand(null);
            return DurabilityResult.BROKE;
        }
        // The meta is a copy, so the damage holds only once it is set back on the tool.
        tool.setItemMeta(damageable);
        return DurabilityResult.DAMAGED;
    }
}
