// Part of the server stand-in in stubs/; not the real Paper API.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity implements CommandSender {

    private final String name;
    private final UUID uniqueId;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<String, Boolean> permissions = new HashMap<>();
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean sneaking;
    private boolean op;
    private float exhaustion;

    public Player(String name, Location location) {
        this.name = name;
        // As on an offline-mode server, the same name gives the same UUID after a restart.
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        teleport(location);
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public float getExhaustion() {
        return exhaustion;
    }

    public void setExhaustion(float exhaustion) {
        this.exhaustion = exhaustion;
    }

    /** Stand-in: a value set here wins over the plugin.yml default. */
    public void setPermission(String name, boolean value) {
        permissions.put(name, value);
    }

    @Override
    public boolean hasPermission(String name) {
        Boolean set = permissions.get(name);
        if (set != null) {
            return set;
        }
        return switch (Bukkit.getServer().getPermissionDefault(name)) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[to " + name + "] " + message);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        System.out.println("[" + name + " hears] " + sound + " volume " + volume + " pitch " + pitch
                + " at " + location);
    }

    /** As the game does it: the event first, then the drops (unless turned off) and AIR. */
    public boolean breakBlock(Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, this);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return false;
        }
        // Here drops come even in creative mode, and the tool in hand takes no damage. In the
        // game, creative gives no drops and breaking wears the tool.
        if (event.isDropItems()) {
            for (ItemStack drop : block.getDrops(inventory.getItemInMainHand(), this)) {
                block.getWorld().dropItemNaturally(block.getLocation().add(0.5, 0.5, 0.5), drop);
            }
        }
        block.setType(Material.AIR);
        return true;
    }
}
