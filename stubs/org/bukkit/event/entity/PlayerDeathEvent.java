// Stand-in for the Paper server API (not the real server): a player died; the drops may still be changed.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends PlayerEvent {
    private final List<ItemStack> drops;

    public PlayerDeathEvent(Player player, List<ItemStack> drops) {
        super(player);
        this.drops = drops;
    }

    public Player getEntity() {
        return getPlayer();
    }

    public List<ItemStack> getDrops() {
        return drops;
    }
}
