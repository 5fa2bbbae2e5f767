// Stand-in for the Paper server API (not the real server): an entity is about to take damage from another.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent {
    private final Entity damager;

    public EntityDamageByEntityEvent(Entity damager, Entity entity, DamageCause cause, double damage) {
        super(entity, cause, damage);
        this.damager = damager;
    }

    public Entity getDamager() {
        return damager;
    }
}
