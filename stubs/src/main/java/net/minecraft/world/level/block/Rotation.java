// Stand-in for Minecraft's Rotation.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
    NONE,
    CLOCKWISE_90,
    CLOCKWISE_180,
    COUNTERCLOCKWISE_90;

    public Direction m_55954_(Direction direction) {
        if (direction.m_122430_() != 0) return direction;
        return switch (this) {
            case NONE -> direction;
            case CLOCKWISE_90 -> direction.m_122427_();
            case CLOCKWISE_180 -> direction.m_122424_();
            case COUNTERCLOCKWISE_90 -> direction.m_122428_();
        };
    }

}
