/*
 * Places an AnbiSlashEntity in front of a caster and aims it with the caster's yaw and pitch plus
 * optional offsets. The position moves along the look direction and along a flat sideways vector
 * built from yaw; the shorter overloads pass 0 for every omitted offset.
 */
package net.cysato.imaginarybranch.characters.anbi.slash;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class AnbiSlashSummon {

    public static void spawn(Entity caster, float roll, float scale, int lifeTime, int follow_type) {
        spawn(caster, roll, scale, lifeTime, follow_type, 0, 0, 0, 0, 0);
    }

    public static void spawn(Entity caster, float roll, float scale, int lifeTime, int follow_type, float heightOffset) {
        spawn(caster, roll, scale, lifeTime, follow_type, heightOffset, 0, 0, 0, 0);
    }

    public static void spawn(Entity caster, float roll, float scale, int lifeTime, int follow_type, float heightOffset, float forwardOffset, float rightOffset, float pitchOffset, float yawOffset) {

        Level level = caster.m_9236_();
        if (level.f_46443_) return;

        Vec3 lookVec = caster.m_20154_();

        // Degrees to radians. The sideways vector ignores pitch: yaw 0 gives (-1, 0, 0), yaw 90
        // gives about (0, 0, -1).
        float yawRad = caster.m_146908_() * 0.017453292f;

        Vec3 rightVec = new Vec3(-Math.cos(yawRad), 0, -Math.sin(yawRad));

        // Starts at m_146892_, moves 0.5 plus forwardOffset along the look vector, then
        // rightOffset sideways; heightOffset is added later in AnbiSlashEntity.spawn.
        Vec3 spawnPos = caster.m_146892_()
                .m_82549_(lookVec.m_82490_(0.5 + forwardOffset))
                .m_82549_(rightVec.m_82490_(rightOffset));

        float finalYaw = caster.m_146908_() + yawOffset;
        float finalPitch = caster.m_146909_() + pitchOffset;
        AnbiSlashEntity.spawn(level, spawnPos, finalYaw, finalPitch,roll, scale, lifeTime, follow_type, heightOffset);
    }
}
