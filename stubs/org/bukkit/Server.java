// Stand-in for the Paper server API (not the real server): the server. It loads the plug-in that plugin.yml
// names, keeps one world and its players, and ticks the scheduler and the world. Its host actions (a player
// joins, clicks, attacks, ...) are what the console and the tests call.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.attribute.Attribute;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryInteractEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File folder;
    private final World world = new World();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandSender console = new CommandSender();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> knownPlayers = new HashMap<>();
    private final List<Player> onlinePlayers = new ArrayList<>();

    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    // Creates the main class that plugin.yml names, hands it its folder and commands, and enables it.
    @SuppressWarnings("unchecked")
    public void start() throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        ((Map<String, Map<String, String>>) description.get("commands")).forEach((command, properties) ->
            commands.put(command, new PluginCommand(command, properties.get("usage"), plugin)));
        pluginManager.getPlugins().add(plugin);
        // onLoad is never called here before onEnable, though Bukkit calls it; the commands are
        // put in place first so that getPluginCommand finds them during onEnable.
        plugin.onEnable();
    }

    /**
     * Calls onDisable alone; nothing here cancels the plug-in's tasks or unregisters its
     * listeners, as Bukkit's shutdown does.
     */
    public void stop() {
        pluginManager.getPlugins().forEach(Plugin::onDisable);
    }

    public World getWorld() {
        return world;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /**
     * The live list that join and quit change, and callers can change it too; Bukkit hands out an
     * unmodifiable view instead.
     */
    public List<Player> getOnlinePlayers() {
        return onlinePlayers;
    }

    /**
     * Only a full name matches here, case ignored; Bukkit's getPlayer also accepts the start of a
     * name when one online player fits it best.
     */
    public Player getPlayer(String name) {
        return onlinePlayers.stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /**
     * Only a name declared under commands in plugin.yml is found, after lower-casing; the aliases
     * and the plug-in-name prefix that Bukkit's command map accepts are not.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // A player by name, or any entity by the number that list() shows.
    public Entity entity(String reference) {
        Player player = getPlayer(reference);
        return player != null ? player : world.getEntities().stream()
            .filter(entity -> String.valueOf(entity.getEntityId()).equals(reference)).findFirst()
            .orElseThrow(() -> new IllegalArgumentException("No such player or entity: " + reference));
    }

    // A new player appears at 0 64 0, facing +z; one who comes back keeps his place and inventory.
    public Player join(String name) {
        Player known = knownPlayers.get(name.toLowerCase(Locale.ROOT));
        Player player = known != null ? world.addEntity(known, known.getLocation()) : world.addEntity(new Player(name), spawnPoint());
        knownPlayers.put(name.toLowerCase(Locale.ROOT), player);
        onlinePlayers.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(String name) {
        Player player = (Player) entity(name);
        pluginManager.callEvent(new PlayerQuitEvent(player));
        onlinePlayers.remove(player);
        world.getEntities().remove(player);
    }

    public void click(String name, int slot, boolean left, boolean sneak) {
        Player player = (Player) entity(name);
        player.getInventory().setHeldItemSlot(slot);
        player.setSneaking(sneak);
        Action action = left ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR;
        pluginManager.callEvent(new PlayerInteractEvent(player, action, player.getInventory().getItemInMainHand()));
    }

    public void attack(String attacker, String victim, double damage) {
        ((LivingEntity) entity(victim)).damage(damage, entity(attacker));
    }

    public void move(String name, Location to) {
        Player player = (Player) entity(name);
        // The event carries no from and to here, and a cancelled move simply never happens; Bukkit
        // instead sends the player back to where he came from.
        if (!pluginManager.callEvent(new PlayerMoveEvent(player)).isCancelled()) {
            player.teleport(to);
        }
    }

    public void drop(String name, int slot) {
        Player player = (Player) entity(name);
        ItemStack stack = player.getInventory().getItem(slot);
        if (stack == null) {
            return;
        }
        player.getInventory().setItem(slot, null);
        Item item = world.dropItem(player.getLocation(), stack);
        if (pluginManager.callEvent(new PlayerDropItemEvent(player, item)).isCancelled()) {
            item.remove();
            player.getInventory().setItem(slot, stack);
        }
    }

    // Clicks, or drags, the item of a slot into an open container of that type; it moves unless cancelled.
    public Inventory store(String name, int slot, InventoryType type, boolean drag) {
        Player player = (Player) entity(name);
        ItemStack stack = player.getInventory().getItem(slot);
        Inventory container = new Inventory(type);
        InventoryInteractEvent event = drag ? new InventoryDragEvent(player, container, stack)
            : new InventoryClickEvent(player, container, stack);
        if (!pluginManager.callEvent(event).isCancelled()) {
            container.addItem(stack);
            player.getInventory().setItem(slot, null);
        }
        return container;
    }

    public void respawn(String name) {
        Player player = (Player) entity(name);
        player.setHealth(player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
        player.teleport(spawnPoint());
        pluginManager.callEvent(new PlayerRespawnEvent(player));
    }

    public Entity spawn(EntityType type, double x, double y, double z) {
        return world.spawnEntity(new Location(world, x, y, z), type);
    }

    public void target(String mob, String target) {
        ((Mob) entity(mob)).setTarget((LivingEntity) entity(target));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
            world.tick();
        }
    }

    public String list() {
        StringBuilder out = new StringBuilder();
        for (Entity entity : world.getEntities()) {
            out.append('#').append(entity.getEntityId()).append(' ').append(entity.getType()).append(" \"")
                .append(ChatColor.stripColor(entity.getName())).append("\" at ").append(entity.getLocation());
            if (entity instanceof LivingEntity living) {
                out.append(String.format(" health %.1f effects %s", living.getHealth(), living.getActivePotionEffects()));
            }
            if (entity instanceof Mob mob && mob.getTarget() != null) {
                out.append(" target ").append(mob.getTarget().getName());
            }
            if (entity instanceof Item item) {
                out.append(' ').append(item.getItemStack());
            }
            out.append('\n');
        }
        for (Player player : onlinePlayers) {
            out.append(player.getName()).append("'s inventory:");
            ItemStack[] contents = player.getInventory().getContents();
            for (int slot = 0; slot < contents.length; slot++) {
                if (contents[slot] != null) {
                    out.append(' ').append(slot).append(": ").append(contents[slot]).append(';');
                }
            }
            out.append('\n');
        }
        return out.toString();
    }

    private Location spawnPoint() {
        return new Location(world, 0, 64, 0);
    }
}
