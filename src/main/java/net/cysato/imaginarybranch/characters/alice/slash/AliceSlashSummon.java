package net.cysato.imaginarybranch.characters.alice.slash;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Alice Slash 特效召唤类
 * 在施法者前方位置生成 Alice Slash 特效实体
 */
public class AliceSlashSummon {

    /**
     * 生成 Alice Slash 特效
     * @param caster 施法者
     * @param roll 翻滚角（度）
     * @param scale 缩放倍数
     * @param lifeTime 存活时间（刻）
     * @param follow_type 跟随类型（1：俯仰跟随，2：翻滚跟随）
     */
    public static void spawn(Entity caster, float roll, float scale, int lifeTime, int follow_type) {
        // The shorter overloads pass zero for every offset.
        spawn(caster, roll, scale, lifeTime, follow_type, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
    }

    /**
     * 生成 Alice Slash 特效（支持高度偏移）
     * @param caster 施法者
     * @param roll 翻滚角（度）
     * @param scale 缩放倍数
     * @param lifeTime 存活时间（刻）
     * @param follow_type 跟随类型
     * @param heightOffset 高度偏移（向下为负，向上为正）
     */
    public static void spawn(Entity caster, float roll, float scale, int lifeTime, int follow_type, float heightOffset) {
        spawn(caster, roll, scale, lifeTime, follow_type, heightOffset, 0.0f, 0.0f, 0.0f, 0.0f);
    }

    /**
     * 生成 Alice Slash 特效（支持完整偏移参数）
     * @param caster 施法者
     * @param roll 翻滚角（度）
     * @param scale 缩放倍数
     * @param lifeTime 存活时间（刻）
     * @param follow_type 跟随类型
     * @param heightOffset 高度偏移（向下为负，向上为正）
     * @param forwardOffset 前后偏移（向前为正，向后为负）
     * @param rightOffset 左右偏移（向右为正，向左为负）
     * @param pitchOffset 俯仰角偏移（向上为负，向下为正，单位：度）
     * @param yawOffset 偏航角偏移（向左为负，向右为正，单位：度）
     */
    public static void spawn(Entity caster, float roll, float scale, int lifeTime, int follow_type,
                             float heightOffset, float forwardOffset, float rightOffset,
                             float pitchOffset, float yawOffset) {
        Level level = caster.m_9236_();
        // A client-side call returns without spawning anything.
        if (level.f_46443_) return;

        // 获取施法者视线方向向量
        Vec3 lookVec = caster.m_20154_();

        // 计算右侧方向（视线方向的水平右侧，不受俯仰影响）
        // 右侧方向为水平面上视线方向旋转90度
        float yawRad = caster.m_146908_() * ((float)Math.PI / 180F);
        // Worked values: yaw 0 (facing +Z) gives (-1, 0, 0), and yaw 90 (facing -X) gives (0, 0,
        // -1).
        Vec3 rightVec = new Vec3(-Math.cos(yawRad), 0, -Math.sin(yawRad));

        // 计算生成位置：从眼睛位置出发，略微向前
        Vec3 spawnPos = caster.m_146892_()
                .m_82549_(lookVec.m_82490_(0.5 + forwardOffset))  // 前方0.5格 + 前后偏移
                .m_82549_(rightVec.m_82490_(rightOffset));         // 左右偏移

        // 生成 Alice Slash 实体，朝向为玩家视线方向 + 偏航角偏移
        float finalYaw = caster.m_146908_() + yawOffset;
        // Unlike the rush, this pitch adds to the caster's own pitch, though it only shows when
        // follow type is 1.
        float finalPitch = caster.m_146909_() + pitchOffset;
        // The forward step follows the full look vector, pitch included, while heightOffset is
        // added afterwards as a straight vertical shift. With all offsets 0, the spawn point is
        // the eye position plus 0.5 blocks along the look.
        AliceSlashEntity.spawn(
                level, spawnPos, finalYaw, finalPitch, roll, scale, lifeTime, follow_type, heightOffset
        );
    }
}
