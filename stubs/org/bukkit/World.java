// Stand-in for the Paper server API (not the real server): one world of entities and blocks. Entities are
// points with a 1.8-block-tall box; velocity is the only physics. Lightning, particles and sounds show nothing.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;

public class World {
    private final List<Entity> entities = new ArrayList<>();
    private final Map<List<Integer>, Material> blocks = new HashMap<>();

    /**
     * The live list itself, which spawning, remove and quit change; Bukkit returns a fresh copy.
     */
    public List<Entity> getEntities() {
        return entities;
    }

    public <T extends Entity> T spawn(Location location, Class<T> type) {
        try {
            return addEntity(type.getDeclaredConstructor().newInstance(), location);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot spawn " + type.getSimpleName(), e);
        }
    }

    public Entity spawnEntity(Location location, EntityType type) {
        return spawn(location, type.getEntityClass());
    }

    public <T extends Entity> T addEntity(T entity, Location location) {
        entity.teleport(location);
        entities.add(entity);
        return entity;
    }

    public Item dropItem(Location location, ItemStack stack) {
        Item item = spawn(location, Item.class);
        item.setItemStack(stack);
        return item;
    }

    public List<Entity> getNearbyEntities(Location center, double x, double y, double z) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            Location l = entity.getLocation();
            if (Math.abs(l.getX() - center.getX()) <= x && Math.abs(l.getZ() - center.getZ()) <= z
                && l.getY() <= center.getY() + y && l.getY() + 1.8 >= center.getY() - y) {
                found.add(entity);
            }
        }
        return found;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, blocks, x, y, z);
    }

    // Damages the living entities within twice the power, the source aside, less with distance.
    public boolean createExplosion(Location center, float power, boolean setFire, boolean breakBlocks, Entity source) {
        double reach = power * 2.0;
        for (Entity entity : getNearbyEntities(center, reach, reach, reach)) {
            double impact = 1 - entity.getLocation().distance(center) / reach;
            if (entity != source && entity instanceof LivingEntity living && impact > 0) {
                DamageCause cause = source == null ? DamageCause.BLOCK_EXPLOSION : DamageCause.ENTITY_EXPLOSION;
                living.damage((impact * impact + impact) * 7 * power + 1, source, cause);
            }
        }
        return true;
    }

    public void strikeLightningEffect(Location location) {
    }

    public void spawnParticle(Particle particle, Location location, int count) {
    }

    public void spawnParticle(Particle particle, Location location, int count, double dx, double dy, double dz, double extra) {
    }

    public <T> void spawnParticle(Particle particle, Location location, int count, double dx, double dy, double dz, T data) {
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    void tick() {
        for (Entity entity : new ArrayList<>(entities)) {
            entity.tick();
        }
    }
}
