/*
 * Places an AliceCraveFiveEntity relative to a caster, starting from the caster's m_146892_()
 * position. The point is pushed forward along the look vector and sideways along a horizontal
 * vector derived from yaw. Position, angles and the remaining values are then passed to
 * AliceCraveFiveEntity.spawn. The shorter overloads fill the missing offsets with 0.
 */
package net.cysato.imaginarybranch.characters.alice.cravefive;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class AliceCraveFiveSummon {

    public static void spawn(Entity caster, String animName, float roll, float scale, int life, int follow_type) {
        spawn(caster, animName, roll, scale, life, follow_type, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
    }

    public static void spawn(Entity caster, String animName, float roll, float scale, int life, int follow_type, float yOffset) {
        spawn(caster, animName, roll, scale, life, follow_type, yOffset, 0.0f, 0.0f, 0.0f, 0.0f);
    }

    public static void spawn(Entity caster, String animName, float roll, float scale, int lifeTime, int follow_type,
                             float yOffset, float forwardOffset, float rightOffset, float pitchOffset, float yawOffset) {
        Level level = caster.m_9236_();
        if (level.f_46443_) return;

        // The spawn point moves 0.5 + forwardOffset along this look vector, so a forwardOffset of
        // -0.5 leaves it at the base position.
        Vec3 lookVec = caster.m_20154_(); // 朝向向量
        float yawRad = caster.m_146908_() * ((float)Math.PI / 180F);
        // Built from yaw alone, so it stays horizontal. At yaw 0 it is (-1, 0, -0), so a
        // rightOffset of 2 shifts x by -2.
        Vec3 rightVec = new Vec3(-Math.cos(yawRad), 0, -Math.sin(yawRad)); // 右侧向量

        // 应用前后左右偏移 (默认前方0.5，偏移将从这里叠加)
        Vec3 spawnPos = caster.m_146892_()
                .m_82549_(lookVec.m_82490_(0.5 + forwardOffset))
                .m_82549_(rightVec.m_82490_(rightOffset));

        // Yaw follows the caster plus yawOffset, but pitch is pitchOffset alone and does not use
        // the caster's pitch.
        float finalYaw = caster.m_146908_() + yawOffset;
        float finalPitch = pitchOffset;

        // yOffset is not applied here; AliceCraveFiveEntity.spawn adds it to y.
        AliceCraveFiveEntity.spawn(level, spawnPos, finalYaw, finalPitch, roll, scale, lifeTime, follow_type, animName, yOffset);
    }
}
