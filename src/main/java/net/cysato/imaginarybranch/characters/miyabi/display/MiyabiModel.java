/*
 * Supplies geometry, texture and animation paths for MiyabiDisplay through CharacterModelRegistry
 * under the key "Miyabi", passing packaged files as defaults. setCustomAnimations first runs the
 * base pass, then turns the head bone toward the player's look. That only happens when no special
 * clip is playing and the game is not in a GUI. Finally the state goes to a SmartTransitionHandler
 * built from the same special-animation list the display controller checks.
 */
package net.cysato.imaginarybranch.characters.miyabi.display;

import net.cysato.imaginarybranch.client.model.CharacterModelRegistry;
import net.cysato.imaginarybranch.utils.SmartTransitionHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class MiyabiModel extends GeoModel<MiyabiDisplay> {
    
    private static final ResourceLocation DEFAULT_MODEL = new ResourceLocation("imaginary_branch", "geo/miyabi.geo.json");
    private static final ResourceLocation DEFAULT_TEXTURE = new ResourceLocation("imaginary_branch", "textures/entities/miyabi_texture.png");
    private static final ResourceLocation DEFAULT_ANIMATION = new ResourceLocation("imaginary_branch", "animations/miyabi.animation.json");

    /**
     * Building it from SPECIAL_ANIMS keeps it in agreement with MiyabiDisplay on which clip names
     * count as special.
     */
    private final SmartTransitionHandler transitionHandler = new SmartTransitionHandler(MiyabiAnmiControlor.SPECIAL_ANIMS);

    @Override
    public ResourceLocation getModelResource(MiyabiDisplay object) {
        return CharacterModelRegistry.model("Miyabi", object, DEFAULT_MODEL);
    }

    @Override
    public ResourceLocation getTextureResource(MiyabiDisplay object) {
        return CharacterModelRegistry.texture("Miyabi", object, DEFAULT_TEXTURE);
    }

    @Override
    public ResourceLocation getAnimationResource(MiyabiDisplay object) {
        return CharacterModelRegistry.animation("Miyabi", object, DEFAULT_ANIMATION);
    }

    @Override
    public void setCustomAnimations(MiyabiDisplay animatable, long instanceId, AnimationState<MiyabiDisplay> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);

        // 1. 头部旋转控制
        CoreGeoBone head = this.getAnimationProcessor().getBone("head");
        if (head != null && animatable.playerEntity != null) {
            // 检查是否处于特殊动画（攻击、技能等）
            String currentAnim = "";
            if (animationState.getController().getCurrentAnimation() != null && 
                animationState.getController().getCurrentAnimation().animation() != null) {
                currentAnim = animationState.getController().getCurrentAnimation().animation().name();
            }
            
            // This uses the same exact-name test as the display controller, so a clip missing from
            // the list lets the head keep following the look mid-action.
            boolean isSpecialActive = MiyabiAnmiControlor.SPECIAL_ANIMS.contains(currentAnim);

            // 只有在非 GUI 且非特殊动画期间才接管头部旋转
            // 这样在播放技能时，头部会锁定在预设动画的角度上，不会受玩家转头影响
            if (!isSpecialActive && Minecraft.m_91087_().f_91080_ == null) {
                Player player = animatable.playerEntity;
                float partialTick = animationState.getPartialTick();

                float bodyYaw = Mth.m_14179_(partialTick, player.f_20884_, player.f_20883_);
                float headYaw = Mth.m_14179_(partialTick, player.f_20886_, player.f_20885_);
                float pitch = Mth.m_14179_(partialTick, player.f_19860_, player.m_146909_());

                // Yaw is taken relative to the body, so the head turns only by the difference
                // between the blended head and body angles. That difference is bounded to -60..60
                // before use, and pitch to -90..90.
                float relativeYaw = Mth.m_14177_(headYaw - bodyYaw);
                relativeYaw = Mth.m_14036_(relativeYaw, -60.0F, 60.0F);
                pitch = Mth.m_14036_(pitch, -90.0F, 90.0F);

                // 0.017453292 is π/180, converting degrees to radians, and both axes are negated.
                // A pitch of 30° becomes about -0.5236 rad on X.
                head.setRotX(-pitch * 0.017453292F);
                head.setRotY(-relativeYaw * 0.017453292F);
            }
        }

        // --- 对所需的动画执行最短路径插值逻辑 ---
        transitionHandler.applyShortestPathExit(this, instanceId, animationState, 4.0);
    }
}
