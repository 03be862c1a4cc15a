// Stand-in for Minecraft's ChunkAccess.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A 16-wide column of block states, addressed by in-chunk x/z (the low four bits of any x/z). */
public class ChunkAccess implements BlockGetter {
    protected final ChunkPos f_187604_;
    protected final LevelHeightAccessor f_187611_;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public ChunkAccess(ChunkPos pos, LevelHeightAccessor heightAccessor) {
        this.f_187604_ = pos;
        this.f_187611_ = heightAccessor;
    }

    public ChunkPos m_7697_() { return f_187604_; }

    protected static BlockPos local(BlockPos pos) {
        return new BlockPos(pos.m_123341_() & 15, pos.m_123342_(), pos.m_123343_() & 15);
    }

    public BlockState m_6978_(BlockPos pos, BlockState state, boolean isMoving) {
        BlockPos key = local(pos);
        BlockState old = state.m_60795_() ? states.remove(key) : states.put(key, state);
        return old == null ? Blocks.f_50016_.m_49966_() : old;
    }

    public BlockState m_8055_(BlockPos pos) {
        BlockState state = states.get(local(pos));
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    /**
     * Always null in this stub, since nothing ever adds block entities.
     */
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(local(pos)); }

    public int m_141928_() { return f_187611_.m_141928_(); }

    public int m_141937_() { return f_187611_.m_141937_(); }
}
