/*
 * Gives each test a fresh server started in its own JUnit temp folder, with the plug-in looked up
 * by name, and stops the server afterwards; because stop reads the field, a test that replaces
 * server gets the new one stopped. The helpers send console commands, join and place players, and
 * read the newest message, the slot of an item type, or the number of shards.
 */
package me.alvaria.beaconpowers;

import java.io.File;
import java.util.Arrays;
import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

// Runs the plug-in on the stand-in server, loaded through plugin.yml, in a folder of its own.
abstract class PluginTest {
    @TempDir
    File folder;
    Server server;
    BeaconPowers plugin;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder);
        server.start();
        plugin = (BeaconPowers) server.getPluginManager().getPlugin("BeaconPowers");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    void console(String commandLine) {
        server.dispatchCommand(server.getConsoleSender(), commandLine);
    }

    // Joins a player and gives him a beacon from the console.
    Player join(String name, String beacon) {
        Player player = server.join(name);
        console("beacongive " + name + " " + beacon);
        return player;
    }

    void moveTo(String name, double z) {
        server.move(name, new Location(server.getWorld(), 0, 64, z));
    }

    static String last(CommandSender sender) {
        // Throws IndexOutOfBoundsException if the sender has no messages yet.
        return sender.getMessages().get(sender.getMessages().size() - 1);
    }

    static int slotOf(Player player, Material type) {
        ItemStack[] contents = player.getInventory().getContents();
        int slot = 0;
        // Scans from slot 0; if no item of that type is held, it runs past the end of the array
        // and throws.
        while (contents[slot] == null || contents[slot].getType() != type) {
            slot++;
        }
        return slot;
    }

    // How many beacon shards the player carries.
    static int shards(Player player) {
        return Arrays.stream(player.getInventory().getContents()).filter(Objects::nonNull)
            .filter(item -> item.getType() == Material.AMETHYST_SHARD).mapToInt(ItemStack::getAmount).sum();
    }
}
