/*
 * Checks what survives quitting, rejoining and a full server restart: the beacon recorded for each
 * player UUID, the Move 2 unlock, the shard item, and the playerdata.yml file in the plug-in
 * folder. The tests read that file directly with YamlConfiguration under the keys "<uuid>.beacons"
 * and "<uuid>.move2Unlocked", so they check what reached the disk and not only the in-memory map.
 * The restart test reuses the same temp folder, so the second server loads the file the first one
 * wrote.
 */
package me.alvaria.beaconpowers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

class JoinSaveTest extends PluginTest {
    private File playerData() {
        return new File(folder, "plugins/BeaconPowers/playerdata.yml");
    }

    @Test
    void restartRestoresBeaconsAndMove2() throws Exception {
        // A handler on the shared BeaconPowers logger captures records in memory, so the enable
        // message of the restarted plug-in can be checked at the end; it is removed afterwards
        // because java.util.logging loggers outlive the test.
        Logger log = Logger.getLogger("BeaconPowers");
        ByteArrayOutputStream logged = new ByteArrayOutputStream();
        StreamHandler handler = new StreamHandler(logged, new SimpleFormatter());
        log.addHandler(handler);
        // The first join saves a random beacon: give another, which only the save on disable can record.
        Player steve = server.join("Steve");
        boolean flame = plugin.getPlayerBeacons().get(steve.getUniqueId()).equals("flame");
        console("beacongive Steve " + (flame ? "thunder" : "flame"));
        console("give beaconupgrader Steve");
        // Clicking the upgrader with left false and no sneak unlocks Move 2, which the restarted
        // server has to remember for the Move 2 click further down.
        server.click("Steve", slotOf(steve, Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE), false, false);
        server.stop();
        // Read after stop, so the assertion sees what was written when the plug-in was disabled.
        assertEquals(flame ? "thunder" : "flame", YamlConfiguration.loadConfiguration(playerData()).getString(steve.getUniqueId() + ".beacons"));

        // A new server on the same folder stands for a restart; the field is reassigned so the
        // @AfterEach stop shuts down this new server.
        server = new Server(folder);
        server.start();
        steve = server.join("Steve");
        // Exactly one message on rejoin, naming the restored beacon, so the rejoin did not hand
        // out a new random beacon.
        assertEquals(List.of("You received: " + (flame ? "Beacon of Thunder" : "Beacon of Everlasting Flame")), steve.getMessages());
        assertEquals(1, shards(steve));
        // Move 2 works outside test mode only if the unlock was restored from the file.
        server.click("Steve", 0, true, false);
        assertEquals(flame ? "You surge with thunderous speed!" : "You unleash a blazing flamethrower!", last(steve));
        handler.flush();
        log.removeHandler(handler);
        assertTrue(logged.toString().contains("BeaconPowers enabled!"));
    }

    @Test
    void firstJoinGivesARandomBeaconAndRejoinKeepsIt() {
        Player steve = server.join("Steve");
        String beacon = plugin.getPlayerBeacons().get(steve.getUniqueId());
        // The eight beacon names the random pick may give.
        assertTrue(List.of("flame", "sea", "wind", "nature", "shadow", "frost", "thunder", "illusion").contains(beacon));
        assertEquals(1, shards(steve));
        assertTrue(last(steve).startsWith("You received: "));
        assertEquals(beacon, YamlConfiguration.loadConfiguration(playerData()).getString(steve.getUniqueId() + ".beacons"));

        server.quit("Steve");
        server.join("Steve");
        assertEquals(beacon, plugin.getPlayerBeacons().get(steve.getUniqueId()));
        // A rejoin while the shard is still held must not add a second shard.
        assertEquals(1, shards(steve));

        // With slot 0 emptied the shard is gone, and the next join has to give it back.
        steve.getInventory().setItem(0, null);
        server.quit("Steve");
        server.join("Steve");
        assertEquals(1, shards(steve));
    }

    @Test
    void rejoinKeepsAGivenBeaconAndItsShard() {
        Player steve = join("Steve", "wind");
        steve.getInventory().setItem(0, null);
        server.quit("Steve");
        server.join("Steve");
        server.quit("Steve");
        server.join("Steve");
        assertEquals("wind", plugin.getPlayerBeacons().get(steve.getUniqueId()));
        assertEquals(1, shards(steve));
    }

    @Test
    void publicCalls() throws Exception {
        // The file is deleted, then loadPlayerData must create it again, empty.
        assertTrue(playerData().delete());
        plugin.loadPlayerData();
        assertEquals("", Files.readString(playerData().toPath()));

        // A random UUID has never joined, so Move 2 starts locked for it, and unlocking writes the
        // flag to the file straight away.
        UUID id = UUID.randomUUID();
        assertFalse(plugin.hasUnlockedMove2(id));
        plugin.unlockMove2(id);
        assertTrue(plugin.hasUnlockedMove2(id));
        assertTrue(YamlConfiguration.loadConfiguration(playerData()).getBoolean(id + ".move2Unlocked", false));

        ItemStack beacon = new ItemStack(Material.BEACON);
        // Setting the item's own meta back gives a beacon that has meta but no beacon_power key,
        // which must not count as custom.
        beacon.setItemMeta(beacon.getItemMeta());
        assertFalse(plugin.isCustomBeacon(beacon));
        ItemMeta meta = beacon.getItemMeta();
        // Setting the beacon_power string key is what makes isCustomBeacon true; a shard without
        // that key stays false.
        meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "beacon_power"), PersistentDataType.STRING, "sea");
        beacon.setItemMeta(meta);
        assertTrue(plugin.isCustomBeacon(beacon));
        assertFalse(plugin.isCustomBeacon(new ItemStack(Material.AMETHYST_SHARD)));
    }
}
