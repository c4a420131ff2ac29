package de.garberel.caveMiner;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Listens for ore breaks and triggers the vein chain.
 *
 * <ul>
 *   <li>{@code ignoreCancelled = true} avoids reacting to breaks another plugin
 *       already cancelled.</li>
 *   <li>{@link #isMining} guards against reentrant chain breaks (our own
 *       {@link BlockBreakEvent} events fired below).</li>
 *   <li>Every tool check and tool wear is routed through {@link ToolService}.</li>
 * </ul>
 */
public class VeinMineListener implements Listener {

    private final CaveMiner plugin;
    private final ToolService toolService = new ToolService();

    /**
     * Re-entrancy flag: set while a chain is being broken, so the
     * {@link BlockBreakEvent}s fired for chain blocks do not start new chains. It is kept per
     * thread, since on Folia players in other regions break blocks at the same time.
     */
    private final ThreadLocal<Boolean> isMining = ThreadLocal.withInitial(() -> false);

    public VeinMineListener(CaveMiner plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        // The chain events fired in mineVein come back through this handler on the same thread;
        // returning here stops them from starting chains of their own.
        if (isMining.get()) {
            return;
        }

        CaveMinerSettings settings = plugin.getSettings();
        if (!settings.isPluginEnabled()) {
            return;
        }

        Player player = event.getPlayer();

        if (!player.hasPermission("caveminer.use")) {
            return;
        }

        if (settings.isDisableInCreative() && player.getGameMode() == GameMode.CREATIVE) {
            return;
        }

        String worldName = player.getWorld().getName();
        if (settings.isWorldDisabled(worldName)) {
            return;
        }

        if (plugin.getStats().isToggledOff(player.getUniqueId())) {
            return;
        }

        Block sourceBlock = event.getBlock();
        Material blockType = sourceBlock.getType();

        if (!settings.isTrackedOre(blockType)) {
            return;
        }

        // When sneak activation is required, the sneak state must match the configured mode.
        if (settings.isRequireSneakToActivate() && settings.isSneakToActivate() != player.isSneaking()) {
            return;
        }

        // Only the correct tool may trigger a chain.
        ItemStack tool = player.getInventory().getItemInMainHand();
        if (!toolService.isCorrectTool(settings, blockType, tool)) {
            return;
        }

        List<Block> veinBlocks = VeinFinder.findVein(
                sourceBlock,
                blockType,
                settings.getMaxChainSize(),
                settings.isMergeDeepslateVariants(),
                plugin.getScheduler());

        // A result of one block is just the source itself, so a lone ore breaks normally.
        if (veinBlocks.size() <= 1) {
            return;
        }

        mineVein(settings, event, player, sourceBlock, tool, veinBlocks);
    }

    private void mineVein(CaveMinerSettings settings,
                          BlockBreakEvent originalEvent,
                          Player player,
                          Block sourceBlock,
                          ItemStack tool,
                          List<Block> veinBlocks) {
        // One sound for the whole chain.
        player.playSound(sourceBlock.getLocation(),
                settings.getTriggerSound(),
                settings.getSoundVolume(),
                settings.getSoundPitch());

        // Chain blocks take on the drop flag that other handlers left on the original event.
        boolean drop = originalEvent.isDropItems();
        // The count starts at 1 for the source block, which the original event breaks itself.
        long broken = 1;
        isMining.set(true);

        try {
            for (Block block : veinBlocks) {
                // The source is broken by the original event, so breaking it here would drop its
                // items twice.
                if (block.equals(sourceBlock)) {
                    continue;
                }
                // The tool is checked again for each block, since a merged variant may need a
                // different tool than the source.
                if (!toolService.isCorrectTool(settings, block.getType(), tool)) {
                    continue;
                }

                BlockBreakEvent chainEvent = new BlockBreakEvent(block, player);
                chainEvent.setDropItems(drop);
                // Firing an event for each block lets protection and logging plugins cancel or
                // adjust single chain blocks.
                Bukkit.getPluginManager().callEvent(chainEvent);

                if (chainEvent.isCancelled()) {
                    continue;
                }

                breakChainBlock(settings, sourceBlock, block, player, tool, chainEvent.isDropItems());
                broken++;

                // If the tool broke, stop the chain immediately.
                if (toolService.wear(player, tool) == ToolService.DurabilityResult.BROKE) {
                    break;
                }
            }
        } finally {
            // The flag is cleared in finally, so an exception from another plugin's handler cannot
            // leave chains blocked for good.
            isMining.set(false);
        }

        // Exhaustion counts only the extra blocks: 5 broken at 0.1 each gives 0.1 * 4 = 0.4.
        float totalExhaustion = settings.getExhaustionPerBlock() * (broken - 1);
        if (totalExhaustion > 0 && player.getGameMode() != GameMode.CREATIVE) {
            player.setExhaustion(player.getExhaustion() + totalExhaustion);
        }

        UUID playerId = player.getUniqueId();
        // The total includes the source block, while the vein counter rises by one per chain.
        plugin.getStats().addBlocksMined(playerId, broken);
        plugin.getStats().addVeinTriggered(playerId);
    }

    /**
     * Breaks a single chain block: drops its items (through {@code getDrops} with the
     * tool) and experience (none with Silk Touch), spawned at the source block or at
     * the broken block depending on the settings.
     */
    private void breakChainBlock(CaveMinerSettings settings,
                                 Block sourceBlock,
                                 Block block,
                                 Player player,
                                 ItemStack tool,
                                 boolean drop) {
        // Type and data are read before the block is set to air, since the drop, experience and
        // particle steps need them afterwards.
        Material blockType = block.getType();
        BlockData blockData = block.getBlockData();

        // Drops are taken while the block still exists, because getDrops works on the current
        // block.
        Collection<ItemStack> drops = drop ? block.getDrops(tool, player) : List.of();
        int experience = drop && !hasSilkTouch(tool) ? OreExperience.roll(blockType) : 0;

        block.setType(Material.AIR);

        Location dropLocation = settings.isDropAtSourceBlock()
                ? sourceBlock.getLocation().add(0.5, 0.5, 0.5)
                : block.getLocation().add(0.5, 0.5, 0.5);

        for (ItemStack item : drops) {
            dropLocation.getWorld().dropItemNaturally(dropLocation, item);
        }

        if (experience > 0) {
            // The experience is set in the spawn callback, so the orb appears already holding its
            // value.
            dropLocation.getWorld().spawn(dropLocation, ExperienceOrb.class, orb -> orb.setExperience(experience));
        }

        if (settings.isParticlesEnabled()) {
            block.getWorld().spawnParticle(Particle.BLOCK, block.getLocation().add(0.5, 0.5, 0.5), 20, 0.3, 0.3, 0.3, blockData);
        }
    }

    private static boolean hasSilkTouch(ItemStack tool) {
        return tool != null && tool.getEnchantmentLevel(Enchantment.SILK_TOUCH) > 0;
    }

}
