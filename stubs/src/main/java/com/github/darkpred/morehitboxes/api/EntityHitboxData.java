// Stand-in for MoreHitboxes' EntityHitboxData.
package com.github.darkpred.morehitboxes.api;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.entity.Mob;

public interface EntityHitboxData<T extends Mob & MultiPartEntity<T>> {
    List<MultiPart<T>> getCustomParts();

    Optional<MultiPart<T>> getCustomPart(String partName);

    void addCustomPart(MultiPart<T> part);

    T getEntity();
}
