/*
 * Spawns a Zhao slash in front of a caster. On the server it takes the point 0.5 along the
 * caster's look vector from the caster's m_146892_ position. It passes that point, the caster's
 * yaw and pitch, and the given roll, scale, lifetime, follow type and height offset to
 * ZhaoSlashEntity.spawn.
 */
package net.cysato.imaginarybranch.characters.zhao.slash;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ZhaoSlashSummon {
    public static void spawn(Entity caster, float roll, float scale, int lifeTime, int follow_type) {
        spawn(caster, roll, scale, lifeTime, follow_type, 0.0f);
    }

    public static void spawn(Entity caster, float roll, float scale, int lifeTime, int follow_type, float heightOffset) {
        Level level = caster.m_9236_();
        // Client-side calls stop here; ZhaoSlashEntity.spawn would skip them anyway.
        if (level.f_46443_)
            return;

        // 生成波形中心点
        Vec3 lookVec = caster.m_20154_();
        Vec3 spawnPos = caster.m_146892_().m_82549_(lookVec.m_82490_(0.5));

        // Using the caster's pitch means follow type 1 tilts the slash up or down with where the
        // caster looks.
        ZhaoSlashEntity.spawn(level, spawnPos, caster.m_146908_(), caster.m_146909_(), roll, scale, lifeTime, follow_type, heightOffset);
    }
}
