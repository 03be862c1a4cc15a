// Stand-in for MoreHitboxes' MultiPart.
package com.github.darkpred.morehitboxes.api;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public interface MultiPart<T extends Mob & MultiPartEntity<T>> {
    String getPartName();

    T getParent();

    Entity getEntity();

    Vec3 getOffset();
}
