// Stand-in for the Paper server API (not the real server): an entity with health and potion effects. Damage
// fires an EntityDamageEvent (EntityDamageByEntityEvent with a source); at 0 health the entity dies.
package org.bukkit.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 * The attribute given is ignored: every attribute returns the same max-health instance, while the
 * Bukkit API returns the instance for the attribute asked for.
 */
public class LivingEntity extends Entity {
    private final AttributeInstance maxHealth = new AttributeInstance(getType().getMaxHealth());
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    private final EntityEquipment equipment = new EntityEquipment();
    private double health = maxHealth.getValue();
    private boolean ai = true;

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        if (health < 0 || health > maxHealth.getValue()) {
            throw new IllegalArgumentException("Health must be between 0 and " + maxHealth.getValue() + ", not " + health);
        }
        boolean wasDead = isDead();
        this.health = health;
        if (health <= 0 && !wasDead) {
            die();
        }
    }

    protected void die() {
        remove();
    }

    @Override
    public boolean isDead() {
        return super.isDead() || health <= 0;
    }

    /**
     * Each attribute gives the max-health instance in this stub, where Bukkit gives that
     * attribute's own instance.
     */
    public AttributeInstance getAttribute(Attribute attribute) {
        return maxHealth;
    }

    public void damage(double amount) {
        damage(amount, null, DamageCause.CUSTOM);
    }

    public void damage(double amount, Entity source) {
        damage(amount, source, DamageCause.ENTITY_ATTACK);
    }

    public void damage(double amount, Entity source, DamageCause cause) {
        if (isDead() || isInvulnerable()) {
            return;
        }
        EntityDamageEvent event = source == null ? new EntityDamageEvent(this, cause, amount)
            : new EntityDamageByEntityEvent(source, this, cause, amount);
        if (!Bukkit.getPluginManager().callEvent(event).isCancelled()) {
            setHealth(Math.max(0, health - event.getFinalDamage()));
        }
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    public PotionEffect getPotionEffect(PotionEffectType type) {
        return effects.get(type);
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return effects.values();
    }

    /**
     * The eye is always 1.62 above the feet here, while the server uses each entity's own eye
     * height.
     */
    public Location getEyeLocation() {
        return getLocation().add(0, 1.62, 0);
    }

    public <T extends Projectile> T launchProjectile(Class<T> type) {
        Location eye = getEyeLocation();
        Vector direction = eye.getDirection();
        T projectile = getWorld().spawn(eye.add(direction), type);
        projectile.setShooter(this);
        projectile.setVelocity(direction);
        return projectile;
    }

    public EntityEquipment getEquipment() {
        return equipment;
    }

    public boolean hasAI() {
        return ai;
    }

    public void setAI(boolean ai) {
        this.ai = ai;
    }

    /**
     * These four setters ignore their argument in this stub, whereas the server changes the
     * entity's state.
     */
    public void setNoDamageTicks(int ticks) {
    }

    public void setCollidable(boolean collidable) {
    }

    public void setCanPickupItems(boolean pickup) {
    }

    public void setRemoveWhenFarAway(boolean remove) {
    }
}
