// Stand-in for Minecraft's LevelReader.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;

public interface LevelReader extends CollisionGetter {
    boolean m_5776_();

    RegistryAccess m_9598_();

    int m_45524_(BlockPos pos, int amount);

    default boolean m_46749_(BlockPos pos) {
        return Math.abs(pos.m_123341_()) < 30000000 && Math.abs(pos.m_123343_()) < 30000000;
    }
}
