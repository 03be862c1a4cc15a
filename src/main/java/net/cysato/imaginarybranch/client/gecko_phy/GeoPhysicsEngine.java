/*
 * Runs a spring simulation that swings a player model's configured bones in response to movement
 * and turning. At the end of each client tick, every player in the client level whose lowercased
 * render type names a loaded GeoPhysicsLoader config gets one BoneState per configured bone. These
 * states live in a WeakHashMap keyed by the Player, so an entry can go once the player object is
 * no longer referenced. Rendering code reads the angles back in radians through the two getters,
 * and bones without state read as zero.
 */
package net.cysato.imaginarybranch.client.gecko_phy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT)
public class GeoPhysicsEngine {

    // 根据客户端注册的模型，动态获取所有相关的骨骼名，无需硬编码
    public static Set<String> getPhysBoneNames(String modelName) {
        // The name is lowercased because the loader stores its keys lowercased.
        GeoPhysicsLoader.ModelPhysicsConfig config = GeoPhysicsLoader.LOADED_CONFIGS.get(modelName.toLowerCase());
        return config != null ? config.bones.keySet() : Collections.emptySet();
    }

    static class BoneState {
        // rotX/Z: 唯一真实的绝对物理角度(度)
        public float rotX = 0, velX = 0;
        public float rotZ = 0, velZ = 0;
    }

    private static final Map<Player, Map<String, BoneState>> playerPhysicsState = new WeakHashMap<>();

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the end phase runs, so each bone advances once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        for (Player player : mc.f_91073_.m_6907_()) {
            String renderType = player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                    .map(c -> c.Player_Render_Type).orElse("").toLowerCase();
            GeoPhysicsLoader.ModelPhysicsConfig config = GeoPhysicsLoader.LOADED_CONFIGS.get(renderType);
            if (config != null) {
                calculatePhysics(player, renderType, config);
            }
        }
    }

    private static void calculatePhysics(Player player, String modelName, GeoPhysicsLoader.ModelPhysicsConfig config) {
        Map<String, BoneState> states = playerPhysicsState.computeIfAbsent(player, p -> new HashMap<>());

        double dx = player.m_20185_() - player.f_19854_;
        double dy = player.m_20186_() - player.f_19855_;
        double dz = player.m_20189_() - player.f_19856_;
        // Movement counts when the squared horizontal step exceeds 0.00005 (about 0.007 blocks) or
        // when the vertical step does.
        boolean isMoving = dx*dx + dz*dz > 0.00005 || Math.abs(dy) > 0.00005;

        float yawDelta = Mth.m_14177_(player.f_20883_ - player.f_20884_);

        // The horizontal step is split along the flattened look direction and its perpendicular.
        // For example, facing +z and moving by dx = 0.1 gives forward 0 and strafe −0.1.
        double forwardSpeed = 0, strafeSpeed = 0;
        if (dx*dx + dz*dz > 0.00005) {
            Vec3 look = player.m_20154_();
            Vec3 lookFlat = new Vec3(look.f_82479_, 0.0D, look.f_82481_).m_82541_();
            Vec3 rightFlat = new Vec3(-lookFlat.f_82481_, 0.0D, lookFlat.f_82479_);
            forwardSpeed = dx * lookFlat.f_82479_ + dz * lookFlat.f_82481_;
            strafeSpeed = dx * rightFlat.f_82479_ + dz * rightFlat.f_82481_;
        }

        for (Map.Entry<String, GeoPhysicsLoader.BoneConfig> entry : config.bones.entrySet()) {
            String boneName = entry.getKey();
            GeoPhysicsLoader.BoneConfig cfg = entry.getValue();
            // The model name arrives lowercased but the bone name is used as written, and the
            // getters build the same key.
            String stateKey = modelName + "_" + boneName;
            BoneState state = states.computeIfAbsent(stateKey, k -> new BoneState());

            // Each bone's impacts are scaled by a factor that changes with the tick count and is
            // offset by the hash of the bone's name.
            float noisePhase = (player.f_19797_ + (boneName.hashCode() * 0.01f)) * 0.15f;
            float asymmetryFactor = 1.0f + Mth.m_14031_(noisePhase) * 0.15f;

            float targetRotX = 0f, targetRotZ = 0f;
            if (isMoving) {
                float dynamicForward = cfg.forwardImpact * asymmetryFactor;
                float dynamicStrafe = cfg.strafeImpact * asymmetryFactor;
                float dynamicVertical = cfg.verticalImpact * asymmetryFactor;

                // Per-tick speeds are scaled by 60. A forward step of 0.2 with forward_impact −0.6
                // and a factor of 1 targets −7.2 degrees.
                targetRotX = (float)(forwardSpeed * dynamicForward * 60.0 + dy * dynamicVertical * 60.0);
                targetRotZ = (float)(strafeSpeed * dynamicStrafe * 60.0);
            }

            // Turning feeds the Z target even when the player is not moving.
            float dynamicYaw = yawDelta * (cfg.yawImpact * asymmetryFactor);
            targetRotZ += dynamicYaw;

            targetRotX = Mth.m_14036_(targetRotX, -cfg.maxAngle, cfg.maxAngle);
            targetRotZ = Mth.m_14036_(targetRotZ, -cfg.maxAngle, cfg.maxAngle);

            // 分别对 X 和 Z 应用弹簧阻尼迭代
            float accelX = (targetRotX - state.rotX) * cfg.stiffness - state.velX * cfg.damping;
            // One spring-damper step. With the defaults (stiffness 0.15, damping 0.75), starting
            // at rest with a target of 10, the angle goes to 1.5 and then 3.15 over two ticks.
            state.velX += accelX;
            state.rotX += state.velX;

            float accelZ = (targetRotZ - state.rotZ) * cfg.stiffness - state.velZ * cfg.damping;
            state.velZ += accelZ;
            state.rotZ += state.velZ;

            // 分别箝位限制
            state.velX = Mth.m_14036_(state.velX, -cfg.maxVelocity, cfg.maxVelocity);
            // Velocity is clamped only after it has already moved the angle this tick, so the
            // angle clamp is what bounds the result.
            state.rotX = Mth.m_14036_(state.rotX, -cfg.maxAngle, cfg.maxAngle);
            state.velZ = Mth.m_14036_(state.velZ, -cfg.maxVelocity, cfg.maxVelocity);
            state.rotZ = Mth.m_14036_(state.rotZ, -cfg.maxAngle, cfg.maxAngle);
        }
    }

    /**
     * Returns the last tick's angle converted to radians, without blending between ticks; unknown
     * players, models or bones give 0.
     */
    public static float getInterpolatedRotX(Player player, String modelName, String boneName) {
        Map<String, BoneState> states = playerPhysicsState.get(player);
        if (states == null) return 0f;
        BoneState state = states.get(modelName.toLowerCase() + "_" + boneName);
        return state == null ? 0f : (float) Math.toRadians(state.rotX);
    }

    public static float getInterpolatedRotZ(Player player, String modelName, String boneName) {
        Map<String, BoneState> states = playerPhysicsState.get(player);
        if (states == null) return 0f;
        BoneState state = states.get(modelName.toLowerCase() + "_" + boneName);
        return state == null ? 0f : (float) Math.toRadians(state.rotZ);
    }
}
