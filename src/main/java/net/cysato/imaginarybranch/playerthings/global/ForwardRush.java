package net.cysato.imaginarybranch.playerthings.global;

import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * 工具类：强制为给定实体施加一次沿视线方向的冲刺运动。
 *
 */
public class ForwardRush {

    /**
     * 默认带 Y 轴分量的冲刺调用（便捷重载）。
     *
     * @param user  要被冲刺的实体（可能为 null）
     * @param rate  冲刺基础速率（相对于视向向量的乘数）
     */
    public static void execute(Entity user, double rate) {
        // The short form always keeps the vertical component.
        execute(user, rate, true);
    }

    /**
     * 强制为目标实体施加沿视线方向的冲刺。
     * <p>
     * 注意：
     * - 如果 {@code user} 为 null，方法直接返回；
     * - {@code rate} 为乘数，用于把单位视向向量放大为期望的速度；
     * - {@code allowY} 用于控制是否允许沿视向的 y 分量作用（false 则 y 被清零）。
     * </p>
     *
     * @param user   要被冲刺的实体（可能为 null）
     * @param rate   基础冲刺速率
     * @param allowY 是否允许使用视线 y 分量（true 表示允许）
     */
    public static void execute(Entity user, double rate, boolean allowY) {
        if (user == null) return;

        // 使用视线向量作为冲刺方向（单位向量），乘以 rate 得到期望冲刺速度
        Vec3 look = user.m_20154_();
        double motionX = look.f_82479_ * rate;
        double motionY = look.f_82480_ * rate;
        // Rate 1.5 with look (0, 0.6, 0.8) gives motion (0, 0.9, 1.2).
        double motionZ = look.f_82481_ * rate;

        // 如果不允许沿视线的 y 分量参与，则把 y 置 0
        if (!allowY) {
            // Zeroing Y does not renormalise, so looking up lowers the horizontal speed: that look
            // gives (0, 0, 1.2), not 1.5.
            motionY = 0.0;
        }

        Vec3 motion = new Vec3(motionX, motionY, motionZ);

        // 设置实体的运动向量
        user.m_20256_(motion);

        // 服务端玩家：标记速度已修改，并发送运动更新包
        if (!user.m_9236_().m_5776_()) {
            // On the client, or for entities other than ServerPlayer, the motion is set locally
            // only, with no flag and no packet.
            if (user instanceof ServerPlayer serverPlayer) {
                user.f_19812_ = true;
                // The packet is built from the player after the motion was set above, so it
                // carries the new value.
                serverPlayer.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(serverPlayer));
            }
        }
    }
}
