/*
 * Supplies GeckoLib with Bailu's model, texture and animation files by passing the key "Bailu" to
 * CharacterModelRegistry along with fixed defaults. After each animation pass it turns the "Head"
 * bone toward the player's view. Head tracking is skipped while a SPECIAL_ANIMS clip plays or any
 * screen is open. SmartTransitionHandler then runs on every pass.
 */
package net.cysato.imaginarybranch.characters.bailu.display;

import net.cysato.imaginarybranch.client.model.CharacterModelRegistry;
import net.cysato.imaginarybranch.utils.SmartTransitionHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class BailuModel extends GeoModel<BailuDisplay> {
    // --- 1. 定义基础的极简兜底默认值 ---
    private static final ResourceLocation DEFAULT_MODEL = new ResourceLocation("imaginary_branch", "geo/bailu.geo.json");
    private static final ResourceLocation DEFAULT_TEXTURE = new ResourceLocation("imaginary_branch", "textures/entities/bailu_texture.png");
    private static final ResourceLocation DEFAULT_ANIMATION = new ResourceLocation("imaginary_branch", "animations/bailu.animation.json");
    /**
     * One handler per model instance, built from the same special-name list that BailuDisplay uses
     * for its instant switches.
     */
    private final SmartTransitionHandler transitionHandler =new SmartTransitionHandler(BailuAnmiControlor.SPECIAL_ANIMS);

    @Override
    public ResourceLocation getModelResource(BailuDisplay object) {
        // The texture and animation lookups follow this same pattern of key, display object and
        // default resource.
        return CharacterModelRegistry.model("Bailu", object, DEFAULT_MODEL);
    }

    @Override
    public ResourceLocation getTextureResource(BailuDisplay object) {
        return CharacterModelRegistry.texture("Bailu", object, DEFAULT_TEXTURE);
    }

    @Override
    public ResourceLocation getAnimationResource(BailuDisplay object) {
        return CharacterModelRegistry.animation("Bailu", object, DEFAULT_ANIMATION);
    }
    // --- 头部追踪渲染逻辑 ---
    @Override
    public void setCustomAnimations(BailuDisplay animatable, long instanceId, AnimationState<BailuDisplay> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);

        // 1. 获取骨骼节点 (请确保你的 Blockbench 里控制头部的组名字叫 Head)
        CoreGeoBone head = this.getAnimationProcessor().getBone("Head");
        // Without a "Head" bone or an attached player, the head is left as animated and only the
        // transition handler runs.
        if (head != null && animatable.playerEntity != null) {

            // 2. 拿到目标动画名
            String currentAnim = "";
            // This checks the clip the controller is actually playing, not the requested state, so
            // tracking resumes only once the special clip has been replaced.
            if (animationState.getController().getCurrentAnimation() != null && animationState.getController().getCurrentAnimation().animation() != null) {
                currentAnim = animationState.getController().getCurrentAnimation().animation().name();
            }

            // 3. 终极拦截铁门：只有在“不是大招/攻击”且“当前屏幕未被任意容器阻挡”的情况下，才追踪视角！
            if (!BailuAnmiControlor.SPECIAL_ANIMS.contains(currentAnim) && Minecraft.m_91087_().f_91080_ == null) {

                Player player = animatable.playerEntity;

                float partialTick = animationState.getPartialTick();

                // 插值
                float bodyYaw = Mth.m_14179_(partialTick, player.f_20884_, player.f_20883_);
                float headYaw = Mth.m_14179_(partialTick, player.f_20886_, player.f_20885_);
                float headPitch = Mth.m_14179_(partialTick, player.f_19860_, player.m_146909_());

                // 算出身体和脑袋的夹角（防瞎转）
                float netHeadYaw = Mth.m_14177_(headYaw - bodyYaw);

                // 限制最大转角
                netHeadYaw = Mth.m_14036_(netHeadYaw, -60.0F, 60.0F);
                // Head yaw is taken relative to body yaw so the bone turns only by the neck
                // offset: a head yaw of 100 with a body yaw of 20 gives 80, which the clamp cuts
                // to 60. Pitch is held to ±90.
                headPitch = Mth.m_14036_(headPitch, -90.0F, 90.0F);

                // 转换角度为弧度，并取负值
                head.setRotX(-headPitch * ((float)Math.PI / 180F));
                head.setRotY(-netHeadYaw * ((float)Math.PI / 180F));
            }
        }
        // This runs on every pass, even when head tracking was skipped. The 4.0 equals the 4-tick
        // EXIT_TRANSITION_TICKS that BailuDisplay uses.
        transitionHandler.applyShortestPathExit(this, instanceId, animationState, 4.0);

    }
}
