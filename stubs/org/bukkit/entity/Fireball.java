// Stand-in for the Paper server API (not the real server): a fireball, flying along its direction. The stand-in has no
// collisions, so it never bursts.
package org.bukkit.entity;

import org.bukkit.util.Vector;

public class Fireball extends Projectile {
    public void setDirection(Vector direction) {
        setVelocity(direction.clone().normalize());
    }

    public void setYield(float yield) {
    }

    public void setIsIncendiary(boolean incendiary) {
    }
}
