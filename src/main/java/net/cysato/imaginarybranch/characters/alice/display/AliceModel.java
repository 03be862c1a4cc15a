/*
 * Supplies the Alice model, texture and animation locations and adds per-frame bone adjustments on
 * top of GeckoLib's own processing. Each resource is looked up from CharacterModelRegistry under
 * the key "Alice", with a bundled default passed in. After the base processing, the Head bone is
 * turned from the player's angle fields unless a special animation is playing or
 * Minecraft.m_91087_().f_91080_ is set. The shared transition handler then runs with a value of
 * 4.0.
 */
package net.cysato.imaginarybranch.characters.alice.display;

import net.cysato.imaginarybranch.client.model.CharacterModelRegistry;
import net.cysato.imaginarybranch.utils.SmartTransitionHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class AliceModel extends GeoModel<AliceDisplay> {
    private static final ResourceLocation DEFAULT_MODEL =
            new ResourceLocation("imaginary_branch", "geo/alice.geo.json");

    private static final ResourceLocation DEFAULT_TEXTURE =
            new ResourceLocation("imaginary_branch", "textures/entities/alice_texture.png");

    private static final ResourceLocation DEFAULT_ANIMATION =
            new ResourceLocation("imaginary_branch", "animations/alice.animation.json");
    
    /**
     * Built from the same SPECIAL_ANIMS list the controller uses, so both agree on which clips
     * count as special.
     */
    private final SmartTransitionHandler transitionHandler = new SmartTransitionHandler(AliceAnmiControlor.SPECIAL_ANIMS);

    @Override
    public ResourceLocation getModelResource(AliceDisplay object) {
        return CharacterModelRegistry.model("Alice", object, DEFAULT_MODEL);
    }
    @Override
    public ResourceLocation getTextureResource(AliceDisplay object) {
        return CharacterModelRegistry.texture("Alice", object, DEFAULT_TEXTURE);
    }
    @Override
    public ResourceLocation getAnimationResource(AliceDisplay object) {
        return CharacterModelRegistry.animation("Alice", object, DEFAULT_ANIMATION);
    }

    @Override
    public void setCustomAnimations(AliceDisplay animatable, long instanceId, AnimationState<AliceDisplay> animationState) {
        // Base processing runs before the head rotation, so the values set below come last in this
        // call.
        super.setCustomAnimations(animatable, instanceId, animationState);

        CoreGeoBone head = this.getAnimationProcessor().getBone("Head");
        if (head != null && animatable.playerEntity != null) {
            String currentAnim = "";
            if (animationState.getController().getCurrentAnimation() != null && animationState.getController().getCurrentAnimation().animation() != null) {
                currentAnim = animationState.getController().getCurrentAnimation().animation().name();
            }

            // Special clips keep their authored head pose; the head is only turned when the
            // playing clip is outside the list.
            if (!AliceAnmiControlor.SPECIAL_ANIMS.contains(currentAnim) && Minecraft.m_91087_().f_91080_ == null) {
                Player player = animatable.playerEntity;
                float partialTick = animationState.getPartialTick();

                float lerpBodyYaw = Mth.m_14179_(partialTick, player.f_20884_, player.f_20883_);
                float lerpHeadYaw = Mth.m_14179_(partialTick, player.f_20886_, player.f_20885_);

                float lerpPitch = Mth.m_14179_(partialTick, player.f_19860_, player.m_146909_());

                // Head yaw is taken relative to the body through Mth.m_14177_, then passed through
                // Mth.m_14036_ with bounds -60 and 60, and pitch with bounds -90 and 90.
                float netHeadYaw = Mth.m_14177_(lerpHeadYaw - lerpBodyYaw);
                netHeadYaw = Mth.m_14036_(netHeadYaw, -60.0F, 60.0F);
                lerpPitch = Mth.m_14036_(lerpPitch, -90.0F, 90.0F);

                // Degrees become radians and are negated for the bone axes; a pitch of 30 gives
                // about -0.524.
                head.setRotX(-lerpPitch * ((float)Math.PI / 180F));
                head.setRotY(-netHeadYaw * ((float)Math.PI / 180F));
            }
        }

        // Called on every frame, whether or not the head was turned above.
        transitionHandler.applyShortestPathExit(this, instanceId, animationState, 4.0);
    }
}
