// Stand-in for the Paper server API (not the real server): an entity of the world. Each tick it moves by its
// velocity, which then fades. Flags that only the game's AI or renderer would read are taken and ignored.
package org.bukkit.entity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;

public class Entity extends CommandSender {
    private static int lastId;

    private final int id = ++lastId;
    private final Map<String, FixedMetadataValue> metadata = new HashMap<>();
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private String customName;
    private boolean removed;
    private boolean invulnerable;
    private int fireTicks;
    private float fallDistance;

    public int getEntityId() {
        return id;
    }

    public EntityType getType() {
        return EntityType.fromClass(getClass());
    }

    @Override
    public String getName() {
        return customName != null ? customName : Arrays.stream(getType().name().split("_"))
            .map(word -> word.charAt(0) + word.substring(1).toLowerCase()).collect(Collectors.joining(" "));
    }

    // Only players are told anything.
    @Override
    public void sendMessage(String message) {
        if (this instanceof Player) {
            super.sendMessage(message);
        }
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Moves at once and returns nothing; Bukkit's teleport returns a boolean and, for a player,
     * fires a teleport event that can stop it.
     */
    public void teleport(Location location) {
        this.location = location.clone();
    }

    public Vector getVelocity() {
        return velocity.clone();
    }

    public void setVelocity(Vector velocity) {
        if (!Double.isFinite(velocity.getX() + velocity.getY() + velocity.getZ())) {
            throw new IllegalArgumentException("Velocity is not finite: " + velocity);
        }
        this.velocity = velocity.clone();
    }

    /**
     * Ground here is only a non-air block 0.05 below the location's point; Bukkit reports the
     * game's own on-ground flag.
     */
    public boolean isOnGround() {
        return !location.clone().subtract(0, 0.05, 0).getBlock().getType().isAir();
    }

    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> nearby = getWorld().getNearbyEntities(location, x, y, z);
        nearby.remove(this);
        return nearby;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setMetadata(String key, FixedMetadataValue value) {
        metadata.put(key, value);
    }

    public void remove() {
        removed = true;
        getWorld().getEntities().remove(this);
    }

    public boolean isDead() {
        return removed;
    }

    public boolean isValid() {
        return !isDead();
    }

    public int getFireTicks() {
        return fireTicks;
    }

    public void setFireTicks(int fireTicks) {
        this.fireTicks = fireTicks;
    }

    public float getFallDistance() {
        return fallDistance;
    }

    public void setFallDistance(float fallDistance) {
        this.fallDistance = fallDistance;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public void setCustomNameVisible(boolean visible) {
    }

    public void setSilent(boolean silent) {
    }

    public void setPersistent(boolean persistent) {
    }

    public void setGravity(boolean gravity) {
    }

    public void tick() {
        location.add(velocity);
        velocity.multiply(0.9);
    }
}
