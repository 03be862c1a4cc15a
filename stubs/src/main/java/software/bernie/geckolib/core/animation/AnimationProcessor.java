// Stand-in for GeckoLib's AnimationProcessor (bone registry and controller ticking).
package software.bernie.geckolib.core.animation;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.model.GeoModel;

public class AnimationProcessor<T extends GeoAnimatable> {
    private final Map<String, CoreGeoBone> bones = new LinkedHashMap<>();
    private final GeoModel<T> model;

    public AnimationProcessor(GeoModel<T> model) {
        this.model = model;
    }

    public void tickAnimation(T animatable, AnimatableManager<T> animatableManager, double animTime,
            AnimationState<T> state) {
        // Only advances each controller here; GeckoLib's tickAnimation also applies keyframes to
        // the bones and resets unanimated ones.
        for (AnimationController<T> controller : animatableManager.getAnimationControllers().values()) {
            controller.process(this.model, state, animTime);
        }
    }

    public Collection<CoreGeoBone> getRegisteredBones() {
        return this.bones.values();
    }

    public CoreGeoBone getBone(String boneName) {
        return this.bones.get(boneName);
    }

    public void registerGeoBone(CoreGeoBone bone) {
        this.bones.put(bone.getName(), bone);
        for (CoreGeoBone child : bone.getChildBones()) {
            registerGeoBone(child);
        }
    }

    public void setActiveModel(BakedGeoModel model) {
        this.bones.clear();
        for (GeoBone bone : model.topLevelBones()) {
            registerGeoBone(bone);
        }
    }

    public record QueuedAnimation(Animation animation, Animation.LoopType loopType) {
    }
}
