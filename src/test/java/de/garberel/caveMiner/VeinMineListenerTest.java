package de.garberel.caveMiner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class VeinMineListenerTest extends PluginTestBase {

    /** Another plug-in's listener: cancels the break of (1, 10, 0), turns off the drops of (2, 11, 1). */
    public static class Protection implements Listener {
        @EventHandler
        public void onBreak(BlockBreakEvent event) {
            // Both flags are set on every event, so all other blocks stay uncancelled with drops
            // on; only x 1 is cancelled and only x 2 loses its drops.
            event.setCancelled(event.getBlock().getX() == 1);
            event.setDropItems(event.getBlock().getX() != 2);
        }
    }

    /** Bob breaks his own vein on another thread during alice's chain, as in another Folia region. */
    public class OtherRegion implements Listener {
        @EventHandler
        public void onBreak(BlockBreakEvent event) throws InterruptedException {
            // It fires on the deepslate ore at y 9, in the middle of alice's chain, and join makes
            // bob's chain finish before hers goes on.
            if (event.getBlock().getY() == 9) {
                Thread region = new Thread(() -> bob.breakBlock(world.getBlockAt(10, 20, 10)));
                region.start();
                region.join();
            }
        }
    }

    /**
     * Set only by the thread test and read by the OtherRegion listener.
     */
    private Player bob;

    @BeforeEach
    void vein() {
        fillVein();
    }

    private List<Entity> spawned(Class<? extends Entity> type) {
        // Used to count item drops and experience orbs separately.
        return world.getEntities().stream().filter(type::isInstance).toList();
    }

    @Test
    void breakingOneOreBreaksTheConnectedVein() {
        breakSource();

        assertEquals(0, oresLeft());
        // One item per ore; by default every drop lands at the source block's centre, 0.5 and
        // 10.5.
        assertEquals(4, spawned(Item.class).size());
        // Diamond ore always gives 3 to 7 experience; the source's own is the server's part.
        assertEquals(3, spawned(ExperienceOrb.class).size());
        // Every entity is checked, orbs too, so the experience is gathered at the source as well.
        for (Entity drop : world.getEntities()) {
            assertEquals(0.5, drop.getLocation().getX());
            assertEquals(10.5, drop.getLocation().getY());
        }
        // One break counts four mined blocks but only one vein.
        assertEquals(4, plugin.getBlocksMined(alice.getUniqueId()));
        assertEquals(1, plugin.getVeinsTriggered(alice.getUniqueId()));
    }

    @ParameterizedTest
    @ValueSource(strings = {"disabled", "no permission", "creative", "disabled world", "toggled off",
            "untracked block", "sneak state", "wrong tool", "lone ore"})
    void eachGuardLeavesTheVeinStanding(String guard) throws Exception {
        // Each case turns off one condition and leaves the rest as in the full chain.
        switch (guard) {
            case "disabled" -> configure("enabled", false);
            case "no permission" -> alice.setPermission("caveminer.use", false);
            case "creative" -> alice.setGameMode(GameMode.CREATIVE);
            // WORLD in capitals still has to stop the chain in the world named world, so the name
            // check ignores case.
            case "disabled world" -> configure("disabled-worlds", List.of("WORLD"));
            case "toggled off" -> plugin.getStats().toggle(alice.getUniqueId());
            // Setting the entry to null removes diamond ore from the tracked ores.
            case "untracked block" -> configure("ore-tool-map.diamond_ore", null);
            case "sneak state" -> configure("sneak.required", true);
            // The stone pickaxe is not listed for diamond ore.
            case "wrong tool" -> alice.getInventory().setItemInMainHand(new ItemStack(Material.STONE_PICKAXE));
            default -> {
                // With the east neighbour gone, the ore at (2, 11, 1) is cut off, since it touched
                // only that neighbour diagonally; with the ore below gone too, the source has
                // nothing connected.
                world.getBlockAt(1, 10, 0).setType(Material.AIR);
                world.getBlockAt(0, 9, 0).setType(Material.AIR);
            }
        }
        long before = oresLeft();

        breakSource();

        // Only the source breaks and no vein is counted.
        assertEquals(before - 1, oresLeft());
        assertEquals(0, plugin.getVeinsTriggered(alice.getUniqueId()));
    }

    @Test
    void maxChainSizeCapsTheChain() throws Exception {
        // A cap of 2 lets only two of the four ores break.
        configure("max-chain-size", 2);
        breakSource();
        assertEquals(2, oresLeft());
    }

    @Test
    void deepslateTwinJoinsOnlyWhenMerged() throws Exception {
        // Unmerged, the deepslate ore counts as a different type from the source and stays; the
        // other three break.
        configure("merge-deepslate-variants", false);
        breakSource();
        assertEquals(Material.DEEPSLATE_DIAMOND_ORE, world.getBlockAt(0, 9, 0).getType());
        assertEquals(1, oresLeft());
    }

    @Test
    void otherPluginsCancelChainBlocksOrTurnOffTheirDrops() {
        Bukkit.getPluginManager().registerEvents(new Protection(), plugin);
        breakSource();
        assertEquals(Material.DIAMOND_ORE, world.getBlockAt(1, 10, 0).getType());
        assertEquals(Material.AIR, world.getBlockAt(2, 11, 1).getType());
        // Only the source and the deepslate ore drop; the cancelled block stays, the other drops nothing.
        assertEquals(2, spawned(Item.class).size());
        // The drop-less block is counted because it still broke; the cancelled one is not, so 4
        // minus 1.
        assertEquals(3, plugin.getBlocksMined(alice.getUniqueId()));
    }

    @Test
    void aChainOnAnotherThreadRunsDuringThisOne() {
        bob = server.join("bob");
        bob.getInventory().setItemInMainHand(new ItemStack(Material.IRON_PICKAXE));
        world.getBlockAt(10, 20, 10).setType(Material.DIAMOND_ORE);
        world.getBlockAt(11, 20, 10).setType(Material.DIAMOND_ORE);
        Bukkit.getPluginManager().registerEvents(new OtherRegion(), plugin);

        breakSource();

        // 0 also covers bob's two ores, which are in the same world.
        assertEquals(0, oresLeft());
        assertEquals(1, plugin.getVeinsTriggered(bob.getUniqueId()));
    }

    @Test
    void silkTouchDropsNoExperience() {
        // Silk Touch must suppress experience for the source and the chain alike.
        alice.getInventory().getItemInMainHand().addUnsafeEnchantment(Enchantment.SILK_TOUCH, 1);
        breakSource();
        assertEquals(0, oresLeft());
        assertTrue(spawned(ExperienceOrb.class).isEmpty());
    }

    @Test
    void dropsLandWhereEachBlockStoodWhenNotAtSource() throws Exception {
        // Dropped where it stood, the diagonal ore's item is centred at x 2.5.
        configure("drops.all-at-source-block", false);
        breakSource();
        assertTrue(spawned(Item.class).stream().anyMatch(item -> item.getLocation().getX() == 2.5));
    }

    @Test
    void aToolThatBreaksStopsTheChain() {
        ItemStack pickaxe = alice.getInventory().getItemInMainHand();
        Damageable meta = (Damageable) pickaxe.getItemMeta();
        // One point short of its maximum, so the first point it loses breaks it.
        meta.setDamage(Material.IRON_PICKAXE.getMaxDurability() - 1);
        pickaxe.setItemMeta(meta);

        breakSource();

        assertEquals(Material.AIR, alice.getInventory().getItemInMainHand().getType());
        // 2 left: the source and the chain block that used up the pickaxe broke, then the chain
        // stopped.
        assertEquals(2, oresLeft());
    }

    @Test
    void eachChainBlockWearsTheTool() {
        breakSource();
        // Three points for the three chain blocks; the source break adds none in this setup.
        assertEquals(3, ((Damageable) alice.getInventory().getItemInMainHand().getItemMeta()).getDamage());
    }

    @Test
    void exhaustionIsTheSettingTimesTheExtraBlocks() throws Exception {
        configure("hunger.exhaustion-per-block", 0.5);
        breakSource();
        // 0.5 for each of the three extra blocks gives 1.5; the source adds nothing.
        assertEquals(1.5f, alice.getExhaustion());
    }
}
