/*
 * GeckoLib model for the character. It resolves model, texture and animation resources through
 * CharacterModelRegistry under the key "Zhao", passing bundled files as defaults. After each
 * animation pass it turns the head bone toward where the player looks, unless an action animation
 * is playing or a screen is open. It then passes the frame to SmartTransitionHandler for exits
 * from action animations.
 */
package net.cysato.imaginarybranch.characters.zhao.display;

import net.cysato.imaginarybranch.client.model.CharacterModelRegistry;
import net.cysato.imaginarybranch.utils.SmartTransitionHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class ZhaoModel extends GeoModel<ZhaoDisplay> {
    private static final ResourceLocation DEFAULT_MODEL = new ResourceLocation("imaginary_branch", "geo/zhao.geo.json");
    private static final ResourceLocation DEFAULT_TEXTURE = new ResourceLocation("imaginary_branch", "textures/entities/zhao_texture.png");
    private static final ResourceLocation DEFAULT_ANIMATION = new ResourceLocation("imaginary_branch", "animations/zhao.animation.json");

    /**
     * Built from the same SPECIAL_ANIMS list ZhaoDisplay uses, so both agree on which animations
     * are actions.
     */
    private final SmartTransitionHandler transitionHandler = new SmartTransitionHandler(ZhaoAnmiControlor.SPECIAL_ANIMS);

    @Override
    public ResourceLocation getModelResource(ZhaoDisplay object) {
        return CharacterModelRegistry.model("Zhao", object, DEFAULT_MODEL);
    }
    @Override
    public ResourceLocation getTextureResource(ZhaoDisplay object) {
        return CharacterModelRegistry.texture("Zhao", object, DEFAULT_TEXTURE);
    }
    @Override
    public ResourceLocation getAnimationResource(ZhaoDisplay object) {
        return CharacterModelRegistry.animation("Zhao", object, DEFAULT_ANIMATION);
    }

    @Override
    public void setCustomAnimations(ZhaoDisplay animatable, long instanceId, AnimationState<ZhaoDisplay> animationState) {
        // The base pass runs first so the head rotation set below is applied on top of the
        // animated pose.
        super.setCustomAnimations(animatable, instanceId, animationState);

        // The geometry needs a bone named "Head"; if it is missing, head tracking is skipped but
        // the transition handler still runs.
        CoreGeoBone head = getAnimationProcessor().getBone("Head");
        if (head != null && animatable.playerEntity != null) {
            String currentAnim = "";
            if (animationState.getController().getCurrentAnimation() != null && animationState.getController().getCurrentAnimation().animation() != null)
                currentAnim = animationState.getController().getCurrentAnimation().animation().name();

            if (!ZhaoAnmiControlor.SPECIAL_ANIMS.contains(currentAnim) && Minecraft.m_91087_().f_91080_ == null) {
                Player player = animatable.playerEntity;
                float partialTick = animationState.getPartialTick();
                // Previous and current tick values are interpolated by partialTick so the head
                // turns smoothly between ticks.
                float lerpBodyYaw = Mth.m_14179_(partialTick, player.f_20884_, player.f_20883_);
                float lerpHeadYaw = Mth.m_14179_(partialTick, player.f_20886_, player.f_20885_);
                float lerpPitch = Mth.m_14179_(partialTick, player.f_19860_, player.m_146909_());
                // Head yaw relative to the body, wrapped to about ±180 and clamped to ±60; e.g.
                // head 350 and body 10 give 340, wrapped to -20, within the clamp.
                float netHeadYaw = Mth.m_14177_(lerpHeadYaw - lerpBodyYaw);
                netHeadYaw = Mth.m_14036_(netHeadYaw, -60.0F, 60.0F);
                lerpPitch = Mth.m_14036_(lerpPitch, -90.0F, 90.0F);
                // 0.017453292 is π/180, converting degrees to radians, with signs flipped to match
                // the bone axes; a pitch of 30 gives rotX of about -0.524.
                head.setRotX(-lerpPitch * 0.017453292F);
                head.setRotY(-netHeadYaw * 0.017453292F);
            }
        }

        // Runs every frame, even when head tracking was skipped.
        transitionHandler.applyShortestPathExit(this, instanceId, animationState, 4.0);
    }
}
