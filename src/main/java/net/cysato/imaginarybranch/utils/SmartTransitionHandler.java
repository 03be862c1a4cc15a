/*
 * Smooths the exit from a chosen set of GeckoLib animations by blending each bone's rotation from
 * its last pose in that animation toward the rotation the bone holds now. Each call handles one
 * frame for one animated instance. It detects a change of animation, records the bone rotations
 * while a listed animation plays, and for transitionLengthTicks after a switch to an unlisted
 * animation it overwrites the rotations with an angle-wrapped interpolation. State lives in
 * stateMap under instanceId, so instances don't share snapshots. Each bone's current rotation is
 * read as the blend target.
 */
package net.cysato.imaginarybranch.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.Mth;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class SmartTransitionHandler {

    /**
     * Names of the animations whose exit gets blended, matched exactly against the controller's
     * current animation name.
     */
    private final List<String> targetAnims = new ArrayList<>();

    // 存储每个实例正在播放的动画状态
    private final Map<Long, AnimState> stateMap = new HashMap<>();

    /**
     * The names are copied in, so later changes to the caller's list don't affect this handler.
     */
    public SmartTransitionHandler(List<String> specialAnims) {
        this.targetAnims.addAll(specialAnims);
    }

    // 辅助方法：将弧度角规整到 -π 到 π 之间
    private float wrapRadians(float radians) {
        // The angle goes through degrees because Mth.m_14175_ is applied to the degree value. The
        // result comes back in radians as a float.
        return (float) Math.toRadians(Mth.m_14175_(Math.toDegrees(radians)));
    }

    public void applyShortestPathExit(GeoModel<?> model, long instanceId,
                                      AnimationState<?> state, double transitionLengthTicks) {

        // Entries are created on first use for each instanceId and are never removed here.
        AnimState animState = stateMap.computeIfAbsent(instanceId, k -> new AnimState());

        // 获取当前真实的动画名称
        String currentAnim = "";
        // A missing current animation or a missing animation inside it leaves the name empty.
        if (state.getController().getCurrentAnimation() != null &&
                state.getController().getCurrentAnimation().animation() != null) {
            currentAnim = state.getController().getCurrentAnimation().animation().name();
        }

        // An empty name reuses the previous one, so a frame without an animation isn't treated as
        // a switch.
        if (currentAnim.isEmpty()) {
            currentAnim = animState.lastAnim;
        }

        // ==========================================
        // 侦测切换，触发“最短路径快照”
        // ==========================================
        if (!currentAnim.equals(animState.lastAnim)) {
            // A blend starts only when leaving a listed animation for an unlisted one. For
            // example, going from a listed "attack" to "idle" starts one, while "idle" to "walk"
            // doesn't.
            if (targetAnims.contains(animState.lastAnim) && !targetAnims.contains(currentAnim)) {
                // 动画刚刚切换，记录开始 Tick
                animState.startTick = state.getAnimationTick();
                animState.transitionTicks = transitionLengthTicks;

                animState.startBones.clear();
                // 利用 previousFrameBones 中的上一帧骨骼状态作为起始快照
                if (!animState.previousFrameBones.isEmpty()) {
                    animState.startBones.putAll(animState.previousFrameBones);
                } else {
                    // 兜底方案：直接取当前骨骼状态
                    for (CoreGeoBone bone : model.getAnimationProcessor().getRegisteredBones()) {
                        animState.startBones.put(bone.getName(),
                                new BoneRot(bone.getRotX(), bone.getRotY(), bone.getRotZ()));
                    }
                }
            } else {
                // Any other kind of switch cancels a blend that is still running.
                animState.startBones.clear();
            }
            animState.lastAnim = currentAnim;
        }

        // ==========================================
        // 播放目标动画期间，持续记录每一帧的骨骼状态
        // ==========================================
        if (targetAnims.contains(currentAnim)) {
            // This runs after the switch check, so on the exit frame the start snapshot still
            // holds the previous frame's pose, not this one's.
            animState.previousFrameBones.clear();
            for (CoreGeoBone bone : model.getAnimationProcessor().getRegisteredBones()) {
                animState.previousFrameBones.put(bone.getName(),
                        new BoneRot(bone.getRotX(), bone.getRotY(), bone.getRotZ()));
            }
        }

        // --- 执行最短路径插值 ---
        if (!animState.startBones.isEmpty()) {
            // A negative elapsed time, such as after the animation tick resets, ends the blend
            // right away, just as running past the length does.
            double elapsed = state.getAnimationTick() - animState.startTick;

            if (elapsed >= animState.transitionTicks || elapsed < 0) {
                animState.startBones.clear();
            } else {
                // For example, transitionTicks 10 and elapsed 2.5 give a blend of 0.25. The lower
                // clamp keeps the first frame from snapping exactly to the start pose.
                float blend = (float) (elapsed / animState.transitionTicks);
                blend = Math.max(0.0001F, Math.min(1.0F, blend));

                for (CoreGeoBone bone : model.getAnimationProcessor().getRegisteredBones()) {
                    BoneRot start = animState.startBones.get(bone.getName());
                    if (start != null) {
                        float gx = bone.getRotX();
                        float gy = bone.getRotY();
                        float gz = bone.getRotZ();

                        float PI = (float) Math.PI;
                        // This builds an alternative Euler triple, (x+π, π−y, z+π), that the code
                        // treats as the same pose, so it can choose whichever is nearer the start.
                        float flipGx = wrapRadians(gx + PI);
                        float flipGy = wrapRadians(PI - gy);
                        float flipGz = wrapRadians(gz + PI);

                        // The distance is the sum of each axis's absolute wrapped difference. The
                        // flipped triple is used only when it is strictly closer.
                        float distNormal = Math.abs(wrapRadians(gx - start.rx)) + Math.abs(wrapRadians(gy - start.ry)) + Math.abs(wrapRadians(gz - start.rz));
                        float distFlipped = Math.abs(wrapRadians(flipGx - start.rx)) + Math.abs(wrapRadians(flipGy - start.ry)) + Math.abs(wrapRadians(flipGz - start.rz));

                        float optX, optY, optZ;
                        if (distFlipped < distNormal) {
                            optX = flipGx; optY = flipGy; optZ = flipGz;
                        } else {
                            optX = gx; optY = gy; optZ = gz;
                        }

                        // Moving along the wrapped difference takes the short way round. For
                        // example, start 3.0 and target −3.0 give a difference of −6.0, which
                        // wraps to about 0.283, so the bone crosses π instead of sweeping back
                        // through 0.
                        float newX = start.rx + wrapRadians(optX - start.rx) * blend;
                        float newY = start.ry + wrapRadians(optY - start.ry) * blend;
                        float newZ = start.rz + wrapRadians(optZ - start.rz) * blend;

                        // These writes replace the animated rotations for this frame only, since
                        // the next call reads the bones again as new targets.
                        bone.setRotX(newX);
                        bone.setRotY(newY);
                        bone.setRotZ(newZ);
                    }
                }
            }
        }
    }

    /**
     * Per-instance memory: the last seen animation name, the tick and length of the current blend,
     * the blend's start pose, and the most recent pose recorded during a listed animation.
     */
    static class AnimState {
        String lastAnim = "";
        double startTick = 0;
        double transitionTicks = 0;
        Map<String, BoneRot> startBones = new HashMap<>();
        // 记录上一帧目标动画中的骨骼角度
        Map<String, BoneRot> previousFrameBones = new HashMap<>();
    }

    /**
     * Rotation angles of one bone in radians, keyed by bone name in the maps above.
     */
    static class BoneRot {
        float rx, ry, rz;
        BoneRot(float rx, float ry, float rz) { this.rx = rx; this.ry = ry; this.rz = rz; }
    }
}
