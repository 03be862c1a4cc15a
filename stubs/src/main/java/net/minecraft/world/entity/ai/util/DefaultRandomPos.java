// Stand-in for Minecraft's DefaultRandomPos (picks a random point, no path or terrain checks).
package net.minecraft.world.entity.ai.util;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class DefaultRandomPos {
    /** A random point up to {@code horizontal} blocks away from {@code avoid}, on the mob's far side. */
    public static Vec3 m_148407_(PathfinderMob mob, int horizontal, int vertical, Vec3 avoid) {
        Vec3 away = mob.m_20182_().m_82546_(avoid);
        double len = Math.sqrt(away.x * away.x + away.z * away.z);
        RandomSource r = mob.m_217043_();
        double angle = len < 1.0E-4 ? r.m_188500_() * Math.PI * 2.0 : Math.atan2(away.z, away.x) + (r.m_188500_() - 0.5) * (Math.PI / 2.0);
        double dist = 1.0 + r.m_188500_() * Math.max(0, horizontal - 1);
        double dy = r.m_188503_(2 * vertical + 1) - vertical;
        return new Vec3(mob.m_20185_() + Math.cos(angle) * dist, mob.m_20186_() + dy, mob.m_20189_() + Math.sin(angle) * dist);
    }
}
