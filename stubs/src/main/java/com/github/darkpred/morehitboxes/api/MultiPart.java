// Stand-in for MoreHitboxes' MultiPart.
package com.github.darkpred.morehitboxes.api;

import net.minecraft.world.entity.Mob;

public interface MultiPart<T extends Mob & MultiPartEntity<T>> {
    String getPartName();

}
