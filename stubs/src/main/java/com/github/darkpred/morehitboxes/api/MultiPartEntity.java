// Stand-in for MoreHitboxes' MultiPartEntity.
package com.github.darkpred.morehitboxes.api;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Mob;

public interface MultiPartEntity<T extends Mob & MultiPartEntity<T>> {
    EntityHitboxData<T> getEntityHitboxData();

    boolean partHurt(MultiPart<T> multiPart, DamageSource source, float amount);
}
