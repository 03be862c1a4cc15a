/*
 * GeckoLib model for this character. Model, texture and animation resources are looked up through
 * CharacterModelRegistry under the key "MurataHimeko", with the bundled files as fallbacks.
 * setCustomAnimations first lets the parent pose the bones. It then turns the head bone toward the
 * player's view while no SPECIAL_ANIMS animation plays and no screen is open, and finally passes
 * the state to the shared transition handler.
 */
package net.cysato.imaginarybranch.characters.MurataHimeko.display;

import net.cysato.imaginarybranch.client.model.CharacterModelRegistry;
import net.cysato.imaginarybranch.utils.SmartTransitionHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * 静态资源定义 (Static Resources)
 */
public class MurataHimekoModel extends GeoModel<MurataHimekoDisplay> {

    private static final ResourceLocation DEFAULT_MODEL =
            new ResourceLocation("imaginary_branch", "geo/muratahimeko.geo.json");

    private static final ResourceLocation DEFAULT_TEXTURE =
            new ResourceLocation("imaginary_branch", "textures/entities/muratahimeko_texture.png");

    // 设定默认动画路径
    private static final ResourceLocation DEFAULT_ANIMATION =
            new ResourceLocation("imaginary_branch", "animations/muratahimeko.animation.json");
    // 使用统一的处理器，只需配置一次 SPECIAL_ANIMS 列表
    private final SmartTransitionHandler transitionHandler = new SmartTransitionHandler(MurataHimekoAnmiControlor.SPECIAL_ANIMS);

    @Override
    public ResourceLocation getModelResource(MurataHimekoDisplay object) {
        return CharacterModelRegistry.model("MurataHimeko", object, DEFAULT_MODEL);
    }

    @Override
    public ResourceLocation getTextureResource(MurataHimekoDisplay object) {
        return CharacterModelRegistry.texture("MurataHimeko", object, DEFAULT_TEXTURE);
    }

    @Override
    public ResourceLocation getAnimationResource(MurataHimekoDisplay object) {

        return CharacterModelRegistry.animation("MurataHimeko", object, DEFAULT_ANIMATION);
    }

    @Override
    public void setCustomAnimations(MurataHimekoDisplay animatable, long instanceId, AnimationState<MurataHimekoDisplay> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);
        // A model with no head bone, or a display with no player yet, skips head tracking but
        // still reaches the transition handler below.
        CoreGeoBone head = this.getAnimationProcessor().getBone("head");
        if (head != null && animatable.playerEntity != null) {

            // 1. 获取当前正在播放的动画名称
            String currentAnim = "";
            if (animationState.getController().getCurrentAnimation() != null &&
                    animationState.getController().getCurrentAnimation().animation() != null) {
                currentAnim = animationState.getController().getCurrentAnimation().animation().name();
            }

            // 2. 定义“功法模式”策略
            // 策略：如果是这些动作，禁止头部跟随；如果是走跑等动作，允许跟随。
            boolean isLockingMove =
                    (MurataHimekoAnmiControlor.SPECIAL_ANIMS.contains(currentAnim));

            // 3. 只有在非功法模式下，才应用视线跟随
            // 同时要求当前没有打开任何 GUI 屏幕
            if (!isLockingMove && net.minecraft.client.Minecraft.m_91087_().f_91080_ == null) {

                Player player = animatable.playerEntity;
                float partialTick = animationState.getPartialTick();
                // Body yaw, head yaw and pitch each go through Mth.m_14179_ with partialTick and a
                // pair of player values, so the pose can move between ticks rather than stepping
                // once per tick.
                float lerpBodyYaw = Mth.m_14179_(partialTick, player.f_20884_, player.f_20883_);
                float lerpHeadYaw = Mth.m_14179_(partialTick, player.f_20886_, player.f_20885_);
                float lerpPitch = Mth.m_14179_(partialTick, player.f_19860_, player.m_146909_());

                // Head yaw is taken relative to body yaw and bounded to -60..60 by m_14036_, and
                // pitch to -90..90, so the head never turns past those angles.
                float netHeadYaw = Mth.m_14177_(lerpHeadYaw - lerpBodyYaw);
                netHeadYaw = Mth.m_14036_(netHeadYaw, -60.0F, 60.0F);
                lerpPitch = Mth.m_14036_(lerpPitch, -90.0F, 90.0F);

                // 应用旋转
                head.setRotX(-lerpPitch * ((float) Math.PI / 180F));
                // Degrees become radians through π/180 and are negated for the bone's rotation
                // sense; for example, a net yaw of 30 gives -0.5236.
                head.setRotY(-netHeadYaw * ((float) Math.PI / 180F));
            }
        }
        // Runs on every call after the head logic, whichever branch was taken above, with 4.0 as
        // its last argument.
        transitionHandler.applyShortestPathExit(
                this,
                instanceId,
                animationState,
                4.0
        );
    }
}
