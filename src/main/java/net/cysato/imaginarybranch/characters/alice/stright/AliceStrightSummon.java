/*
 * Spawns the straight slash 0.5 along m_20154_ from the caster's m_146892_ position, with the
 * caster's own yaw and pitch. Only roll, scale, life, follow type and heightOffset come from the
 * caller.
 */
package net.cysato.imaginarybranch.characters.alice.stright;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class AliceStrightSummon {
    /**
     * Delegates with a height offset of 0.
     */
    public static void spawn(Entity caster, float roll, float scale, int lifeTime, int follow_type){
        spawn(caster, roll, scale, lifeTime, follow_type, 0.0f);
    }

    public static void spawn(Entity caster, float roll, float scale, int lifeTime, int follow_type, float heightOffset) {
        Level level = caster.m_9236_();
        // The return here stops work before any vector math; AliceStrightEntity.spawn repeats the
        // same test.
        if (level.f_46443_) return;
        // Unlike AliceStabSummon, this method has no forward, sideways or angle offsets, so the
        // only adjustment is heightOffset inside AliceStrightEntity.spawn.
        Vec3 spawnPos = caster.m_146892_().m_82549_(caster.m_20154_().m_82490_(0.5D));
        AliceStrightEntity.spawn(
                level,
                spawnPos,
                caster.m_146908_(),
                caster.m_146909_(),
                roll,
                scale,
                lifeTime,
                follow_type,
                heightOffset
        );
    }
}
