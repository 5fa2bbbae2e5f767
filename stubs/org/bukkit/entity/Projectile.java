// Stand-in for the Paper server API (not the real server): a projectile and who shot it.
package org.bukkit.entity;

public class Projectile extends Entity {
    private LivingEntity shooter;

    public LivingEntity getShooter() {
        return shooter;
    }

    public void setShooter(LivingEntity shooter) {
        this.shooter = shooter;
    }
}
