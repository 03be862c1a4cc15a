/*
 * Gives the GeckoLib model for March7thDisplay. Model, texture and animation files are looked up
 * in CharacterModelRegistry under the "March7th" key, with the constants here passed as defaults.
 * Each frame, after default animation processing, it turns the Head bone toward the player's
 * interpolated view and then runs the shared SmartTransitionHandler for action-animation exits.
 */
package net.cysato.imaginarybranch.characters.March7th.display;

import net.cysato.imaginarybranch.client.model.CharacterModelRegistry;
import net.cysato.imaginarybranch.utils.SmartTransitionHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class March7thModel extends GeoModel<March7thDisplay> {

    private static final ResourceLocation DEFAULT_MODEL =
            new ResourceLocation("imaginary_branch", "geo/march7th.geo.json");
    private static final ResourceLocation DEFAULT_TEXTURE =
            new ResourceLocation("imaginary_branch", "textures/entities/march7th_texture.png");
    private static final ResourceLocation DEFAULT_ANIMATION =
            new ResourceLocation("imaginary_branch", "animations/march7th.animation.json");

    /**
     * The handler gets the same SPECIAL_ANIMS list that March7thDisplay uses to choose zero-tick
     * blends.
     */
    private final SmartTransitionHandler transitionHandler =
            new SmartTransitionHandler(March7thAnmiControlor.SPECIAL_ANIMS);

    @Override
    public ResourceLocation getModelResource(March7thDisplay object) {
        // The display object is passed so the registry can choose per instance, and DEFAULT_MODEL
        // is supplied as the default.
        return CharacterModelRegistry.model("March7th", object, DEFAULT_MODEL);
    }

    @Override
    public ResourceLocation getTextureResource(March7thDisplay object) {
        return CharacterModelRegistry.texture("March7th", object, DEFAULT_TEXTURE);
    }

    @Override
    public ResourceLocation getAnimationResource(March7thDisplay object) {
        return CharacterModelRegistry.animation("March7th", object, DEFAULT_ANIMATION);
    }

    @Override
    public void setCustomAnimations(March7thDisplay animatable, long instanceId,
                                    AnimationState<March7thDisplay> animationState) {
        // The superclass runs first, so the head rotation set below is written after its bone
        // updates.
        super.setCustomAnimations(animatable, instanceId, animationState);

        // 1. 头部跟随视角转动
        CoreGeoBone head = this.getAnimationProcessor().getBone("Head");
        // Without a Head bone or bound player, head tracking is skipped. The exit transition at
        // the end of the method still runs with factor 4.0.
        if (head != null && animatable.playerEntity != null) {
            String currentAnim = "";
            if (animationState.getController().getCurrentAnimation() != null
                    && animationState.getController().getCurrentAnimation().animation() != null) {
                currentAnim = animationState.getController().getCurrentAnimation().animation().name();
            }

            // 只有在没有打开界面且没播放特殊动画时，才允许代码控制头部
            if (!March7thAnmiControlor.SPECIAL_ANIMS.contains(currentAnim)
                    && Minecraft.m_91087_().f_91080_ == null) {

                Player player = animatable.playerEntity;
                float partialTick = animationState.getPartialTick();

                // Body yaw, head yaw and pitch are interpolated between the previous and current
                // tick using partialTick, so the head moves smoothly between ticks.
                float lerpBodyYaw = Mth.m_14179_(partialTick, player.f_20884_, player.f_20883_);
                float lerpHeadYaw = Mth.m_14179_(partialTick, player.f_20886_, player.f_20885_);
                float lerpPitch = Mth.m_14179_(partialTick, player.f_19860_, player.m_146909_());

                // Head yaw relative to the body is wrapped into ±180 degrees and then clamped to
                // ±60. For example, a head yaw of 100 with a body yaw of 20 gives 80, which is
                // clamped to 60.
                float netHeadYaw = Mth.m_14177_(lerpHeadYaw - lerpBodyYaw);
                netHeadYaw = Mth.m_14036_(netHeadYaw, -60.0F, 60.0F);
                lerpPitch = Mth.m_14036_(lerpPitch, -90.0F, 90.0F);

                // Degrees are converted to radians, and both angles are negated to match the
                // bone's rotation direction.
                head.setRotX(-lerpPitch * ((float) Math.PI / 180F));
                head.setRotY(-netHeadYaw * ((float) Math.PI / 180F));
            }
        }

        // 2. 特殊动画退出时的过渡处理
        transitionHandler.applyShortestPathExit(this, instanceId, animationState, 4.0);
    }
}
