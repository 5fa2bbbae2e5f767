/*
 * Handles an admin command with two modes: a "test" subcommand that toggles a player's UUID in the
 * plugin's shared test-mode set, and a give mode that hands an online player either an upgrader
 * template or a named amethyst shard for one of eight beacon types. In give mode the chosen beacon
 * name is also stored in the plugin's player-beacon map keyed by UUID, so the item and the
 * recorded assignment change together. Every branch returns true, so Bukkit never prints the
 * command's own usage text.
 */
package me.alvaria.beaconpowers;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BeaconGiveCommand implements CommandExecutor {

    /**
     * Lower-case names accepted in give mode; the switch below needs a case for each entry, or the
     * shard keeps its default name.
     */
    private final Set<String> validBeacons = Set.of(
            "flame", "sea", "wind", "nature", "thunder", "frost", "shadow", "illusion"
    );

    public static Set<Player> testingPlayers = new HashSet<>();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Handle "test" mode toggle
        if (args.length >= 1 && args[0].equalsIgnoreCase("test")) {
            Player target = null;

            // With exactly one name after "test", that online player is targeted; with any other
            // count, a player sender targets themself, while a console sender ends with "Player
            // not found."
            if (args.length == 2) {
                target = Bukkit.getPlayer(args[1]);
            } else if (sender instanceof Player) {
                target = (Player) sender;
            }

            if (target == null) {
                sender.sendMessage(ChatColor.RED + "Player not found.");
                return true;
            }

            // The set belongs to the plugin instance, so a toggle here is seen by any code that
            // reads getTestMode; a second "test" on the same player removes them again.
            Set<UUID> testMode = ((BeaconPowers) target.getServer().getPluginManager().getPlugin("BeaconPowers")).getTestMode();
            if (testMode.contains(target.getUniqueId())) {
                testMode.remove(target.getUniqueId());
                sender.sendMessage(ChatColor.YELLOW + target.getName() + " is no longer in test mode.");
            } else {
                testMode.add(target.getUniqueId());
                sender.sendMessage(ChatColor.GREEN + target.getName() + " is now in test mode (no cooldowns or requirements).\n");
            }

            return true;
        }

        // Regular behavior requires exactly 2 args
        if (args.length != 2) {
            sender.sendMessage(ChatColor.RED + "Usage: /beacongive <player> <beacon>");
            return true;
        }

        Player target = sender.getServer().getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage(ChatColor.RED + "Player not found.");
            return true;
        }

        // Lower-casing lets "Flame" or "FLAME" match both the set and the switch cases.
        String beacon = args[1].toLowerCase();

        // "upgrader" is checked before the beacon list because it is not in it, and this path
        // leaves the beacon map untouched.
        if (beacon.equals("upgrader")) {
            ItemStack upgrader = new ItemStack(Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE);
            ItemMeta meta = upgrader.getItemMeta();
            meta.setDisplayName(ChatColor.GOLD + "Beacon Upgrader");
            meta.setLore(Collections.singletonList(ChatColor.DARK_PURPLE + "Used to unlock new beacon powers"));
            meta.setUnbreakable(true);
            upgrader.setItemMeta(meta);

            target.getInventory().addItem(upgrader);
            target.sendMessage(ChatColor.GOLD + "You received a Beacon Upgrader!");
            return true;
        }

        if (!validBeacons.contains(beacon)) {
            sender.sendMessage(ChatColor.RED + "Invalid beacon type.");
            return true;
        }

        ItemStack shard = new ItemStack(Material.AMETHYST_SHARD);
        ItemMeta meta = shard.getItemMeta();

        switch (beacon) {
            case "flame" -> meta.setDisplayName(ChatColor.RED + "Beacon of Everlasting Flame");
            case "sea" -> meta.setDisplayName(ChatColor.AQUA + "Beacon of the Sea");
            case "wind" -> meta.setDisplayName(ChatColor.WHITE + "Wrath of Archangel");
            case "nature" -> meta.setDisplayName(ChatColor.GREEN + "Beacon of Nature");
            case "thunder" -> meta.setDisplayName(ChatColor.YELLOW + "Beacon of Thunder");
            case "frost" -> meta.setDisplayName(ChatColor.BLUE + "Beacon of Frost");
            case "shadow" -> meta.setDisplayName(ChatColor.DARK_PURPLE + "Beacon of Shadow");
            case "illusion" -> meta.setDisplayName(ChatColor.LIGHT_PURPLE + "Beacon of Illusion");
        }

        shard.setItemMeta(meta);
        target.getInventory().addItem(shard);
        // The display name carries the beacon's own colour, so GOLD is reapplied before the
        // closing "!".
        target.sendMessage(ChatColor.GOLD + "You received a " + meta.getDisplayName() + ChatColor.GOLD + "!");

        // put replaces any earlier entry for the UUID, so giving "sea" after "flame" leaves only
        // "sea"; if the lookup returns null the item is still given but nothing is recorded.
        BeaconPowers plugin = (BeaconPowers) target.getServer().getPluginManager().getPlugin("BeaconPowers");
        if (plugin != null) {
            plugin.getPlayerBeacons().put(target.getUniqueId(), beacon);
        }

        return true;
    }
}
