// Stand-in for GeckoLib's GeoBlockEntity.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.util.RenderUtils;

public interface GeoBlockEntity extends GeoAnimatable {

    @Override
    default double getTick(Object blockEntity) {
        return RenderUtils.getCurrentTick();
    }
}
