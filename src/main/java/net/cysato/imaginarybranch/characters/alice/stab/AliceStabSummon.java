/*
 * Turns a caster's eye position and facing into a stab spawn. The point starts at m_146892_ and
 * moves 0.5 + forwardOffset along m_20154_, then rightOffset along a flat sideways vector. The
 * result is passed to AliceStabEntity.spawn together with the angles and heightOffset.
 */
package net.cysato.imaginarybranch.characters.alice.stab;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class AliceStabSummon {
    /**
     * The shorter overloads pass 0 for each offset they leave out.
     */
    public static void spawn(Entity caster, float roll, float scale, int lifeTime, int follow_type) {
        spawn(caster, roll, scale, lifeTime, follow_type, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
    }

    public static void spawn(Entity caster, float roll, float scale, int lifeTime, int follow_type, float heightOffset) {
        spawn(caster, roll, scale, lifeTime, follow_type, heightOffset, 0.0f, 0.0f, 0.0f, 0.0f);
    }

    public static void spawn(Entity caster, float roll, float scale, int lifeTime, int follow_type,float heightOffset,
                             float forwardOffset, float rightOffset, float pitchOffset, float yawOffset) {
        Level level = caster.m_9236_();
        if (level.f_46443_) return;
        Vec3 lookVec = caster.m_20154_();
        // Converts yaw to radians. At yaw 0 the sideways vector is (-1, 0, 0); at yaw 90 it is (0,
        // 0, -1).
        float yawRad = caster.m_146908_() * ((float) Math.PI / 180F);
        // 施法者右侧的水平方向
        Vec3 rightVec = new Vec3(-Math.cos(yawRad), 0.0D, -Math.sin(yawRad));
        // The sideways vector has no vertical part, so rightOffset never changes height;
        // heightOffset is applied later inside AliceStabEntity.spawn.
        Vec3 spawnPos = caster.m_146892_().m_82549_(lookVec.m_82490_(0.5D + forwardOffset)).m_82549_(rightVec.m_82490_(rightOffset));

        float finalYaw = caster.m_146908_() + yawOffset;
        // Pitch comes only from pitchOffset and ignores the caster's pitch, while yaw is the
        // caster's yaw plus yawOffset.
        float finalPitch = pitchOffset;
        AliceStabEntity.spawn(level, spawnPos, finalYaw, finalPitch, roll, scale, lifeTime, follow_type,heightOffset);
    }
}
