// Stand-in for GeckoLib's GeoEntity.
package software.bernie.geckolib.animatable;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoEntity extends GeoAnimatable {
    default void triggerAnim(@Nullable String controllerName, String animName) {
        // Always triggers locally; GeckoLib sends server-side calls to clients.
        Entity entity = (Entity) this;
        getAnimatableInstanceCache().getManagerForId(entity.m_19879_()).tryTriggerAnimation(controllerName, animName);
    }

    @Override
    default double getTick(Object entity) {
        return ((Entity) entity).f_19797_;
    }
}
