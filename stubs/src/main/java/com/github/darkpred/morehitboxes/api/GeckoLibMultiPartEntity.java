// Stand-in for MoreHitboxes' GeckoLibMultiPartEntity.
package com.github.darkpred.morehitboxes.api;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public interface GeckoLibMultiPartEntity<T extends Mob & MultiPartEntity<T>> extends MultiPartEntity<T> {
    default void setAnchorPos(String boneName, Vec3 localPos) {
    }

    default boolean canSetAnchorPos(String boneName) {
        return false;
    }
}
