/*
 * Supplies Hutao's model, texture and animation files through CharacterModelRegistry with built-in
 * fallbacks, and edits bone rotations after each animation pass. setCustomAnimations first
 * subtracts the physics offsets it added on the previous call. It then turns the head, lets
 * SmartTransitionHandler ease the exit from a special action, and only then adds fresh
 * interpolated offsets from GeoPhysicsEngine. Those offsets are kept in lastPhysOffsets by
 * instance id and bone name, which is what links one call to the next.
 */
package net.cysato.imaginarybranch.characters.hutao.display;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.cysato.imaginarybranch.client.gecko_phy.GeoPhysicsEngine;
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
 * 模型提供模型、贴图与动画资源，并处理骨骼层面的变换：
 * 头部随视角转动、物理骨骼的偏移叠加，以及特殊动作退出时的最短路径过渡。
 */
public class HutaoModel extends GeoModel<HutaoDisplay> {

    /**
     * 默认资源文件
     */
    private static final ResourceLocation DEFAULT_MODEL = new ResourceLocation("imaginary_branch", "geo/hutao.geo.json");
    private static final ResourceLocation DEFAULT_TEXTURE = new ResourceLocation("imaginary_branch", "textures/entities/hutao_texture.png");
    private static final ResourceLocation DEFAULT_ANIMATION = new ResourceLocation("imaginary_branch", "animations/hutao.animation.json");

    /**
     * Built from the same SPECIAL_ANIMS list that HutaoDisplay uses. It is invoked with 4.0 each
     * frame, after head tracking.
     */
    private final SmartTransitionHandler transitionHandler = new SmartTransitionHandler(HutaoAnmiControlor.SPECIAL_ANIMS);

    // 缓存物理模拟的偏移量
    private final Map<Long, Map<String, PhysOffset>> lastPhysOffsets = new HashMap<>();

    /**
     * 通过 CharacterModelRegistry 获取 "Hutao" 的资源，缺省时使用默认资源。
     */
    @Override
    public ResourceLocation getModelResource(HutaoDisplay object) {
        return CharacterModelRegistry.model("Hutao", object, DEFAULT_MODEL);
    }

    @Override
    public ResourceLocation getTextureResource(HutaoDisplay object) {
        return CharacterModelRegistry.texture("Hutao", object, DEFAULT_TEXTURE);
    }

    @Override
    public ResourceLocation getAnimationResource(HutaoDisplay object) {
        return CharacterModelRegistry.animation("Hutao", object, DEFAULT_ANIMATION);
    }

    /**
     * 每帧动画计算后调用：撤销上一帧的物理偏移，处理头部跟随与退出过渡，再叠加本帧的物理偏移。
     */
    @Override
    public void setCustomAnimations(HutaoDisplay animatable, long instanceId, AnimationState<HutaoDisplay> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);

        String modelKey = "hutao";
        Player player = animatable.playerEntity;
        if (player == null) return;

        // 1. 获取模型的物理骨骼列表，撤销上一帧叠加的物理偏移
        Set<String> physBones = GeoPhysicsEngine.getPhysBoneNames(modelKey);
        // Keyed by instanceId, so each rendered instance keeps its own offsets. The first call for
        // an instance creates an empty map.
        Map<String, PhysOffset> boneCache = lastPhysOffsets.computeIfAbsent(instanceId, k -> new HashMap<>());

        for (String boneName : physBones) {
            CoreGeoBone bone = getAnimationProcessor().getBone(boneName);
            if (bone != null) {
                // A bone with no stored entry gets a zero offset, so nothing is subtracted on its
                // first frame.
                PhysOffset lastVal = boneCache.getOrDefault(boneName, new PhysOffset());
                bone.setRotX(bone.getRotX() - lastVal.x);
                bone.setRotZ(bone.getRotZ() - lastVal.z);
            }
        }

        // 2. 头部跟随视角
        applyHeadTracking(player, animationState);

        // 3. 特殊动作退出时的最短路径过渡
        transitionHandler.applyShortestPathExit(this, instanceId, animationState, 4.0);

        // 4. 叠加本帧插值后的物理偏移
        for (String boneName : physBones) {
            // Offsets are added after the head and transition steps, so those steps see rotations
            // without physics in them. Only X and Z are changed, and Y is left to the animation
            // and head code.
            CoreGeoBone bone = getAnimationProcessor().getBone(boneName);
            if (bone != null) {
                float currX = GeoPhysicsEngine.getInterpolatedRotX(player, modelKey, boneName);
                float currZ = GeoPhysicsEngine.getInterpolatedRotZ(player, modelKey, boneName);

                bone.setRotX(bone.getRotX() + currX);
                bone.setRotZ(bone.getRotZ() + currZ);

                // 记录当前帧偏移，供下一帧撤销使用
                PhysOffset offset = boneCache.computeIfAbsent(boneName, k -> new PhysOffset());
                // The stored values equal what was just added, so the next call can subtract
                // exactly that. Example: with rotX 0.3 and currX 0.1 the bone gets 0.4, and the
                // next call begins by subtracting 0.1.
                offset.x = currX;
                offset.z = currZ;
            }
        }
    }

    /**
     * Returns early if the model has no "Head" bone. Otherwise it overwrites the head's X and Y
     * rotation, replacing what the animation set, when the condition below holds.
     */
    private void applyHeadTracking(Player player, AnimationState<HutaoDisplay> state) {
        CoreGeoBone head = getAnimationProcessor().getBone("Head");
        if (head == null) return;

        String currentAnim = state.getController().getCurrentAnimation() != null ?
                state.getController().getCurrentAnimation().animation().name() : "";

        // Skipped while a special action plays or while the client's f_91080_ field is non-null,
        // so action poses keep their authored head.
        if (!HutaoAnmiControlor.SPECIAL_ANIMS.contains(currentAnim) && Minecraft.m_91087_().f_91080_ == null) {
            float partialTick = state.getPartialTick();
            float lerpBodyYaw = Mth.m_14179_(partialTick, player.f_20884_, player.f_20883_);
            float lerpHeadYaw = Mth.m_14179_(partialTick, player.f_20886_, player.f_20885_);
            float lerpPitch = Mth.m_14179_(partialTick, player.f_19860_, player.m_146909_());

            // Head yaw is taken relative to body yaw, then bounded to ±40 degrees, and pitch to
            // ±60. Example: head yaw 100 and body yaw 30 give 70, which is bounded to 40, so
            // setRotY receives -40 × π/180 ≈ -0.698.
            float netHeadYaw = Mth.m_14177_(lerpHeadYaw - lerpBodyYaw);
            netHeadYaw = Mth.m_14036_(netHeadYaw, -40.0F, 40.0F);
            lerpPitch = Mth.m_14036_(lerpPitch, -60.0F, 60.0F);

            // Degrees are converted to radians and negated; a pitch of -30 gives rotX ≈ 0.524.
            head.setRotX(-lerpPitch * ((float) Math.PI / 180F));
            head.setRotY(-netHeadYaw * ((float) Math.PI / 180F));
        }
    }

    /**
     * Mutable holder for one bone's last X and Z offsets; both start at 0.
     */
    static class PhysOffset {
        float x = 0, z = 0;
    }

}
