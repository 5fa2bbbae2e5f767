// Stand-in for the Paper server API (not the real server): an entity is about to take damage.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageEvent extends EntityEvent {
    public enum DamageCause {
        BLOCK_EXPLOSION, CUSTOM, ENTITY_ATTACK, ENTITY_EXPLOSION
    }

    private final DamageCause cause;
    private final double damage;

    public EntityDamageEvent(Entity entity, DamageCause cause, double damage) {
        super(entity);
        this.cause = cause;
        this.damage = damage;
    }

    public DamageCause getCause() {
        return cause;
    }

    // The stand-in has no armour or resistance, so the final damage is the damage.
    public double getFinalDamage() {
        return damage;
    }
}
