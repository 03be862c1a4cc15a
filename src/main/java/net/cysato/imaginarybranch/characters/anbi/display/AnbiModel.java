/*
 * Provides the GeckoLib model for this character. Model, texture and animation files are resolved
 * through CharacterModelRegistry under the "Anbi" key, with the bundled files passed as defaults.
 * Each frame the head bone is turned toward the player's view, then SmartTransitionHandler handles
 * exits from the special actions.
 */
package net.cysato.imaginarybranch.characters.anbi.display;

import net.cysato.imaginarybranch.client.model.CharacterModelRegistry;
import net.cysato.imaginarybranch.utils.SmartTransitionHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class AnbiModel extends GeoModel<AnbiDisplay> {
    private static final ResourceLocation DEFAULT_MODEL = new ResourceLocation("imaginary_branch", "geo/anbi_skin.geo.json");
    private static final ResourceLocation DEFAULT_TEXTURE = new ResourceLocation("imaginary_branch", "textures/entities/anbi_skin_texture.png");
    private static final ResourceLocation DEFAULT_ANIMATION = new ResourceLocation("imaginary_branch", "animations/anbi_full.animation.json");
    /**
     * Built from the same special list the display controller uses, so both agree on which clips
     * count as special actions.
     */
    private final SmartTransitionHandler transitionHandler =
            new SmartTransitionHandler(AnbiAnmiControlor.SPECIAL_ANIMS);

    @Override
    public ResourceLocation getModelResource(AnbiDisplay object) {
        return CharacterModelRegistry.model("Anbi", object, DEFAULT_MODEL);
    }

    @Override
    public ResourceLocation getTextureResource(AnbiDisplay object) {
        return CharacterModelRegistry.texture("Anbi", object, DEFAULT_TEXTURE);
    }

    @Override
    public ResourceLocation getAnimationResource(AnbiDisplay object) {
        return CharacterModelRegistry.animation("Anbi", object, DEFAULT_ANIMATION);
    }

    @Override
    public void setCustomAnimations(AnbiDisplay animatable, long instanceId, AnimationState<AnbiDisplay> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);

        // 获取头骨骼
        CoreGeoBone head = this.getAnimationProcessor().getBone("Head");

        // The exit smoothing after this block runs every frame, even when the head bone is missing
        // or head tracking is skipped.
        if (head != null && animatable.playerEntity != null) {
            String currentAnim = "";
            if (animationState.getController().getCurrentAnimation() != null &&
                    animationState.getController().getCurrentAnimation().animation() != null) {
                currentAnim = animationState.getController().getCurrentAnimation().animation().name();
            }

            // 特殊动作播放中或打开界面时，头部不跟随视角
            if (!AnbiAnmiControlor.SPECIAL_ANIMS.contains(currentAnim) && Minecraft.getInstance().screen == null) {

                Player player = animatable.playerEntity;
                float partialTick = animationState.getPartialTick();

                // Yaw and pitch are interpolated between the last and current tick by the partial
                // tick, so the head moves smoothly between ticks.
                float lerpBodyYaw = Mth.lerp(partialTick, player.yBodyRotO, player.yBodyRot);
                float lerpHeadYaw = Mth.lerp(partialTick, player.yHeadRotO, player.yHeadRot);
                float lerpPitch = Mth.lerp(partialTick, player.xRotO, player.getXRot());

                // Head yaw is taken relative to the body and wrapped into -180..180 before
                // clamping. Head 350 and body 10 give 340, which wraps to -20. Head 100 and body
                // 10 give 90, which is clamped to 60.
                float netHeadYaw = Mth.wrapDegrees(lerpHeadYaw - lerpBodyYaw);
                // 这里的 60 度是向左右转头的极限
                netHeadYaw = Mth.clamp(netHeadYaw, -60.0F, 60.0F);
                // 限制抬头低头的角度，防止脖子转到背后去
                lerpPitch = Mth.clamp(lerpPitch, -90.0F, 90.0F);

                // 应用旋转
                // 负号：取决于骨骼轴向
                head.setRotX(-lerpPitch * ((float)Math.PI / 180F));
                // Bone rotations take radians: a clamped yaw of 60 degrees becomes -60 × π/180,
                // about -1.047.
                head.setRotY(-netHeadYaw * ((float)Math.PI / 180F));
            }
        }

        // 平滑过渡
        transitionHandler.applyShortestPathExit(this, instanceId, animationState, 4);
    }
}
