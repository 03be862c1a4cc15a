/*
 * GeckoLib model for LeimiDisplay. Model, texture and animation resources are looked up in
 * CharacterModelRegistry under "Leimi", with fixed fallbacks. After the base animation runs each
 * frame, it overwrites the head bone's rotation to follow the player's view, then passes the frame
 * to SmartTransitionHandler.
 */
package net.cysato.imaginarybranch.characters.Leimi.display;

import net.cysato.imaginarybranch.client.model.CharacterModelRegistry;
import net.cysato.imaginarybranch.utils.SmartTransitionHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class LeimiModel extends GeoModel<LeimiDisplay> {

    // --- 默认资源 ---
    private static final ResourceLocation DEFAULT_MODEL = new ResourceLocation("imaginary_branch", "geo/miyabi.geo.json");
    private static final ResourceLocation DEFAULT_TEXTURE = new ResourceLocation("imaginary_branch", "textures/entities/leimi_texture.png");
    private static final ResourceLocation DEFAULT_ANIMATION = new ResourceLocation("imaginary_branch", "animations/lmar_normal.animation.json");

    /**
     * One handler per model instance, built from the same special-clip list the display controller
     * checks.
     */
    private final SmartTransitionHandler transitionHandler = new SmartTransitionHandler(
            LeimiAnmiControlor.SPECIAL_ANIMS
    );

    @Override
    public ResourceLocation getModelResource(LeimiDisplay object) {
        return CharacterModelRegistry.model("Leimi", object, DEFAULT_MODEL);
    }

    @Override
    public ResourceLocation getTextureResource(LeimiDisplay object) {
        return CharacterModelRegistry.texture("Leimi", object, DEFAULT_TEXTURE);
    }

    @Override
    public ResourceLocation getAnimationResource(LeimiDisplay object) {
        return CharacterModelRegistry.animation("Leimi", object, DEFAULT_ANIMATION);
    }

    @Override
    public void setCustomAnimations(LeimiDisplay animatable, long instanceId, AnimationState<LeimiDisplay> animationState) {
        // super runs first, so the keyframed head pose is applied and then replaced by the
        // view-following rotation below.
        super.setCustomAnimations(animatable, instanceId, animationState);
        CoreGeoBone head = this.getAnimationProcessor().getBone("head");

        if (head != null && animatable.playerEntity != null) {
            // 先取当前正在播放的动作，用来判定是否允许转头
            String currentAnim = "";
            if (animationState.getController().getCurrentAnimation() != null && animationState.getController().getCurrentAnimation().animation() != null) {
                currentAnim = animationState.getController().getCurrentAnimation().animation().name();
            }

            // 如果不是特殊动作，并且屏幕上没开箱子/背包等GUI，才允许脖子自由转向！
            if (!LeimiAnmiControlor.SPECIAL_ANIMS.contains(currentAnim) && Minecraft.m_91087_().f_91080_ == null) {
                Player player = animatable.playerEntity;
                float partialTick = animationState.getPartialTick();
                // Each angle is computed with Mth.m_14179_ from partialTick and a pair of player
                // fields, so the head moves smoothly between ticks.
                float lerpBodyYaw = Mth.m_14179_(partialTick, player.f_20884_, player.f_20883_);
                float lerpHeadYaw = Mth.m_14179_(partialTick, player.f_20886_, player.f_20885_);
                float lerpPitch = Mth.m_14179_(partialTick, player.f_19860_, player.m_146909_());
                // Net yaw is head yaw minus body yaw, passed through m_14177_ and clamped to ±60.
                // Example: 90 becomes 60, then converts to about -1.047 radians after negation.
                // Pitch is clamped to ±90.
                float netHeadYaw = Mth.m_14177_(lerpHeadYaw - lerpBodyYaw);
                netHeadYaw = Mth.m_14036_(netHeadYaw, -60f, 60f);
                lerpPitch = Mth.m_14036_(lerpPitch, -90f, 90f);
                head.setRotX(-(lerpPitch * ((float)Math.PI / 180F)));
                head.setRotY(-(netHeadYaw * ((float)Math.PI / 180F)));
            }
        }

        // Runs every frame, including when the head bone is missing or head tracking is skipped.
        transitionHandler.applyShortestPathExit(this, instanceId, animationState, 4.0);
    }
}
