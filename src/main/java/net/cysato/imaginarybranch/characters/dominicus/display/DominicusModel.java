/*
 * GeckoLib model for DominicusDisplay. It resolves the model, texture and animation files through
 * CharacterModelRegistry under the key "Dominicus", passing the display along and using the sunday
 * assets as defaults. After the normal per-pass animation work, it hands each pass to
 * SmartTransitionHandler. That handler is built over the same SPECIAL_ANIMS list the display uses
 * for its instant switches.
 */
package net.cysato.imaginarybranch.characters.dominicus.display;

import net.cysato.imaginarybranch.client.model.CharacterModelRegistry;
import net.cysato.imaginarybranch.utils.SmartTransitionHandler;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class DominicusModel extends GeoModel<DominicusDisplay> {
    private static final ResourceLocation DEFAULT_MODEL = new ResourceLocation("imaginary_branch", "geo/sunday.geo.json");
    private static final ResourceLocation DEFAULT_TEXTURE = new ResourceLocation("imaginary_branch", "textures/entities/sunday_texture.png");
    private static final ResourceLocation DEFAULT_ANIMATION = new ResourceLocation("imaginary_branch", "animations/sunday.animation.json");
    /**
     * One handler per model instance; each call tells animated instances apart by instanceId.
     */
    private final SmartTransitionHandler transitionHandler = new SmartTransitionHandler(DominicusAnmiControlor.SPECIAL_ANIMS);

    @Override
    public ResourceLocation getModelResource(DominicusDisplay object) {
        return CharacterModelRegistry.model("Dominicus", object, DEFAULT_MODEL);
    }

    @Override
    public ResourceLocation getTextureResource(DominicusDisplay object) {
        return CharacterModelRegistry.texture("Dominicus", object, DEFAULT_TEXTURE);
    }

    @Override
    public ResourceLocation getAnimationResource(DominicusDisplay object) {
        return CharacterModelRegistry.animation("Dominicus", object, DEFAULT_ANIMATION);
    }

    @Override
    public void setCustomAnimations(DominicusDisplay animatable, long instanceId, AnimationState<DominicusDisplay> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);
        // Runs after super.setCustomAnimations, so it acts on top of the base pass; the 4.0
        // matches the 4 ticks of EXIT_TRANSITION_TICKS.
        transitionHandler.applyShortestPathExit(this, instanceId, animationState, 4.0D);
    }
}
