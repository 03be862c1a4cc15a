// Stand-in for Minecraft's LevelChunk.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A loaded chunk: reads and writes go straight to its level's block maps. */
public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos, level);
        this.level = level;
    }

    public Level m_62953_() { return level; }

    private BlockPos world(BlockPos pos) {
        return new BlockPos(f_187604_.m_45604_() + (pos.m_123341_() & 15), pos.m_123342_(), f_187604_.m_45605_() + (pos.m_123343_() & 15));
    }

    /**
     * Minecraft's LevelChunk returns null for an unchanged state; this stub always returns the old
     * one, writing through the level.
     */
    @Override
    public BlockState m_6978_(BlockPos pos, BlockState state, boolean isMoving) {
        BlockPos w = world(pos);
        BlockState old = level.m_8055_(w);
        level.m_7731_(w, state, 3);
        return old;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) { return level.m_8055_(world(pos)); }

    @Override
    public BlockEntity m_7702_(BlockPos pos) { return level.m_7702_(world(pos)); }
}
