package net.cysato.imaginarybranch.characters.hutao.slash;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class HutaoSlashSummon {
    /**
     * Same as the full overload with a height offset of 0.
     */
    public static void spawn(Entity caster,float roll, float scale, int lifeTime, int follow_type) {
        spawn(caster, roll, scale, lifeTime, follow_type, 0.0F);
    }

    /**
     * The height offset is added to Y after the eye-based position is worked out. It moves the
     * slash straight up whatever the caster's pitch. Calls from the client do nothing.
     */
    public static void spawn(Entity caster, float roll, float scale, int lifeTime, int follow_type, float heightOffset) {
        Level level = caster.m_9236_();
        if (level.f_46443_) return; // Server-side only

        // 1. Calculate Spawn Position (0.5 blocks in front of caster's eyes)
        Vec3 spawnPos = caster.m_146892_().m_82549_(caster.m_20154_().m_82490_(0.5));

        // 2. Call our actual entity spawner with the caster's exact rotation
        HutaoSlashEntity.spawn(
                level,
                spawnPos,
                caster.m_146908_(), // Caster's Y rotation
                caster.m_146909_(), // Caster's X rotation (pitch)
                roll,
                scale,
                lifeTime,
                follow_type,
                heightOffset
        );
    }
}
