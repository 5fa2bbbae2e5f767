// Stand-in for the Paper server API (not the real server): the types of entity that the plug-in and the console spawn, with a new mob's health.
package org.bukkit.entity;

public enum EntityType {
    ARMOR_STAND(ArmorStand.class, 20), BLOCK_DISPLAY(BlockDisplay.class, 0), ELDER_GUARDIAN(ElderGuardian.class, 80),
    ENDERMAN(Enderman.class, 40), FIREBALL(LargeFireball.class, 0), GUARDIAN(Guardian.class, 30),
    IRON_GOLEM(IronGolem.class, 100), ITEM(Item.class, 0), PLAYER(Player.class, 20), WARDEN(Warden.class, 500),
    WITHER_SKULL(WitherSkull.class, 0), WOLF(Wolf.class, 8);

    private final Class<? extends Entity> entityClass;
    private final double maxHealth;

    EntityType(Class<? extends Entity> entityClass, double maxHealth) {
        this.entityClass = entityClass;
        this.maxHealth = maxHealth;
    }

    public Class<? extends Entity> getEntityClass() {
        return entityClass;
    }

    public double getMaxHealth() {
        return maxHealth;
    }

    public static EntityType fromClass(Class<?> type) {
        for (EntityType entityType : values()) {
            if (entityType.entityClass == type) {
                return entityType;
            }
        }
        throw new IllegalArgumentException("No entity type for " + type.getSimpleName());
    }
}
