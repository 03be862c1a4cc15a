// Stand-in for MoreHitboxes' EntityHitboxDataFactory (hitbox definitions are not loaded; parts are added by the host).
package com.github.darkpred.morehitboxes.api;

import net.minecraft.world.entity.Mob;

public final class EntityHitboxDataFactory {
    private EntityHitboxDataFactory() {
    }

    public static <T extends Mob & MultiPartEntity<T>> EntityHitboxData<T> create(T entity, boolean fixPosOnRefresh,
            boolean usesAttackBounds) {
        return new Data<>(entity);
    }

    public static <T extends Mob & MultiPartEntity<T>> EntityHitboxData<T> create(T entity) {
        return create(entity, true, true);
    }

    private static final class Data<T extends Mob & MultiPartEntity<T>> implements EntityHitboxData<T> {

        Data(T entity) {
        }
    }
}
