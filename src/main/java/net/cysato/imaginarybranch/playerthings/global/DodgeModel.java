package net.cysato.imaginarybranch.playerthings.global;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * DodgeModel
 * <p>
 * 辅助工具类：根据传入的偏航角与输入向量计算并应用闪避的速度。
 * <p>
 * 行为说明（中文）：
 * <ul>
 *   <li>当实体为玩家且传入的移动输入（forward、strafe）均为 0 时，会将 {@code forward} 设为 {@code -1.0}（表示向后冲刺）；</li>
 *   <li>计算得到的本地坐标向量 {@code [-strafe, 0, forward]} 会先按偏航角旋转到世界坐标系，然后归一化并放大到 2 倍长度作为最终速度；</li>
 *   <li>最终速度会被写入玩家的运动向量并标记 {@code f_19812_}（速度已改变标志）。</li>
 * </ul>
 */
public class DodgeModel {

    /**
     * 将输入的局部水平向量（x/z）按偏航角旋转到世界坐标系。
     * <p>
     * 输入 {@code Vec3} 应为基于玩家视线局部坐标的水平方向向量（通常为 [-strafe, 0, forward]），
     * 方法返回旋转后的 Vec3（y 分量保持不变）。
     * </p>
     *
     * @param vec     局部水平向量（x, y, z）——其中 y 通常为 0
     * @param yawDegrees 偏航角（单位：度）
     * @return        旋转到世界坐标系后的水平向量（y 与输入相同）
     */
    private static Vec3 rotateVecByYawDegrees(Vec3 vec, float yawDegrees) {
        double rad = Math.toRadians(yawDegrees);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        // 将 x/z 分量绕 y 轴旋转以得到世界坐标
        double x = vec.f_82479_ * cos - vec.f_82481_ * sin;
        // Yaw 90 turns input (0,0,1) into (-1,0,0). Yaw 0 leaves the vector unchanged.
        double z = vec.f_82479_ * sin + vec.f_82481_ * cos;
        return new Vec3(x, vec.f_82480_, z);
    }

    /**
     * 在指定实体上执行闪避逻辑。
     * <p>
     * 注意：此方法会直接修改玩家的运动向量并把 {@code f_19812_}（速度已更改标志）置为 true，
     * 不发送网络包。
     * </p>
     *
     * @param entity 要应用闪避的实体（非玩家则不做处理）
     * @param yaw    偏航角（度）
     * @param forward 前向输入量（按键/输入的前向分量，通常为 -1,0,1 或模拟值）
     * @param strafe  侧向输入量（按键/输入的侧向分量）
     */
    public static void execute(Entity entity, float yaw, double forward, double strafe) {
        // Non-player entities return before anything is read or written.
        if (!(entity instanceof Player player)) return;

        // 如果玩家没有输入方向，定义默认为向后冲刺（forward = -1）
        if (forward == 0.0 && strafe == 0.0) {
            // Only exact zeros get the backward default; a tiny analogue input skips it.
            forward = -1.0;
        }

        // 局部输入向量：左右(-strafe) 放到 x，前后(forward) 放到 z
        Vec3 inputVec = new Vec3(-strafe, 0.0, forward);

        // 根据偏航角把局部向量旋转到世界坐标系
        Vec3 dodgeVec = rotateVecByYawDegrees(inputVec, yaw);

        // 若向量非零，则归一化并放大到 2 倍作为冲刺速度
        if (dodgeVec.m_82556_() > 1e-7) {
            // After this the speed is always 2 whatever the input magnitude, so a half-pressed
            // stick dodges as far as a full one. A near-zero vector is written unscaled.
            dodgeVec = dodgeVec.m_82541_().m_82490_(2.0);
        }

        // 设置玩家运动向量并标记速度已修改
        player.m_20256_(dodgeVec);
        // Unlike ForwardRush, no motion packet is sent here.
        player.f_19812_ = true;
    }
}
