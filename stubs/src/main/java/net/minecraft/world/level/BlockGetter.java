// Stand-in for Minecraft's BlockGetter.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter extends LevelHeightAccessor {
    BlockEntity m_7702_(BlockPos pos);

    BlockState m_8055_(BlockPos pos);

    /** Walks the ray block by block and tests the shape chosen by the context in each non-air block. */
    default BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.m_45702_();
        Vec3 to = context.m_45693_();
        Vec3 delta = to.m_82546_(from);
        double length = delta.m_82553_();
        // The ray is sampled every quarter block, so a block it only clips at a corner can be
        // missed, and fluids are never hit; Minecraft steps through every block the ray crosses
        // and also tests fluid shapes as the context asks.
        int steps = Math.max(1, (int) Math.ceil(length * 4.0));
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps;
            BlockPos pos = BlockPos.m_274561_(from.x + delta.x * t, from.y + delta.y * t, from.z + delta.z * t);
            if (pos.equals(last)) continue;
            last = pos;
            BlockState state = m_8055_(pos);
            if (state.m_60795_()) continue;
            VoxelShape shape = context.m_45694_(state, this, pos);
            BlockHitResult best = null;
            double bestDist = Double.MAX_VALUE;
            for (AABB box : shape.m_83299_()) {
                AABB moved = box.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
                var hit = moved.m_82371_(from, to);
                if (hit.isPresent() && hit.get().m_82557_(from) < bestDist) {
                    bestDist = hit.get().m_82557_(from);
                    best = new BlockHitResult(hit.get(), faceOf(moved, hit.get()), pos, false);
                }
            }
            if (best != null) return best;
        }
        Direction dir = Direction.m_122372_(delta.x, delta.y, delta.z);
        return BlockHitResult.m_82426_(to, dir.m_122424_(), BlockPos.m_274561_(to.x, to.y, to.z));
    }

    private static Direction faceOf(AABB box, Vec3 p) {
        double[] d = {p.y - box.minY, box.maxY - p.y, p.z - box.minZ, box.maxZ - p.z, p.x - box.minX, box.maxX - p.x};
        Direction[] faces = {Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};
        int best = 0;
        for (int i = 1; i < d.length; i++) if (Math.abs(d[i]) < Math.abs(d[best])) best = i;
        return faces[best];
    }
}
