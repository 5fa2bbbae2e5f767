/*
 * Runs the plug-in's admin commands (beacongive, give beaconupgrader, beaconpowers test,
 * heartsset), sent from the console or from a player, and checks their replies, the items they put
 * in the inventory, and the state they leave in the plug-in's beacon map and in player health.
 * Each test starts on a fresh server set up by PluginTest, so a player who has just joined already
 * holds a recorded beacon and a shard. last() reads only the newest message, so each assertion has
 * to follow directly after the action it checks.
 */
package me.alvaria.beaconpowers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class CommandsTest extends PluginTest {
    @Test
    void beaconGiveGivesTheShardAndRecordsTheBeacon() {
        Player steve = server.join("Steve");
        // The join has already put a shard in the inventory, so clearing it first makes the given
        // shard land in slot 0.
        steve.getInventory().clear();
        console("beacongive Steve flame");

        ItemStack shard = steve.getInventory().getItem(0);
        assertEquals(ChatColor.RED + "Beacon of Everlasting Flame", shard.getItemMeta().getDisplayName());
        assertEquals("You received a Beacon of Everlasting Flame!", last(steve));
        assertEquals("flame", plugin.getPlayerBeacons().get(steve.getUniqueId()));
    }

    @Test
    void beaconGiveRefusesBadArguments() {
        server.join("Steve");
        console("beacongive Steve");
        console("beacongive Nobody flame");
        console("beacongive Steve lava");
        // All three refusals go to the console, and the console has no other message here, so the
        // whole list can be compared in order: missing argument, unknown player, unknown beacon.
        List<String> replies = server.getConsoleSender().getMessages();
        assertEquals(List.of("Usage: /beacongive <player> <beacon>", "Player not found.", "Invalid beacon type."), replies);
    }

    @Test
    void beaconGiveUpgraderGivesTheUpgraderOnly() {
        Player steve = server.join("Steve");
        // Read before the command, because giving UPGRADER must leave the recorded beacon as it
        // was; the last assertion checks that.
        String beacon = plugin.getPlayerBeacons().get(steve.getUniqueId());
        console("beacongive Steve UPGRADER");

        ItemStack upgrader = steve.getInventory().getItem(slotOf(steve, Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE));
        ItemMeta meta = upgrader.getItemMeta();
        assertEquals(ChatColor.GOLD + "Beacon Upgrader", meta.getDisplayName());
        assertEquals(List.of(ChatColor.DARK_PURPLE + "Used to unlock new beacon powers"), meta.getLore());
        assertTrue(meta.isUnbreakable());
        assertEquals("You received a Beacon Upgrader!", last(steve));
        assertEquals(beacon, plugin.getPlayerBeacons().get(steve.getUniqueId()));
    }

    @Test
    void beaconGiveTestTogglesTestMode() {
        Player steve = join("Steve", "thunder");
        console("beacongive test Steve");
        // The console reply is compared with its trailing newline included.
        assertEquals("Steve is now in test mode (no cooldowns or requirements).\n", last(server.getConsoleSender()));
        // A click with left true and no sneak uses Move 2, which is locked without an upgrader, so
        // a reply here proves test mode lifts the lock; the second click straight after proves it
        // also lifts the cooldown.
        server.click("Steve", 0, true, false);
        assertEquals("You surge with thunderous speed!", last(steve));
        server.click("Steve", 0, true, false);
        assertEquals("You surge with thunderous speed!", last(steve));

        // Sent by Steve himself with no name, so the toggle applies to the sender and switches
        // test mode off again.
        server.dispatchCommand(steve, "beacongive test");
        assertEquals("Steve is no longer in test mode.", last(steve));
        server.click("Steve", 0, true, false);
        // Once out of test mode, the same click gets the lock message again.
        assertEquals("Move 2 locked! Use a Beacon Upgrader.", last(steve));

        // From the console, a name is needed; without one no player is found.
        console("beacongive test");
        assertEquals("Player not found.", last(server.getConsoleSender()));
    }

    @Test
    void giveBeaconUpgrader() {
        Player steve = server.join("Steve");
        console("give beaconupgrader Steve");
        int upgrader = slotOf(steve, Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE);
        assertEquals(ChatColor.GOLD + "Beacon Upgrader", steve.getInventory().getItem(upgrader).getItemMeta().getDisplayName());

        console("give beaconupgrader Nobody");
        assertEquals("Player not found.", last(server.getConsoleSender()));
        // Any item name other than beaconupgrader gets the usage line.
        console("give diamond Steve");
        assertEquals("/give beaconupgrader <player>", last(server.getConsoleSender()));
        // The slot after the first upgrader stays empty, so neither refused command handed out a
        // second one.
        assertNull(steve.getInventory().getItem(upgrader + 1));
    }

    @Test
    void beaconPowersTestIsForPlayers() {
        Player steve = join("Steve", "thunder");
        server.dispatchCommand(steve, "beaconpowers test");
        assertEquals("Test mode enabled: no cooldowns or requirements!", last(steve));
        server.click("Steve", 0, true, false);
        assertEquals("You surge with thunderous speed!", last(steve));

        console("beaconpowers test");
        assertEquals("Only players can use this.", last(server.getConsoleSender()));
    }

    @Test
    void heartsSetChangesMaxHealth() {
        Player steve = server.join("Steve");
        console("heartsset Steve 5");
        // Five hearts is a max health of 10 at two points a heart, and current health is set to
        // match.
        assertEquals(10, steve.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue());
        assertEquals(10, steve.getHealth());
        assertEquals("Set Steve's hearts to 5.", last(server.getConsoleSender()));
        assertEquals("Your hearts have been set to 5.", last(steve));

        // Missing amount, unknown player, non-number, and the out-of-range values 0 and 101, in
        // that order.
        for (String args : List.of("Steve", "Nobody 5", "Steve five", "Steve 0", "Steve 101")) {
            console("heartsset " + args);
        }
        // subList(1, 6) skips the success reply at index 0 and leaves exactly the five refusals.
        assertEquals(List.of("Usage: /heartsset <player> <amount>", "Player not found.", "Invalid number.",
            "Hearts must be between 1 and 100.", "Hearts must be between 1 and 100."), server.getConsoleSender().getMessages().subList(1, 6));
    }
}
