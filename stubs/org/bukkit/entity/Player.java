// Stand-in for the Paper server API (not the real server): a player, with an offline-mode UUID made from the
// name. At death a PlayerDeathEvent takes his items as drops; his inventory is emptied and the drops left lie.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends HumanEntity {
    private final String name;
    private final UUID uuid;
    private final PlayerInventory inventory = new PlayerInventory();
    private boolean sneaking;

    public Player(String name) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean isOnline() {
        return Bukkit.getOnlinePlayers().contains(this);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    @Override
    protected void die() {
        List<ItemStack> drops = new ArrayList<>(Arrays.stream(inventory.getContents()).filter(Objects::nonNull).toList());
        PlayerDeathEvent event = Bukkit.getPluginManager().callEvent(new PlayerDeathEvent(this, drops));
        inventory.clear();
        for (ItemStack drop : event.getDrops()) {
            getWorld().dropItem(getLocation(), drop);
        }
    }
}
