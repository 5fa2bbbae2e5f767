// Stand-in for the Paper server API (not the real server): a projectile. Who shot it is taken and ignored.
package org.bukkit.entity;

public class Projectile extends Entity {
    public void setShooter(LivingEntity shooter) {
    }
}
