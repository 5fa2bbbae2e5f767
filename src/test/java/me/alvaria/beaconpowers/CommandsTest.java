package me.alvaria.beaconpowers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.ChatColor;
import org.bukkit.entity.LargeFireball;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CommandsTest extends PluginTest {
    @Test
    void beaconGiveGivesTheShardAndRecordsTheBeacon() {
        Player steve = server.join("Steve");
        steve.getInventory().clear();
        console("beacongive Steve flame");

        ItemStack shard = steve.getInventory().getItem(0);
        assertEquals(ChatColor.RED + "Beacon of Everlasting Flame", shard.getItemMeta().getDisplayName());
        assertEquals("You received a Beacon of Everlasting Flame!", last(steve));
        assertEquals("flame", plugin.getPlayerBeacons().get(steve.getUniqueId()));
        server.click("Steve", 0, false, false);
        assertEquals("You launched an explosive fireball!", last(steve));
        assertTrue(server.getWorld().getEntities().stream().anyMatch(LargeFireball.class::isInstance));
    }
}
