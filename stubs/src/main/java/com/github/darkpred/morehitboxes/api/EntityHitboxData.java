// Stand-in for MoreHitboxes' EntityHitboxData.
package com.github.darkpred.morehitboxes.api;

import net.minecraft.world.entity.Mob;

public interface EntityHitboxData<T extends Mob & MultiPartEntity<T>> {
}
