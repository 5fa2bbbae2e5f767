// Stand-in for the Paper server API (not the real server): a mob with a target. Setting one fires an
// EntityTargetLivingEntityEvent, and the old target stays when that is cancelled. The stand-in has no AI.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;

public class Mob extends LivingEntity {
    private LivingEntity target;

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        if (!Bukkit.getPluginManager().callEvent(new EntityTargetLivingEntityEvent(this, target)).isCancelled()) {
            this.target = target;
        }
    }
}
