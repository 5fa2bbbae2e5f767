/*
 * Gives each player one elemental beacon type, persists it to playerdata.yml, and turns a named
 * amethyst shard into a trigger for that type's powers. Interaction events pick one of three
 * abilities based on sneaking and the click button. Each ability is gated by per-player unlock
 * flags, cooldown timestamps and a kill streak, all held in UUID-keyed maps. A repeating task
 * applies passive effects. Other listeners keep the shard from being dropped, stored or lost on
 * death, and point summoned golems, elder guardians and endermen at whoever their owner fights.
 * Most abilities run as scheduler tasks with fixed centres and counters that decide when they end.
 */
package me.alvaria.beaconpowers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.ElderGuardian;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Guardian;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.LargeFireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Warden;
import org.bukkit.entity.WitherSkull;
import org.bukkit.entity.Wolf;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BeaconPowers extends JavaPlugin implements Listener {
    /**
     * Five of the type names as lowercase strings; giveRandomBeacon and the ability switches also
     * handle wind, frost and thunder.
     */
    private static final List<String> beaconTypes = Arrays.asList("nature", "sea", "flame", "illusion", "shadow");

    /**
     * The beacon type each player owns, as a lowercase name such as "flame". It is filled from the
     * "<uuid>.beacons" entries at enable and on join, written by giveBeacon, and read by every
     * ability and passive check.
     */
    private final Map<UUID, String> playerBeacons = new HashMap<>();
    /**
     * Cooldown maps hold absolute expiry times in epoch milliseconds, not durations. An absent
     * entry reads as 0, which is always in the past, so the move is ready.
     */
    private final Map<UUID, Long> move1Cooldown = new HashMap<>();
    private final Map<UUID, Long> move2Cooldown = new HashMap<>();
    private final Map<UUID, Long> ultimateCooldown = new HashMap<>();

    /**
     * Set true by a fifth consecutive kill or by an upgrader, and reset to false whenever the
     * ultimate fires, so each unlock pays for one cast.
     */
    private final Map<UUID, Boolean> ultimateUnlocked = new HashMap<>();
    /**
     * Consecutive player kills, counted in onKill and reset to 0 when the player dies.
     */
    private final Map<UUID, Integer> killStreaks = new HashMap<>();
    /**
     * Players in this set skip unlock checks and cooldowns in onInteract. The set is filled by
     * "/beaconpowers test" and cleared for a player on quit.
     */
    private final Set<UUID> testMode = new HashSet<>();
    /**
     * The wolf pack from the nature Move 2, kept so the next cast can remove the previous pack
     * first.
     */
    private final Map<UUID, List<Wolf>> natureWolves = new HashMap<>();
    /**
     * In-memory copy of "<uuid>.move2Unlocked". It is loaded on join and written together with the
     * file by unlockMove2.
     */
    private final Map<UUID, Boolean> move2Unlocked = new HashMap<>();

    private File playerDataFile;
    /**
     * Summoned allies per owner. The attack listeners retarget these lists when the owner hits or
     * is hit, and getNearestLivingEntity excludes the sea list so elder guardians never pick their
     * own kind.
     */
    private final Map<UUID, List<LivingEntity>> natureHelpers = new HashMap<>();
    private final Map<UUID, List<LivingEntity>> seaHelpers = new HashMap<>();
    private final Map<UUID, List<LivingEntity>> illusionHelpers = new HashMap<>();
    private FileConfiguration playerData;
    public Set<UUID> testingPlayers = new HashSet<>();

    /**
     * Points the data file at playerdata.yml in the plugin folder. It copies a bundled resource of
     * that name when the file is absent, then parses the YAML into playerData.
     */
    public void loadPlayerData() {
        playerDataFile = new File(getDataFolder(), "playerdata.yml");
        if (!playerDataFile.exists()) {
            saveResource("playerdata.yml", false);
        }
        playerData = YamlConfiguration.loadConfiguration(playerDataFile);
    }

    @Override
    public void onEnable() {
        // The plugin is its own listener, so each @EventHandler method in this class receives
        // events from here on.
        getServer().getPluginManager().registerEvents(this, this);
        getCommand("beacongive").setExecutor(new BeaconGiveCommand());
        // An absent file is created empty, with parent folders, rather than copied from a
        // resource. If creation fails, the stack trace is printed and loading continues, and
        // loadConfiguration yields an empty configuration.
        playerDataFile = new File(getDataFolder(), "playerdata.yml");
        if (!playerDataFile.exists()) {
            playerDataFile.getParentFile().mkdirs();
            try {
                playerDataFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        playerData = YamlConfiguration.loadConfiguration(playerDataFile);

        // This order matters. playerData must be loaded before loadPlayerBeacons reads it, and
        // beacon types should be in memory before the passive task first runs at tick 0.
        loadPlayerBeacons();
        startPassiveEffectTask();

        getLogger().info("BeaconPowers enabled!");
    }

    /**
     * Writes the whole configuration back to disk. An IOException is only printed, so in-memory
     * state and the file can drift apart until the next successful save.
     */
    public void savePlayerData() {
        try {
            playerData.save(playerDataFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unknown players count as locked, because the default is false.
     */
    public boolean hasUnlockedMove2(UUID playerId) {
        return move2Unlocked.getOrDefault(playerId, false);
    }

    /**
     * Updates the file entry and the in-memory flag, then saves at once, so the unlock survives a
     * restart even without a clean disable.
     */
    public void unlockMove2(UUID playerId) {
        String uuidKey = playerId.toString();
        playerData.set(uuidKey + ".move2Unlocked", true);
        move2Unlocked.put(playerId, true);
        savePlayerData();
    }

    @EventHandler
    public void onPlayerAttack(EntityDamageByEntityEvent event) {
        // Only direct melee counts. For arrows or fireballs the damager is the projectile, not the
        // Player, so helpers are not redirected.
        if (!(event.getDamager() instanceof Player attacker)) return;
        if (!(event.getEntity() instanceof LivingEntity target)) return;

        UUID id = attacker.getUniqueId();

        // The same target goes to all three helper kinds. The type checks skip list entries of
        // another kind or that have already died.
        if (natureHelpers.containsKey(id)) {
            for (Entity helper : natureHelpers.get(id)) {
                if (helper instanceof IronGolem golem && !golem.isDead()) {
                    golem.setTarget(target);
                }
            }
        }

        if (seaHelpers.containsKey(id)) {
            for (Entity helper : seaHelpers.get(id)) {
                if (helper instanceof ElderGuardian guardian && !guardian.isDead()) {
                    guardian.setTarget(target);
                }
            }
        }

        if (illusionHelpers.containsKey(id)) {
            for (Entity helper : illusionHelpers.get(id)) {
                if (helper instanceof Enderman enderman && !enderman.isDead()) {
                    enderman.setTarget(target);
                }
            }
        }
    }

    @EventHandler
    public void onOwnerAttacked(EntityDamageByEntityEvent event) {
        // The mirror of onPlayerAttack. When the owner takes damage from a living attacker, every
        // live helper turns on that attacker, and the projectile limit applies in the same way.
        if (!(event.getEntity() instanceof Player victim)) return;
        if (!(event.getDamager() instanceof LivingEntity attacker)) return;

        UUID id = victim.getUniqueId();

        if (natureHelpers.containsKey(id)) {
            for (Entity helper : natureHelpers.get(id)) {
                if (helper instanceof IronGolem golem && !golem.isDead()) {
                    golem.setTarget(attacker);
                }
            }
        }

        if (seaHelpers.containsKey(id)) {
            for (Entity helper : seaHelpers.get(id)) {
                if (helper instanceof ElderGuardian guardian && !guardian.isDead()) {
                    guardian.setTarget(attacker);
                }
            }
        }

        if (illusionHelpers.containsKey(id)) {
            for (Entity helper : illusionHelpers.get(id)) {
                if (helper instanceof Enderman enderman && !enderman.isDead()) {
                    enderman.setTarget(attacker);
                }
            }
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        UUID id = player.getUniqueId();
        String uuidKey = id.toString();

        // The unlock flag is always refreshed from the file on join, so a value missing from the
        // file becomes false.
        move2Unlocked.put(id, playerData.getBoolean(uuidKey + ".move2Unlocked", false));
        // An in-memory type wins over the stored one. The file lookup is still evaluated as the
        // default argument, and it returns null when the player has no entry.
        String storedPower = playerBeacons.getOrDefault(id, playerData.getString(uuidKey + ".beacons"));

        if (storedPower != null) {
            playerBeacons.put(id, storedPower);
        } else {
            // A player with no type anywhere gets a random one. giveBeacon records it in
            // playerBeacons, and the next line reads it back.
            giveRandomBeacon(player);
            storedPower = playerBeacons.get(id);
        }

        // Reissues the shard when it is missing from the inventory, for example after it was lost
        // elsewhere. giveBeacon repeats the same check, so the call does nothing if the shard is
        // present.
        if (!hasBeaconItem(player, storedPower)) {
            giveBeacon(player, storedPower);
        }

        // putIfAbsent keeps a streak or unlock earned earlier in this server session across a
        // rejoin.
        ultimateUnlocked.putIfAbsent(id, false);
        killStreaks.putIfAbsent(id, 0);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Cooldowns and test mode end with the session. The beacon type, unlock flags, streak and
        // helpers stay in their maps.
        UUID id = event.getPlayer().getUniqueId();
        move1Cooldown.remove(id);
        move2Cooldown.remove(id);
        ultimateCooldown.remove(id);
        testMode.remove(id);
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        // Every beacon-like shard is removed from the drops, so it cannot be picked up by others.
        // onRespawn hands the owner's shard back.
        event.getDrops().removeIf(this::isBeaconItem);
        killStreaks.put(event.getEntity().getUniqueId(), 0);
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        UUID id = player.getUniqueId();

        // Waits 5 ticks, a quarter second at 20 ticks per second, after the respawn event. It then
        // looks up the type at that moment and gives the shard only if the inventory lacks it.
        Bukkit.getScheduler().runTaskLater(this, () -> {
            String type = playerBeacons.get(id);
            if (type != null && !hasBeaconItem(player, type)) {
                giveBeacon(player, type);
            }
        }, 5L);
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent event) {
        // Dropping the shard is blocked whatever its type, since isBeaconItem accepts any named
        // amethyst shard.
        if (isBeaconItem(event.getItemDrop().getItemStack())) {
            event.setCancelled(true);
        }
    }

    @Override
    public void onDisable() {
        // Writes every in-memory beacon type back to playerdata.yml when the plugin shuts down.
        savePlayerBeacons();
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        // getCurrentItem is the item in the clicked slot. The check only fires when that slot
        // holds a beacon shard.
        ItemStack item = event.getCurrentItem();
        if (item == null || !isBeaconItem(item)) return;

        // getInventory is the top inventory of the open view. Clicking the shard in one's own
        // inventory while one of these containers is open is cancelled too.
        InventoryType type = event.getInventory().getType();
        if (
            type == InventoryType.CHEST ||
                type == InventoryType.ENDER_CHEST ||
                type == InventoryType.SHULKER_BOX ||
                type == InventoryType.HOPPER ||
                type == InventoryType.DROPPER ||
                type == InventoryType.DISPENSER
        ) {
            event.setCancelled(true);
            player.sendMessage(ChatColor.RED + "You cannot store your Beacon of Power.");
        }
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        // getOldCursor is the stack being dragged. The drag is cancelled when the top inventory is
        // one of the listed storage types.
        ItemStack item = event.getOldCursor();
        if (item == null || !isBeaconItem(item)) return;

        InventoryType type = event.getInventory().getType();
        if (
            type == InventoryType.CHEST ||
                type == InventoryType.ENDER_CHEST ||
                type == InventoryType.SHULKER_BOX ||
                type == InventoryType.HOPPER ||
                type == InventoryType.DROPPER ||
                type == InventoryType.DISPENSER
        ) {
            event.setCancelled(true);
            Player player = (Player) event.getWhoClicked();
            player.sendMessage(ChatColor.RED + "You cannot store your Beacon of Power.");
        }
    }

    @EventHandler
    public void onDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player p)) return;
        // Flame owners take no block or entity explosion damage, including from their own
        // fireballs and from the shadow nova.
        if (event.getCause() == EntityDamageEvent.DamageCause.BLOCK_EXPLOSION ||
            event.getCause() == EntityDamageEvent.DamageCause.ENTITY_EXPLOSION) {

            UUID id = p.getUniqueId();
            String type = playerBeacons.get(id);

            if (type != null && type.equalsIgnoreCase("flame")) {
                event.setCancelled(true);
                p.sendMessage(ChatColor.RED + "You resisted the explosion!");
            }
        }
    }

    @EventHandler
    public void onKill(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof Player)) return;
        if (!(event.getDamager() instanceof Player)) return;

        Player killer = (Player) event.getDamager();
        Player victim = (Player) event.getEntity();

        if (victim.getHealth() - event.getFinalDamage() <= 0) {
            UUID id = killer.getUniqueId();
            int streak = killStreaks.getOrDefault(id, 0) + 1;
            killStreaks.put(id, streak);

            if (streak >= 5 && move2Unlocked.getOrDefault(id, false)) {
                ultimateUnlocked.put(id, true);
                killer.sendMessage(ChatColor.GOLD + "Your ultimate is ready!");
            }
        }
    }

    public void startPassiveEffectTask() {
        // Runs every 100 ticks (5 seconds) from tick 0. Each effect lasts 200 ticks, so a refresh
        // always lands before the last one runs out. The ambient flag is true and particles are
        // hidden.
        Bukkit.getScheduler().runTaskTimer(this, () -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                UUID id = player.getUniqueId();
                String beacon = playerBeacons.get(id);

                if (beacon == null) continue;

                // The type is lowercased here, unlike the exact-case switches in the ability
                // methods. Frost and illusion get nothing from this task, since frost's passive is
                // onFrostAura.
                switch (beacon.toLowerCase()) {
                    case "nature" -> {
                        player.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 200, 0, true, false));
                    }
                    case "sea" -> {
                        player.addPotionEffect(new PotionEffect(PotionEffectType.DOLPHINS_GRACE, 200, 0, true, false));
                    }
                    case "flame" -> {
                        // Clears any burning each cycle on top of Fire Resistance, so the flame
                        // owner never shows as on fire for more than 5 seconds.
                        player.setFireTicks(0);
                        player.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 200, 0, true, false));
                    }
                    case "illusion" -> {
                    }
                    case "shadow" -> {
                        player.removePotionEffect(PotionEffectType.BLINDNESS);
                        player.removePotionEffect(PotionEffectType.NAUSEA);
                    }
                    case "thunder" -> {
                        player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 200, 0, true, false));
                        player.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH, 200, 0, true, false));
                    }
                    case "wind" -> {
                        // Resets accumulated fall distance only every 5 seconds. A fall that
                        // starts and ends within one interval still hurts.
                        player.setFallDistance(0);
                    }
                }
            }
        }, 0L, 100L);
    }

    @EventHandler
    public void onFrostAura(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        UUID id = player.getUniqueId();
        if (!playerBeacons.containsKey(id)) return;

        String type = playerBeacons.get(id);
        if (!type.equalsIgnoreCase("frost")) return;

        for (Entity entity : player.getNearbyEntities(5, 5, 5)) {
            if (entity instanceof LivingEntity living && entity != player) {
                living.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 40, 0));
            }
        }
    }

    @EventHandler
    public void onGuardianTarget(EntityTargetLivingEntityEvent event) {
        // ElderGuardian is a subtype of Guardian, so this also stops elder guardians, including
        // sea helpers, from targeting a sea owner.
        if (!(event.getEntity() instanceof Guardian)) return;
        if (event.getTarget() instanceof Player player) {
            UUID id = player.getUniqueId();
            if ("sea".equalsIgnoreCase(playerBeacons.get(id))) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onWardenTarget(EntityTargetLivingEntityEvent event) {
        // Wardens ignore players whose beacon is illusion. Any other type can still be targeted.
        if (!(event.getEntity() instanceof Warden)) return;
        if (event.getTarget() instanceof Player player) {
            UUID id = player.getUniqueId();
            if ("illusion".equalsIgnoreCase(playerBeacons.get(id))) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        UUID id = player.getUniqueId();
        ItemStack item = event.getItem();
        String beacon = playerBeacons.get(id);
        int streak = killStreaks.getOrDefault(id, 0);
        // One timestamp is taken per click and used both for the cooldown comparisons and for the
        // new expiry times.
        long now = System.currentTimeMillis();

        if (item != null && item.getType() == Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE && item.hasItemMeta()) {
            ItemMeta meta = item.getItemMeta();
            // The upgrader is recognised only by this exact coloured display name on a netherite
            // upgrade template. Any template renamed to that string works.
            if (meta.hasDisplayName() && meta.getDisplayName().equals(ChatColor.GOLD + "Beacon Upgrader")) {
                // The first upgrader always unlocks Move 2. A later one unlocks the ultimate only
                // while the streak is at least 5 and it is not already unlocked. Otherwise nothing
                // is used up and only a message is sent.
                if (!hasUnlockedMove2(id)) {
                    unlockMove2(id);
                    item.setAmount(item.getAmount() - 1);
                    player.sendMessage(Component.text("You have unlocked Move 2!", NamedTextColor.GREEN));
                } else if (streak >= 5 && !ultimateUnlocked.getOrDefault(id, false)) {
                    ultimateUnlocked.put(id, true);
                    item.setAmount(item.getAmount() - 1);
                    player.sendMessage(ChatColor.LIGHT_PURPLE + "You have unlocked your Ultimate power!");
                } else {
                    player.sendMessage(ChatColor.YELLOW + "You have already unlocked Move 2.");
                }

                // The interaction is cancelled in every upgrader case, so the template is never
                // used for its normal purpose through this click.
                event.setCancelled(true);
                return;
            }
        }

        if (item == null || !isBeaconItem(item)) return;

        // Sneak plus right click is tested first, because isRightClick is also true for it.
        // Otherwise a sneaking player would fire Move 1. The power comes from playerBeacons, not
        // from the shard's name.
        if (player.isSneaking() && isRightClick(event)) {
            if (!ultimateUnlocked.getOrDefault(id, false) && !testMode.contains(id)) {
                player.sendMessage(ChatColor.RED + "Ultimate locked! Use Beacon Upgrader + 5 kill streak.");
                return;
            }
            if (now < ultimateCooldown.getOrDefault(id, 0L) && !testMode.contains(id)) {
                player.sendMessage(ChatColor.RED + "Ultimate on cooldown!");
                return;
            }
            useUltimate(player, beacon);
            // The ultimate cooldown is 2*60*1000 + 30*1000 = 150,000 ms, or two and a half
            // minutes. The unlock is then cleared, so even test-mode players lose it after a cast,
            // though test mode skips the check.
            ultimateCooldown.put(id, now + 2 * 60 * 1000 + 30 * 1000);
            ultimateUnlocked.put(id, false);
        } else if (isRightClick(event)) {
            if (now < move1Cooldown.getOrDefault(id, 0L) && !testMode.contains(id)) {
                // Remaining seconds are truncated. For example, an expiry 12,900 ms away reports
                // "12s".
                long seconds = (move1Cooldown.get(id) - now) / 1000;
                player.sendMessage(ChatColor.RED + "Move 1 on cooldown for " + seconds + "s.");
                return;
            }
            useMove1(player, beacon);
            // Both moves set a 30,000 ms cooldown. Each move has its own map, so using Move 1 does
            // not delay Move 2.
            move1Cooldown.put(id, now + 30 * 1000);
        } else if (isLeftClick(event)) {
            if (!hasUnlockedMove2(id) && !testMode.contains(id)) {
                player.sendMessage(ChatColor.RED + "Move 2 locked! Use a Beacon Upgrader.");
                return;
            }
            if (now < move2Cooldown.getOrDefault(id, 0L) && !testMode.contains(id)) {
                long seconds = (move2Cooldown.get(id) - now) / 1000;
                player.sendMessage(ChatColor.RED + "Move 2 on cooldown for " + seconds + "s.");
                return;
            }
            useMove2(player, beacon);
            move2Cooldown.put(id, now + 30 * 1000);
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // This branch handles the command named "give" with exactly "beaconupgrader <player>". The
        // target must be online, and the template is added straight to their inventory.
        if (cmd.getName().equalsIgnoreCase("give") && args.length == 2 && args[0].equalsIgnoreCase("beaconupgrader")) {
            Player target = Bukkit.getPlayer(args[1]);
            if (target == null) {
                sender.sendMessage(ChatColor.RED + "Player not found.");
                return true;
            }
            ItemStack upgrader = new ItemStack(Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE);
            ItemMeta meta = upgrader.getItemMeta();
            meta.setDisplayName(ChatColor.GOLD + "Beacon Upgrader");
            upgrader.setItemMeta(meta);
            target.getInventory().addItem(upgrader);
            return true;
        }

        if (cmd.getName().equalsIgnoreCase("beaconpowers")) {
            // Enables test mode only for the sending player. No branch here turns it off; it ends
            // when the player quits.
            if (args.length == 1 && args[0].equalsIgnoreCase("test")) {
                if (!(sender instanceof Player p)) {
                    sender.sendMessage("Only players can use this.");
                    return true;
                }
                testMode.add(p.getUniqueId());
                p.sendMessage(ChatColor.GREEN + "Test mode enabled: no cooldowns or requirements!");
                return true;
            }
        }

        if (cmd.getName().equalsIgnoreCase("heartsset")) {
            if (args.length != 2) {
                sender.sendMessage(ChatColor.RED + "Usage: /heartsset <player> <amount>");
                return true;
            }

            Player target = Bukkit.getPlayer(args[0]);
            if (target == null) {
                sender.sendMessage(ChatColor.RED + "Player not found.");
                return true;
            }

            int hearts;
            try {
                hearts = Integer.parseInt(args[1]);
            } catch (NumberFormatException e) {
                sender.sendMessage(ChatColor.RED + "Invalid number.");
                return true;
            }

            // The allowed range is 1 to 100 hearts, and each heart is 2 health points. For
            // example, 10 hearts sets max health to 20.0.
            if (hearts < 1 || hearts > 100) {
                sender.sendMessage(ChatColor.RED + "Hearts must be between 1 and 100.");
                return true;
            }

            double health = hearts * 2.0;
            target.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(health);
            // Lowering max health below current health clamps the current value. Raising it leaves
            // current health where it was, so the new hearts start empty.
            target.setHealth(Math.min(target.getHealth(), health));
            sender.sendMessage(ChatColor.GREEN + "Set " + target.getName() + "'s hearts to " + hearts + ".");
            target.sendMessage(ChatColor.GOLD + "Your hearts have been set to " + hearts + ".");
            return true;
        }

        return false;
    }

    /**
     * Tests for a beacon block item with a string "beacon_power" entry in its persistent data. The
     * shards made by giveBeacon are amethyst shards and are checked with isBeaconItem instead.
     */
    public boolean isCustomBeacon(ItemStack item) {
        if (item == null || item.getType() != Material.BEACON || !item.hasItemMeta()) return false;

        ItemMeta meta = item.getItemMeta();
        return meta.getPersistentDataContainer()
            .has(new NamespacedKey(this, "beacon_power"), PersistentDataType.STRING);
    }

    /**
     * Finds a shard for a given type by searching the display name, lowercased and with its colour
     * codes, for the type name. "flame" matches "Beacon of Everlasting Flame". Wind needs a
     * special case because its name, "Wrath of Archangel", does not contain the word. The && binds
     * tighter than ||.
     */
    private boolean hasBeaconItem(Player player, String type) {
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && isBeaconItem(item)) {
                ItemMeta meta = item.getItemMeta();
                if (meta != null && meta.hasDisplayName() &&
                    (meta.getDisplayName().toLowerCase().contains(type.toLowerCase())
                        || type.equalsIgnoreCase("wind") && meta.getDisplayName().contains("Wrath of Archangel"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void giveRandomBeacon(Player player) {
        // Picks uniformly from eight types, so each has a one-in-eight chance. A fresh Random is
        // created per call.
        String[] types = {"flame", "sea", "wind", "nature", "shadow", "frost", "thunder", "illusion"};
        String chosen = types[new Random().nextInt(types.length)];
        giveBeacon(player, chosen);
    }

    private void loadPlayerBeacons() {
        // Each top-level key must be a UUID string, or UUID.fromString throws and enabling fails.
        // Keys without a "beacons" value are skipped.
        for (String key : playerData.getKeys(false)) {
            UUID uuid = UUID.fromString(key);
            String type = playerData.getString(key + ".beacons");
            if (type != null) {
                playerBeacons.put(uuid, type);
            }
        }
    }

    private void savePlayerBeacons() {
        // Copies the whole in-memory map into the configuration, which overwrites file entries for
        // these players, then saves once.
        for (Map.Entry<UUID, String> entry : playerBeacons.entrySet()) {
            playerData.set(entry.getKey().toString() + ".beacons", entry.getValue());
        }
        try {
            playerData.save(playerDataFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void giveBeacon(Player player, String type) {
        UUID id = player.getUniqueId();
        // Returns early when a matching shard is already held. In that case it does not record the
        // type or send a message.
        if (hasBeaconItem(player, type)) return;

        // The shard's only identity is its display name. isBeaconItem and hasBeaconItem both work
        // from the name.
        ItemStack shard = new ItemStack(Material.AMETHYST_SHARD);
        ItemMeta meta = shard.getItemMeta();

        // A type missing from this switch leaves the shard without a display name, so isBeaconItem
        // would not recognise it.
        switch (type.toLowerCase()) {
            case "flame" -> meta.setDisplayName(ChatColor.RED + "Beacon of Everlasting Flame");
            case "sea" -> meta.setDisplayName(ChatColor.AQUA + "Beacon of the Sea");
            case "wind" -> meta.setDisplayName(ChatColor.WHITE + "Wrath of Archangel");
            case "nature" -> meta.setDisplayName(ChatColor.GREEN + "Beacon of Nature");
            case "shadow" -> meta.setDisplayName(ChatColor.DARK_GRAY + "Beacon of Shadow");
            case "frost" -> meta.setDisplayName(ChatColor.BLUE + "Beacon of Frost");
            case "thunder" -> meta.setDisplayName(ChatColor.YELLOW + "Beacon of Thunder");
            case "illusion" -> meta.setDisplayName(ChatColor.DARK_PURPLE + "Beacon of Illusion");
        }

        shard.setItemMeta(meta);
        player.getInventory().addItem(shard);
        // Recording the type in memory and in the file, and saving immediately, makes this the
        // single point where a player's beacon type is assigned.
        playerBeacons.put(id, type);
        playerData.set(id.toString() + ".beacons", type);
        savePlayerData();
        player.sendMessage(ChatColor.YELLOW + "You received: " + meta.getDisplayName());
    }

    /**
     * Accepts any amethyst shard that has a display name, whatever the name says. The drop, death,
     * storage and interaction rules therefore apply to every renamed amethyst shard.
     */
    private boolean isBeaconItem(ItemStack item) {
        return item != null && item.getType() == Material.AMETHYST_SHARD && item.hasItemMeta()
            && item.getItemMeta().hasDisplayName();
    }

    private boolean isRightClick(PlayerInteractEvent e) {
        return e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK;
    }

    private boolean isLeftClick(PlayerInteractEvent e) {
        return e.getAction() == Action.LEFT_CLICK_AIR || e.getAction() == Action.LEFT_CLICK_BLOCK;
    }

    /**
     * Returns the closest living entity in a cube of half-size range around the player, or null
     * when there is none. The player and the player's own sea helpers are skipped. Squared
     * distance is enough to compare.
     */
    private LivingEntity getNearestLivingEntity(Player player, double range) {
        LivingEntity nearest = null;
        double minDistance = Double.MAX_VALUE;

        for (Entity entity : player.getNearbyEntities(range, range, range)) {
            if (entity instanceof LivingEntity && entity != player &&
                !seaHelpers.getOrDefault(player.getUniqueId(), List.of()).contains(entity)) {
                double distance = player.getLocation().distanceSquared(entity.getLocation());
                if (distance < minDistance) {
                    minDistance = distance;
                    nearest = (LivingEntity) entity;
                }
            }
        }
        return nearest;
    }

    /**
     * Returns the live map, not a copy, so callers' changes show up in every listener.
     */
    public Map<UUID, String> getPlayerBeacons() {
        return playerBeacons;
    }

    public Set<UUID> getTestMode() {
        return testMode;
    }

    private void useMove1(Player p, String beacon) {
        // These case labels are exact lowercase strings, so a type stored with other casing
        // matches no case and does nothing.
        switch (beacon) {
            case "flame" -> {
                Location fireballLocation = p.getEyeLocation();
                World world = p.getWorld();
                // Location.add changes fireballLocation itself. The fireball, the particles and
                // the sound all therefore appear 2 blocks ahead of the eyes. Looking straight
                // ahead, this places them 2 blocks in front. Adding does not change yaw or pitch,
                // so the direction is the same.
                LargeFireball fireball = world.spawn(fireballLocation.add(fireballLocation.getDirection().multiply(2)), LargeFireball.class);
                fireball.setIsIncendiary(true);
                fireball.setYield(4f);
                fireball.setShooter(p);
                fireball.setDirection(fireballLocation.getDirection());
                world.spawnParticle(Particle.FLAME, fireballLocation, 30, 0.2, 0.2, 0.2, 0.01);
                world.playSound(fireballLocation, Sound.ENTITY_GHAST_SHOOT, 1f, 1f);
                p.sendMessage(ChatColor.GOLD + "You launched an explosive fireball!");
            }
            case "illusion" -> {
                p.sendMessage(ChatColor.LIGHT_PURPLE + "You summoned Phantom Clones!");
                // 3600 ticks of invisibility is 3 minutes, far longer than the clones last.
                p.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 3600, 0));
                for (int i = 0; i < 2; i++) {
                    // The two clones spawn at the player's spot and one block along z. They wear
                    // the same armour pieces as the player.
                    ArmorStand clone = p.getWorld().spawn(p.getLocation().add(0, 0, i), ArmorStand.class);
                    clone.setVisible(false);
                    clone.setGravity(true);
                    clone.setCustomName("Illusion Clone");
                    clone.setCustomNameVisible(false);
                    clone.setBasePlate(false);
                    clone.setArms(true);
                    clone.setCollidable(false);
                    clone.setInvulnerable(true);
                    clone.setCanPickupItems(false);
                    clone.setSilent(true);
                    clone.setPersistent(true);
                    clone.setMarker(false);
                    clone.getEquipment().setHelmet(p.getInventory().getHelmet());
                    clone.getEquipment().setChestplate(p.getInventory().getChestplate());
                    clone.getEquipment().setLeggings(p.getInventory().getLeggings());
                    clone.getEquipment().setBoots(p.getInventory().getBoots());

                    // Each clone chases the nearest living entity and hits it on contact
                    new BukkitRunnable() {
                        // ticks counts game ticks, 5 per run. The chase runs at 0, 5, …, 100,
                        // which is 21 runs, and the clone is removed on the run after that, at
                        // about 5.25 seconds.
                        int ticks = 0;

                        @Override
                        public void run() {
                            if (ticks > 100 || clone.isDead() || !clone.isValid()) {
                                clone.remove();
                                cancel();
                                return;
                            }

                            LivingEntity target = null;
                            double closest = Double.MAX_VALUE;
                            for (Entity e : clone.getNearbyEntities(10, 10, 10)) {
                                // The nearest living entity within 10 blocks, other than the
                                // caster, becomes the target. Armor stands are living entities, so
                                // the other clone can also qualify.
                                if (e instanceof LivingEntity le && le != p) {
                                    double dist = le.getLocation().distanceSquared(clone.getLocation());
                                    if (dist < closest) {
                                        closest = dist;
                                        target = le;
                                    }
                                }
                            }

                            if (target != null) {
                                Location from = clone.getLocation();
                                Location to = target.getLocation();
                                // Velocity is set again each run, 0.4 blocks per tick toward the
                                // target. The contact test uses the distance before this push, so
                                // a clone 1.4 blocks away hits at once.
                                Vector direction = to.toVector().subtract(from.toVector()).normalize().multiply(0.4);
                                clone.setVelocity(direction);
                                if (from.distance(to) < 1.5) {
                                    // The 8 damage is credited to the caster, so kills and the
                                    // helper listeners treat the caster as the attacker. The clone
                                    // is spent on its first hit.
                                    target.damage(8.0, p);
                                    clone.remove();
                                    cancel();
                                    return;
                                }
                            }

                            ticks += 5;
                        }
                    }.runTaskTimer(this, 0L, 5L);
                }
            }
            case "sea" -> {
                Location start = p.getEyeLocation();
                Vector direction = start.getDirection().normalize();
                double range = 30;
                double step = 1.0;

                // Steps 1 block at a time for 30 blocks from the eyes. The first living entity
                // within a 1-block box of a step is hit, and the method returns there. The sound
                // and the "unleashed" message only play when nothing is hit.
                for (double i = 0; i < range; i += step) {
                    Location point = start.clone().add(direction.clone().multiply(i));
                    p.getWorld().spawnParticle(Particle.SONIC_BOOM, point, 1, 0, 0, 0, 0);

                    for (Entity entity : p.getWorld().getNearbyEntities(point, 1.0, 1.0, 1.0)) {
                        if (entity instanceof LivingEntity && entity != p) {
                            LivingEntity target = (LivingEntity) entity;
                            target.damage(8.0, p);
                            // Clearing no-damage ticks after the hit lets the next damage land at
                            // once, without waiting out the usual invulnerability window.
                            target.setNoDamageTicks(0);
                            p.sendMessage(ChatColor.AQUA + "Your sonic boom hit " + target.getName() + "!");
                            return;
                        }
                    }
                }

                p.playSound(p.getLocation(), Sound.ENTITY_WARDEN_SONIC_BOOM, 1.0f, 1.0f);
                p.sendMessage(ChatColor.AQUA + "You unleashed a powerful sonic boom!");
            }
            case "wind" -> {
                // Replaces the player's velocity with a unit look vector times 3, a sharp launch
                // in the facing direction.
                p.setVelocity(p.getLocation().getDirection().normalize().multiply(3));
                p.getWorld().spawnParticle(Particle.CLOUD, p.getLocation(), 50);
            }
            case "shadow" -> {
                // Three skulls are launched in the same tick and direction, each with its own
                // per-tick task. The one-element array lets the anonymous Runnable read its own
                // task id, which is only known after scheduling.
                for (int i = 0; i < 3; i++) {
                    WitherSkull skull = p.launchProjectile(WitherSkull.class);
                    skull.setVelocity(p.getLocation().getDirection().normalize().multiply(2));
                    skull.setCharged(true);
                    final int[] taskId = new int[1];
                    taskId[0] = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
                        @Override
                        public void run() {
                            // The tracker stops when the skull is gone or grounded. Without this,
                            // the repeating task would run forever.
                            if (skull.isDead() || skull.isOnGround()) {
                                Bukkit.getScheduler().cancelTask(taskId[0]);
                                return;
                            }
                            skull.getWorld().spawnParticle(Particle.LARGE_SMOKE, skull.getLocation(), 5, 0.1, 0.1, 0.1, 0.01);
                            skull.getWorld().spawnParticle(Particle.SOUL_FIRE_FLAME, skull.getLocation(), 3, 0.1, 0.1, 0.1, 0.01);
                            skull.getWorld().spawnParticle(Particle.DRAGON_BREATH, skull.getLocation(), 2, 0.1, 0.1, 0.1, 0.01);
                            skull.getWorld().playSound(skull.getLocation(), Sound.ENTITY_WITHER_SHOOT, 0.5f, 1.2f);
                            // On the first living entity within 1.5 blocks, it applies 200 ticks
                            // of Wither, Slowness, Blindness and Nausea at amplifier 1, then deals
                            // 6 damage credited to the caster. The skull is then removed and its
                            // tracker cancelled.
                            for (Entity entity : skull.getNearbyEntities(1.5, 1.5, 1.5)) {
                                if (entity instanceof LivingEntity && entity != p) {
                                    LivingEntity target = (LivingEntity) entity;
                                    target.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 200, 1));
                                    target.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 200, 1));
                                    target.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 200, 1));
                                    target.addPotionEffect(new PotionEffect(PotionEffectType.NAUSEA, 200, 1));
                                    target.damage(6.0, p);
                                    skull.getWorld().spawnParticle(Particle.EXPLOSION, skull.getLocation(), 1);
                                    skull.getWorld().playSound(skull.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 1.0f, 0.8f);
                                    skull.remove();
                                    Bukkit.getScheduler().cancelTask(taskId[0]);
                                    break;
                                }
                            }
                        }
                    }, 0L, 1L);
                }
                p.sendMessage(ChatColor.DARK_GRAY + "You unleashed a volley of cursed wither skulls!");
            }
            case "thunder" -> {
                // Searches a 20-block cube. Sea helpers are excluded by getNearestLivingEntity.
                LivingEntity target = getNearestLivingEntity(p, 20);
                if (target == null) {
                    p.sendMessage(ChatColor.RED + "No target found for Thunder Strike!");
                    return;
                }
                // The lightning is a visual effect only. All damage comes from the explicit 6
                // points on the next line.
                p.getWorld().strikeLightningEffect(target.getLocation());
                target.damage(6.0, p);
                target.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 100, 10));
                // Amplifier 200 is passed as given. Like the Slowness and Weakness above it, this
                // effect lasts 100 ticks, or 5 seconds.
                target.addPotionEffect(new PotionEffect(PotionEffectType.JUMP_BOOST, 100, 200));
                target.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, 100, 1));
                p.getWorld().spawnParticle(Particle.ELECTRIC_SPARK, target.getLocation(), 50, 0.5, 1, 0.5, 0.1);
                p.getWorld().spawnParticle(Particle.LARGE_SMOKE, target.getLocation(), 20, 0.5, 0.5, 0.5, 0.05);
                p.sendMessage(ChatColor.YELLOW + "Your Thunder Strike stunned " + target.getName() + "!");
            }
            case "nature" -> {
                List<IronGolem> golems = new ArrayList<>();
                // Golems from a previous cast are removed first, so an owner never has more than
                // two from this move.
                if (natureHelpers.containsKey(p.getUniqueId())) {
                    for (Entity e : natureHelpers.get(p.getUniqueId())) {
                        if (e instanceof IronGolem oldGolem && !oldGolem.isDead()) {
                            oldGolem.remove();
                        }
                    }
                }

                for (int i = 0; i < 2; i++) {
                    IronGolem golem = (IronGolem) p.getWorld().spawnEntity(p.getLocation(), EntityType.IRON_GOLEM);
                    golem.setCustomName(ChatColor.GREEN + p.getName() + "'s Nature Golem");
                    golem.setCustomNameVisible(true);
                    golem.setPlayerCreated(true);
                    golem.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 0));
                    golem.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH, Integer.MAX_VALUE, 1));

                    // The metadata stores the owner's UUID string under "nature_helper". The owner
                    // link used by the attack listeners is the natureHelpers list.
                    golem.setMetadata("nature_helper", new FixedMetadataValue(this, p.getUniqueId().toString()));
                    golems.add(golem);

                    // Each golem removes itself after 20 × 60 = 1200 ticks, one minute, unless it
                    // has died. Its entry stays in natureHelpers until the next cast replaces the
                    // list.
                    Bukkit.getScheduler().runTaskLater(this, () -> {
                        if (!golem.isDead()) golem.remove();
                    }, 20L * 60);
                }

                natureHelpers.put(p.getUniqueId(), new ArrayList<>(golems));
                p.sendMessage(ChatColor.GREEN + "Two Nature Golems have come to your aid!");
            }
            case "frost" -> {
                p.sendMessage(ChatColor.AQUA + "You started ice skating!");
                // Every 5 ticks for 200 ticks, 40 runs in all, the block under the player's feet
                // turns to blue ice if it is air. The ice is not removed afterwards.
                new BukkitRunnable() {
                    int ticks = 0;

                    @Override
                    public void run() {
                        if (ticks >= 200) {
                            cancel();
                            return;
                        }

                        Location loc = p.getLocation().subtract(0, 1, 0);
                        if (loc.getBlock().getType().isAir()) {
                            loc.getBlock().setType(Material.BLUE_ICE);
                        }

                        ticks += 5;
                    }
                }.runTaskTimer(this, 0L, 5L);
            }
        }
    }

    private void useMove2(Player p, String beacon) {
        switch (beacon) {
            case "wind" -> {
                // Pulls the nearest living entity within 15 blocks toward the caster. Its velocity
                // is replaced by a unit vector times 2.
                Entity t = getNearestEntity(p, 15);
                if (t != null) {
                    Vector pull = p.getLocation().toVector().subtract(t.getLocation().toVector()).normalize().multiply(2);
                    t.setVelocity(pull);
                }
            }
            case "illusion" -> {
                p.getWorld().spawnParticle(Particle.LARGE_SMOKE, p.getLocation(), 50, 1.5, 1, 1.5, 0.0);
                p.getWorld().spawnParticle(Particle.END_ROD, p.getLocation(), 20, 1.5, 1, 1.5, 0.01);
                // Living entities within 4 blocks get Slowness III for 100 ticks and Blindness II
                // for 60 ticks. Only the particles mark the caster; no invisibility is applied.
                for (Entity entity : p.getNearbyEntities(4, 4, 4)) {
                    if (entity instanceof LivingEntity && entity != p) {
                        LivingEntity target = (LivingEntity) entity;
                        target.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 100, 2));
                        target.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 60, 1));
                    }
                }
                p.sendMessage(ChatColor.DARK_PURPLE + "You vanished into a misty veil!");
            }
            case "thunder" -> {
                // Amplifier 4 is Speed V, for 200 ticks (10 seconds).
                p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 200, 4));
                p.getWorld().spawnParticle(Particle.CRIT, p.getLocation(), 100, 1, 1, 1, 0.2);
                p.getWorld().playSound(p.getLocation(), Sound.ENTITY_LIGHTNING_BOLT_THUNDER, 1.0f, 1.0f);
                p.sendMessage(ChatColor.YELLOW + "You surge with thunderous speed!");
            }
            case "nature" -> {
                UUID pid = p.getUniqueId();
                // The previous pack is removed before five new wolves are spawned, so each cast
                // replaces the pack rather than adding to it.
                if (natureWolves.containsKey(pid)) {
                    for (Wolf oldWolf : natureWolves.get(pid)) {
                        if (!oldWolf.isDead()) oldWolf.remove();
                    }
                }

                List<Wolf> newWolves = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    Wolf w = (Wolf) p.getWorld().spawnEntity(p.getLocation(), EntityType.WOLF);
                    // The wolves are tamed to the caster and set angry. Strength, Resistance and
                    // Speed at amplifier 2 last 600 ticks, but the wolves stay after that.
                    w.setOwner(p);
                    w.setCustomName(ChatColor.GREEN + "Nature Wolf");
                    w.setCustomNameVisible(true);
                    w.setAdult();
                    w.setAngry(true);
                    w.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH, 600, 2));
                    w.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, 600, 2));
                    w.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 600, 2));
                    newWolves.add(w);
                }
                natureWolves.put(pid, newWolves);
                p.sendMessage(ChatColor.GREEN + "You summoned a new pack of Nature Wolves!");
            }
            case "frost" -> {
                LivingEntity target = getNearestLivingEntity(p, 5);
                if (target != null) {
                    target.sendMessage(ChatColor.AQUA + "You've been frozen by Frost Power!");
                    // Turning off AI stops mobs outright, while players, who have no AI, are held
                    // by Slowness 255 and Blindness. The scheduled task restores all three after
                    // 200 ticks, however the target's state changed in between.
                    target.setAI(false);
                    target.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 20 * 10, 0, false, false));
                    target.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 20 * 10, 255, false, false));
                    p.getWorld().spawnParticle(Particle.SNOWFLAKE, target.getLocation().add(0, 1, 0), 30, 0.5, 0.5, 0.5, 0.05);
                    p.getWorld().playSound(target.getLocation(), Sound.BLOCK_SNOW_BREAK, 1f, 1f);
                    Bukkit.getScheduler().runTaskLater(this, () -> {
                        target.setAI(true);
                        target.removePotionEffect(PotionEffectType.SLOWNESS);
                        target.removePotionEffect(PotionEffectType.BLINDNESS);
                        if (target instanceof Player playerTarget) {
                            playerTarget.sendMessage(ChatColor.GREEN + "You are no longer frozen!");
                        }
                    }, 20L * 10);
                } else {
                    p.sendMessage(ChatColor.GRAY + "No nearby entity to freeze.");
                }
            }
            case "shadow" -> {
                // The centre is fixed where the caster stood. The vortex stays put if the caster
                // moves away.
                Location center = p.getLocation();
                final int[] taskID = new int[1];
                taskID[0] = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
                    int ticks = 0;
                    @Override
                    public void run() {
                        // ticks counts runs, one every 2 game ticks. The blast comes on run 40,
                        // after 80 game ticks or 4 seconds of pulling.
                        ticks++;
                        for (Entity e : center.getWorld().getNearbyEntities(center, 6, 6, 6)) {
                            if (e instanceof LivingEntity && e != p) {
                                Vector pull = center.toVector().subtract(e.getLocation().toVector()).normalize().multiply(0.3);
                                // The pull is added to current velocity rather than replacing it,
                                // so it builds over the 40 runs.
                                e.setVelocity(e.getVelocity().add(pull));
                            }
                        }
                        center.getWorld().spawnParticle(Particle.LARGE_SMOKE, center, 20, 1, 1, 1, 0.1);
                        center.getWorld().spawnParticle(Particle.SOUL_FIRE_FLAME, center, 20, 1, 1, 1, 0.1);
                        center.getWorld().spawnParticle(Particle.DRAGON_BREATH, center, 20, 1, 1, 1, 0.1);
                        center.getWorld().playSound(center, Sound.BLOCK_BEACON_AMBIENT, 0.5f, 1.0f);
                        if (ticks >= 40) {
                            // A power-4 explosion with no fire and no block damage, credited to
                            // the caster. The knockback and 10 damage come after it, for living
                            // entities within 6 blocks of the centre.
                            center.getWorld().createExplosion(center, 4f, false, false, p);
                            center.getWorld().playSound(center, Sound.ENTITY_GENERIC_EXPLODE, 2.0f, 1.0f);
                            for (Entity e : center.getWorld().getNearbyEntities(center, 6, 6, 6)) {
                                if (e instanceof LivingEntity && e != p) {
                                    Vector kb = e.getLocation().toVector().subtract(center.toVector()).normalize().multiply(2);
                                    e.setVelocity(kb);
                                    ((LivingEntity) e).damage(10, p);
                                }
                            }
                            Bukkit.getScheduler().cancelTask(taskID[0]);
                        }
                    }
                }, 0L, 2L);
                p.sendMessage(ChatColor.DARK_PURPLE + "You unleashed Shadow Nova!");
            }
            case "sea" -> {
                World world = p.getWorld();
                Location start = p.getEyeLocation();
                Vector direction = start.getDirection().normalize();
                double waveLength = 20;
                double step = 1.0;

                // Each of the 20 points is scheduled i ticks later. The wave therefore moves 1
                // block per tick and reaches 19 blocks at tick 19.
                for (double i = 0; i < waveLength; i += step) {
                    Location point = start.clone().add(direction.clone().multiply(i));
                    Bukkit.getScheduler().runTaskLater(this, () -> {
                        world.spawnParticle(Particle.SPLASH, point, 20, 0.5, 0.5, 0.5, 0.1);
                        world.spawnParticle(Particle.BUBBLE_POP, point, 10, 0.5, 0.5, 0.5, 0.1);

                        // Each point hits every living entity within 1.5 blocks. No-damage ticks
                        // are reset, so an entity near two adjacent points takes 8 damage twice.
                        for (Entity entity : world.getNearbyEntities(point, 1.5, 1.5, 1.5)) {
                            if (entity instanceof LivingEntity && entity != p) {
                                LivingEntity hitTarget = (LivingEntity) entity;
                                hitTarget.damage(8.0, p);
                                hitTarget.setNoDamageTicks(0);
                                p.sendMessage(ChatColor.AQUA + "Your water wave hit " + hitTarget.getName() + "!");
                            }
                        }

                        // Only pure air becomes water, for 20 ticks. The revert runs only while
                        // the block is still water, so a block changed in between is left alone.
                        if (point.getBlock().getType() == Material.AIR) {
                            point.getBlock().setType(Material.WATER);
                            Bukkit.getScheduler().runTaskLater(this, () -> {
                                if (point.getBlock().getType() == Material.WATER) {
                                    point.getBlock().setType(Material.AIR);
                                }
                            }, 20L);
                        }
                    }, (long) i);
                }

                p.playSound(p.getLocation(), Sound.ITEM_TRIDENT_RIPTIDE_3, 1f, 1f);
                p.sendMessage(ChatColor.AQUA + "You unleashed a massive water wave!");
            }
            case "flame" -> {
                // Runs every 2 game ticks for 100 runs, about 10 seconds, and stops early if the
                // caster logs off. The cone follows the caster's current eyes on every run.
                new BukkitRunnable() {
                    int ticksRun = 0;
                    final int maxTicks = 100;
                    final Player player = p;

                    @Override
                    public void run() {
                        if (ticksRun >= maxTicks || !player.isOnline()) {
                            cancel();
                            return;
                        }

                        Location eyeLoc = player.getEyeLocation();
                        Vector direction = eyeLoc.getDirection().normalize();

                        // There are 19 distances from 1 to 10 in steps of 0.5, each with 5 random
                        // points. The spread is dist/3, so at 9 blocks each offset falls within
                        // ±1.5 and the cone widens with range.
                        for (double dist = 1; dist <= 10; dist += 0.5) {
                            Location basePoint = eyeLoc.clone().add(direction.clone().multiply(dist));
                            for (int i = 0; i < 5; i++) {
                                double offsetX = (Math.random() - 0.5) * (dist / 3);
                                double offsetY = (Math.random() - 0.5) * (dist / 3);
                                double offsetZ = (Math.random() - 0.5) * (dist / 3);

                                Location flamePoint = basePoint.clone().add(offsetX, offsetY, offsetZ);

                                player.getWorld().spawnParticle(Particle.SOUL_FIRE_FLAME, flamePoint, 3, 0, 0, 0, 0.02);
                                player.getWorld().spawnParticle(Particle.LARGE_SMOKE, flamePoint, 2, 0, 0, 0, 0.02);

                                for (Entity entity : player.getWorld().getNearbyEntities(flamePoint, 1, 1, 1)) {
                                    if (entity instanceof LivingEntity && entity != player) {
                                        LivingEntity target = (LivingEntity) entity;
                                        // Anything within 1 block of a flame point burns for 100
                                        // ticks. On runs where ticksRun is a multiple of 20, every
                                        // 40 game ticks, health drops by 1. Armour does not reduce
                                        // this, and an entity near several points loses 1 per
                                        // point.
                                        target.setFireTicks(100);
                                        if (ticksRun % 20 == 0) {
                                            double newHealth = target.getHealth() - 1.0;
                                            target.setHealth(Math.max(0, newHealth));
                                        }
                                    }
                                }
                            }
                        }

                        player.getWorld().playSound(player.getLocation(), Sound.ITEM_FIRECHARGE_USE, 0.5f, 1.0f);
                        ticksRun++;
                    }
                }.runTaskTimer(this, 0L, 2L);

                p.sendMessage(ChatColor.GOLD + "You unleash a blazing flamethrower!");
            }
        }
    }

    private void useUltimate(Player player, String beacon) {
        // Ultimates use the same exact-case labels as the moves. Each one anchors to the caster's
        // location at cast time.
        switch (beacon) {
            case "wind" -> {
                Location center = player.getLocation();
                player.getWorld().playSound(center, Sound.ENTITY_ENDER_DRAGON_GROWL, 1f, 1f);

                new BukkitRunnable() {
                    int ticks = 0;
                    // Runs every 2 ticks. ticks increments first, so runs 1 to 300 act, about 30
                    // seconds, and run 301 cancels.
                    public void run() {
                        ticks++;
                        if (ticks > 300) {
                            cancel();
                            return;
                        }

                        // Ten particles at heights 0 to 4.5 form a helix of radius 2. The angle
                        // depends on both tick and height, so the spiral turns over time.
                        for (double y = 0; y < 5; y += 0.5) {
                            double angle = ticks * 0.3 + y;
                            double x = Math.cos(angle) * 2;
                            double z = Math.sin(angle) * 2;
                            center.getWorld().spawnParticle(Particle.CLOUD, center.clone().add(x, y, z), 0);
                        }

                        // The search box is 9 wide and 5 tall. Velocity is replaced by the 0.3
                        // pull each run. Damage is 12 within 5 blocks and 6 within 9. Corners of
                        // the box lie beyond 9 blocks and are pulled but not hurt.
                        for (Entity e : center.getWorld().getNearbyEntities(center, 9, 5, 9)) {
                            if (e == player || !(e instanceof LivingEntity)) continue;

                            Vector pull = center.toVector().subtract(e.getLocation().toVector()).normalize().multiply(0.3);
                            e.setVelocity(pull);

                            double dist = e.getLocation().distance(center);
                            if (dist <= 5) {
                                ((LivingEntity) e).damage(12, player);
                            } else if (dist <= 9) {
                                ((LivingEntity) e).damage(6, player);
                            }
                        }
                    }
                }.runTaskTimer(this, 0L, 2L);

                player.getWorld().spawnParticle(Particle.CLOUD, player.getLocation(), 200, 5, 5, 5, 0.1);
                player.sendMessage(ChatColor.WHITE + "You unleashed the Tornado!");
            }
            case "illusion" -> {
                Location illusionCenter = player.getLocation();

                int radius = 6;
                int height = 12;
                Map<Location, Material> domeBlocks = new HashMap<>();

                for (int y = 0; y <= height; y++) {
                    // The layer radius shrinks by a cosine from 6 at the base to near 0 at the
                    // top, forming a dome. At y=6 it is 6·cos(π/4) ≈ 4.24.
                    double layerRadius = radius * Math.cos(((double) y / height) * (Math.PI / 2));
                    // 32 angles per layer. Only air is replaced, and its block location is
                    // recorded with AIR as the value to restore.
                    for (double angle = 0; angle < 2 * Math.PI; angle += Math.PI / 16) {
                        double x = Math.cos(angle) * layerRadius;
                        double z = Math.sin(angle) * layerRadius;
                        Location blockLoc = illusionCenter.clone().add(x, y, z);
                        if (blockLoc.getBlock().getType().isAir()) {
                            blockLoc.getBlock().setType(Material.SCULK);
                            domeBlocks.put(blockLoc.getBlock().getLocation(), Material.AIR);
                        }
                    }
                }

                // A 13 × 13 floor at the centre's height. Grass or air becomes sculk catalyst, and
                // the original type is recorded. Ring blocks already turned to sculk by the dome
                // are neither grass nor air, so they stay sculk.
                for (int x = -radius; x <= radius; x++) {
                    for (int z = -radius; z <= radius; z++) {
                        Location floor = illusionCenter.clone().add(x, 0, z);
                        Material type = floor.getBlock().getType();
                        if (type == Material.GRASS_BLOCK || type.isAir()) {
                            floor.getBlock().setType(Material.SCULK_CATALYST);
                            domeBlocks.put(floor.getBlock().getLocation(), type);
                        }
                    }
                }

                World world = illusionCenter.getWorld();
                List<BlockDisplay> decorations = new ArrayList<>();
                decorations.add(world.spawn(illusionCenter.clone().add(1, 1, 0), BlockDisplay.class));
                decorations.add(world.spawn(illusionCenter.clone().add(-1, 1, 0), BlockDisplay.class));
                decorations.add(world.spawn(illusionCenter.clone().add(0, 1, 1), BlockDisplay.class));
                decorations.add(world.spawn(illusionCenter.clone().add(0, 1, -1), BlockDisplay.class));

                // Indices follow the insertion order above. Three displays show sculk sensors and
                // the one at -z shows a shrieker.
                decorations.get(0).setBlock(Material.SCULK_SENSOR.createBlockData());
                decorations.get(1).setBlock(Material.SCULK_SENSOR.createBlockData());
                decorations.get(2).setBlock(Material.SCULK_SENSOR.createBlockData());
                decorations.get(3).setBlock(Material.SCULK_SHRIEKER.createBlockData());

                List<LivingEntity> illusionHelperList = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    Enderman ender = (Enderman) world.spawnEntity(
                        illusionCenter.clone().add(Math.random() * 4 - 2, 1, Math.random() * 4 - 2),
                        EntityType.ENDERMAN
                    );
                    ender.setCustomName(ChatColor.DARK_PURPLE + player.getName() + "'s Illusion Guardian");
                    ender.setCustomNameVisible(true);
                    ender.setPersistent(true);
                    illusionHelperList.add(ender);
                }

                // Registering the endermen lets the attack listeners aim them at the owner's
                // targets and attackers until the cleanup task removes the entry.
                illusionHelpers.put(player.getUniqueId(), illusionHelperList);

                // Living entities in the dome's box, other than the caster, get four debuffs for
                // 300 ticks. The five endermen just spawned are inside that box too.
                for (Entity entity : world.getNearbyEntities(illusionCenter, radius, height, radius)) {
                    if (entity instanceof LivingEntity le && !le.equals(player)) {
                        le.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 300, 1));
                        le.addPotionEffect(new PotionEffect(PotionEffectType.NAUSEA, 300, 1));
                        le.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 300, 1));
                        le.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, 300, 1));
                    }
                }

                Bukkit.getScheduler().runTaskLater(this, () -> {
                    for (Location loc : domeBlocks.keySet()) {
                        // Restores a block only if it is still sculk or catalyst, so a block
                        // changed during the 300 ticks keeps its new type.
                        if (loc.getBlock().getType() == Material.SCULK || loc.getBlock().getType() == Material.SCULK_CATALYST) {
                            loc.getBlock().setType(domeBlocks.get(loc));
                        }
                    }

                    decorations.forEach(Entity::remove);
                    for (LivingEntity ender : illusionHelperList) {
                        if (!ender.isDead()) {
                            ender.remove();
                        }
                    }
                    illusionHelpers.remove(player.getUniqueId());

                    player.sendMessage(ChatColor.DARK_PURPLE + "Your Phantom Realm has faded...");
                }, 300L);

                player.sendMessage(ChatColor.DARK_PURPLE + "You summoned the Phantom Realm!");
            }
            case "thunder" -> {
                final Location domainCenter = player.getLocation();
                final int stormDuration = 300;
                final int stormInterval = 10;
                final int[] stormTask = new int[1];

                // The one-element array holds the task id so the Runnable can cancel itself.
                // ticksRun advances by the 10-tick interval, so it counts game ticks.
                stormTask[0] = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
                    int ticksRun = 0;

                    @Override
                    public void run() {
                        // The last run, at ticksRun 300, strikes every living entity within 10
                        // blocks for 8 damage, then cancels.
                        if (ticksRun >= stormDuration) {
                            for (Entity e : player.getWorld().getNearbyEntities(domainCenter, 10, 10, 10)) {
                                if (e instanceof LivingEntity && e != player) {
                                    player.getWorld().strikeLightningEffect(e.getLocation());
                                    ((LivingEntity) e).damage(8.0, player);
                                }
                            }

                            Bukkit.getScheduler().cancelTask(stormTask[0]);
                            return;
                        }

                        for (double angle = 0; angle < 2 * Math.PI; angle += Math.PI / 16) {
                            double x = Math.cos(angle) * 10;
                            double z = Math.sin(angle) * 10;
                            Location particleLoc = domainCenter.clone().add(x, 0, z);

                            player.getWorld().spawnParticle(Particle.CLOUD, particleLoc, 2, 0.2, 0.2, 0.2, 0.0);
                            player.getWorld().spawnParticle(Particle.CRIT, particleLoc, 1, 0.2, 0.2, 0.2, 0.0);
                            player.getWorld().spawnParticle(Particle.ELECTRIC_SPARK, particleLoc, 2, 0.2, 0.2, 0.2, 0.0);
                        }

                        // ticksRun takes the values 0, 10, 20 and so on, so a random target is
                        // struck every third run. That gives ten strikes, at 0, 30, …, 270, before
                        // the final volley.
                        if (ticksRun % 30 == 0) {
                            List<LivingEntity> targets = new ArrayList<>();
                            for (Entity e : player.getWorld().getNearbyEntities(domainCenter, 10, 10, 10)) {
                                if (e instanceof LivingEntity && e != player) {
                                    targets.add((LivingEntity) e);
                                }
                            }

                            if (!targets.isEmpty()) {
                                // Math.random() times the size, cast to int, gives a uniform index
                                // from 0 to size − 1.
                                LivingEntity target = targets.get((int) (Math.random() * targets.size()));
                                player.getWorld().strikeLightningEffect(target.getLocation());
                                target.damage(8.0, player);
                            }
                        }

                        ticksRun += stormInterval;
                    }
                }, 0L, stormInterval);

                player.sendMessage(ChatColor.YELLOW + "\u26a1 You summon a Thunderstorm Domain! \u26a1");
            }
            case "nature" -> {
                Location center = player.getLocation();
                World w = player.getWorld();
                new BukkitRunnable() {
                    int ticksRun = 0;
                    final int durationTicks = 300;
                    final int intervalTicks = 10;

                    @Override
                    public void run() {
                        // ticksRun counts game ticks in steps of 10. The cage lasts 30 runs, about
                        // 15 seconds, and deals no damage.
                        if (ticksRun >= durationTicks) {
                            cancel();
                            return;
                        }

                        for (int x = -2; x <= 2; x++) {
                            for (int y = 0; y <= 3; y++) {
                                for (int z = -2; z <= 2; z++) {
                                    // Keeps only the shell of a 5 × 4 × 5 box: the side walls,
                                    // floor and ceiling. The interior points are skipped.
                                    if (Math.abs(x) == 2 || Math.abs(z) == 2 || y == 0 || y == 3) {
                                        Location loc = center.clone().add(x, y, z);
                                        w.spawnParticle(Particle.BLOCK, loc, 10, 0.1, 0.1, 0.1, Material.OAK_LEAVES.createBlockData());
                                        w.spawnParticle(Particle.HAPPY_VILLAGER, loc, 2, 0.2, 0.2, 0.2, 0.01);
                                    }
                                }
                            }
                        }

                        for (Entity e : w.getNearbyEntities(center, 5, 5, 5)) {
                            if (e instanceof LivingEntity && e != player) {
                                // Velocity is replaced each run by a 0.2 pull toward the centre,
                                // which holds entities in place rather than speeding them up.
                                Vector pull = center.toVector().subtract(e.getLocation().toVector()).normalize().multiply(0.2);
                                e.setVelocity(pull);
                            }
                        }

                        ticksRun += intervalTicks;
                    }
                }.runTaskTimer(this, 0L, 10L);
                player.sendMessage(ChatColor.GREEN + "Nature's grasp traps your enemies!");
            }
            case "shadow" -> {
                player.sendMessage(ChatColor.DARK_PURPLE + "You unleashed the Shadow Tornado!");
                final Location tornadoCenter = player.getLocation();

                new BukkitRunnable() {
                    int ticks = 0;

                    @Override
                    public void run() {
                        // ticks counts runs, one every 5 game ticks, so the storm lasts 300 runs,
                        // or 1500 game ticks.
                        if (ticks >= 300) {
                            cancel();
                            return;
                        }

                        tornadoCenter.getWorld().spawnParticle(Particle.DRAGON_BREATH, tornadoCenter, 100, 4, 4, 4, 0.1);
                        tornadoCenter.getWorld().spawnParticle(Particle.SOUL, tornadoCenter, 100, 4, 4, 4, 0.1);

                        for (Entity entity : tornadoCenter.getWorld().getNearbyEntities(tornadoCenter, 9, 9, 9)) {
                            if (entity instanceof LivingEntity && entity != player) {
                                double distance = entity.getLocation().distance(tornadoCenter);
                                // Damage is 12 within 5 blocks and 6 within 9, with no source
                                // entity, so the caster is not credited.
                                if (distance <= 5) {
                                    ((LivingEntity) entity).damage(12);
                                } else if (distance <= 9) {
                                    ((LivingEntity) entity).damage(6);
                                }

                                Vector pull = tornadoCenter.toVector().subtract(entity.getLocation().toVector()).normalize().multiply(0.5);
                                entity.setVelocity(pull);
                            }
                        }

                        ticks++;
                    }
                }.runTaskTimer(this, 0L, 5L);
            }
            case "flame" -> {
                Location flameCenter = player.getLocation();

                // Thirty fireballs, one every 5 ticks, over 145 ticks. Each spawns 10 blocks above
                // a random point within ±5 on x and z of the cast spot and heads straight down.
                for (int i = 0; i < 30; i++) {
                    Bukkit.getScheduler().runTaskLater(this, () -> {
                        Location fireballLoc = flameCenter.clone().add(
                            (Math.random() - 0.5) * 10,
                            10,
                            (Math.random() - 0.5) * 10
                        );

                        player.getWorld().spawnParticle(Particle.FLAME, fireballLoc, 100, 1, 1, 1, 0.05);
                        player.getWorld().spawnParticle(Particle.LAVA, fireballLoc, 50, 0.5, 0.5, 0.5, 0.02);
                        player.getWorld().playSound(fireballLoc, Sound.ENTITY_BLAZE_SHOOT, 1.0f, 0.8f);

                        LargeFireball fireball = player.getWorld().spawn(fireballLoc, LargeFireball.class);
                        fireball.setIsIncendiary(true);
                        fireball.setYield(3.0f);
                        fireball.setShooter(player);
                        fireball.setDirection(new Vector(0, -1, 0));
                    }, i * 5L);
                }
                player.sendMessage(ChatColor.GOLD + "You unleashed the Rain of Fire!");
            }
            case "sea" -> {
                final Location whirlpoolCenter = player.getLocation();
                final int durationTicks = 300;
                final int intervalTicks = 10;

                List<LivingEntity> guardians = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    // Five elder guardians spawn at the caster's spot. They are persistent and
                    // kept when far away, with Resistance and Strength for 999,999 ticks. The
                    // owner's UUID string is stored as "sea_helper" metadata.
                    ElderGuardian guardian = (ElderGuardian) player.getWorld().spawnEntity(player.getLocation(), EntityType.ELDER_GUARDIAN);
                    guardian.setCustomName(ChatColor.AQUA + player.getName() + "'s Sea Guardian");
                    guardian.setCustomNameVisible(true);
                    guardian.setRemoveWhenFarAway(false);
                    guardian.setPersistent(true);
                    guardian.setAI(true);
                    guardian.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, 999999, 1));
                    guardian.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH, 999999, 1));
                    guardian.setMetadata("sea_helper", new FixedMetadataValue(this, player.getUniqueId().toString()));

                    guardians.add(guardian);
                }

                // This list is also the exclusion list in getNearestLivingEntity, so the guardians
                // are never chosen as each other's targets.
                seaHelpers.put(player.getUniqueId(), guardians);

                final int[] taskId = new int[1];
                taskId[0] = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
                    int ticksRun = 0;

                    @Override
                    public void run() {
                        // ticksRun counts game ticks in steps of 10. After 300, the task cancels
                        // and removes every guardian in this cast's list.
                        if (ticksRun >= durationTicks) {
                            Bukkit.getScheduler().cancelTask(taskId[0]);
                            for (Entity helper : guardians) {
                                helper.remove();
                            }
                            return;
                        }

                        for (double angle = 0; angle < 2 * Math.PI; angle += Math.PI / 16) {
                            // ticksRun is always a multiple of 10, so ticksRun % 20 is 0 or 10.
                            // The ring alternates between radius 3.0 and 4.0, which makes it
                            // pulse.
                            double radius = 3 + (ticksRun % 20) * 0.1;
                            double x = Math.cos(angle) * radius;
                            double z = Math.sin(angle) * radius;
                            Location particleLoc = whirlpoolCenter.clone().add(x, 0, z);

                            player.getWorld().spawnParticle(Particle.SPLASH, particleLoc, 5, 0.1, 0.1, 0.1, 0.0);
                            player.getWorld().spawnParticle(Particle.BUBBLE, particleLoc, 3, 0.1, 0.1, 0.1, 0.0);
                            player.getWorld().spawnParticle(Particle.SOUL, particleLoc, 2, 0.1, 0.1, 0.1, 0.0);
                            player.getWorld().spawnParticle(Particle.CLOUD, particleLoc, 2, 0.1, 0.1, 0.1, 0.0);
                        }

                        for (Entity entity : player.getWorld().getNearbyEntities(whirlpoolCenter, 6, 6, 6)) {
                            if (entity instanceof LivingEntity && entity != player) {
                                Vector pull = whirlpoolCenter.toVector().subtract(entity.getLocation().toVector()).normalize().multiply(0.4);
                                // The pull is added to current velocity. Damage of 4 lands on
                                // every other run, when ticksRun is a multiple of 20.
                                entity.setVelocity(entity.getVelocity().add(pull));

                                if (ticksRun % 20 == 0) {
                                    ((LivingEntity) entity).damage(4.0, player);
                                }
                            }
                        }

                        for (Entity helper : guardians) {
                            if (helper instanceof ElderGuardian guardian) {
                                // All guardians get the same target, the living entity nearest the
                                // caster within 10 blocks. The lookup is repeated per guardian,
                                // and with no one in range their current targets stay.
                                LivingEntity target = getNearestLivingEntity(player, 10);
                                if (target != null) {
                                    guardian.setTarget(target);
                                }
                            }
                        }

                        ticksRun += intervalTicks;
                    }
                }, 0L, intervalTicks);

                player.sendMessage(ChatColor.AQUA + "You summoned a mighty whirlpool with Sea Guardians!");
            }
            case "frost" -> {
                player.sendMessage(ChatColor.DARK_PURPLE + "You unleashed the Snow Blizard!");
                final Location blizardCenter = player.getLocation();

                new BukkitRunnable() {
                    int ticks = 0;

                    @Override
                    public void run() {
                        // Same timing and damage as the shadow tornado: 300 runs every 5 ticks, 12
                        // or 6 unattributed damage by distance, and a 0.5 pull that replaces
                        // velocity.
                        if (ticks >= 300) {
                            cancel();
                            return;
                        }

                        blizardCenter.getWorld().spawnParticle(Particle.SNOWFLAKE, blizardCenter, 500, 4, 4, 4, 0.1);
                        blizardCenter.getWorld().spawnParticle(Particle.ITEM_SNOWBALL, blizardCenter, 100, 4, 4, 4, 0.1);
                        blizardCenter.getWorld().spawnParticle(Particle.SNEEZE, blizardCenter, 500, 4, 4, 4, 0.1);

                        for (Entity entity : blizardCenter.getWorld().getNearbyEntities(blizardCenter, 9, 9, 9)) {
                            if (entity instanceof LivingEntity && entity != player) {
                                double distance = entity.getLocation().distance(blizardCenter);
                                if (distance <= 5) {
                                    ((LivingEntity) entity).damage(12);
                                } else if (distance <= 9) {
                                    ((LivingEntity) entity).damage(6);
                                }

                                Vector pull = blizardCenter.toVector().subtract(entity.getLocation().toVector()).normalize().multiply(0.5);
                                entity.setVelocity(pull);
                            }
                        }

                        ticks++;
                    }
                }.runTaskTimer(this, 0L, 5L);
            }
        }
    }

    /**
     * Like getNearestLivingEntity, but compares true distances and does not skip sea helpers.
     * Returns null when no living entity is within range.
     */
    private Entity getNearestEntity(Player p, double range) {
        Entity nearest = null;
        double dist = Double.MAX_VALUE;
        for (Entity e : p.getNearbyEntities(range, range, range)) {
            if (e instanceof LivingEntity && e != p) {
                double d = p.getLocation().distance(e.getLocation());
                if (d < dist) {
                    dist = d;
                    nearest = e;
                }
            }
        }
        return nearest;
    }
}
