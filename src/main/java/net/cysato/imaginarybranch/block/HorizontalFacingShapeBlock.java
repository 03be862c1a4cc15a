/*
 * Base for blocks that keep a FACING state and derive both outline and collision from one shape
 * drawn facing north. Subclasses supply only getNorthShape. On each shape query that shape and the
 * state's FACING go to rotateShape, which turns every box through rotateBox and merges the results
 * into one shape.
 */
package net.cysato.imaginarybranch.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public abstract class HorizontalFacingShapeBlock extends Block {

    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    protected HorizontalFacingShapeBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH is the default because rotateBox leaves boxes unchanged for it, so a freshly built
        // state matches getNorthShape as drawn.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    /**
     * Must be drawn facing north; it is rotated again on every query, so returning a shared
     * constant is enough.
     */
    protected abstract VoxelShape getNorthShape();

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // The state definition must hold FACING, since the constructor and placement both set it.
        builder.m_61104_(FACING);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return rotateShape(this.getNorthShape(), state.m_61143_(FACING));
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return rotateShape(this.getNorthShape(), state.m_61143_(FACING));
    }

    @Override
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) {
        return Shapes.m_83040_();
    }

    private static VoxelShape rotateShape(VoxelShape shape, Direction facing) {
        VoxelShape result = Shapes.m_83040_();

        // Each box is rotated on its own and merged into the running result, so a shape made of
        // any number of boxes comes out turned as a whole.
        for (AABB box : shape.m_83299_()) {
            result = Shapes.m_83110_(result, rotateBox(box, facing));
        }

        return result.m_83296_();
    }

    // Rotates a north-facing box around the block's vertical axis
    private static VoxelShape rotateBox(AABB box, Direction facing) {
        // Coordinates mirror as 1 - v, and each mirrored pair draws from the opposite field of its
        // pair, so the lower value still comes first. SOUTH traced: with f_82288_, f_82290_,
        // f_82291_ and f_82293_ at 0.1, 0.2, 0.3 and 0.4, the new box gets 0.7, 0.6, 0.9 and 0.8
        // in those places, a half turn.
        return switch (facing) {
            case EAST -> Shapes.m_83048_(1 - box.f_82293_, box.f_82289_, box.f_82288_, 1 - box.f_82290_, box.f_82292_, box.f_82291_);
            case SOUTH -> Shapes.m_83048_(1 - box.f_82291_, box.f_82289_, 1 - box.f_82293_, 1 - box.f_82288_, box.f_82292_, 1 - box.f_82290_);
            case WEST -> Shapes.m_83048_(box.f_82290_, box.f_82289_, 1 - box.f_82291_, box.f_82293_, box.f_82292_, 1 - box.f_82288_);
            // NORTH and any other value keep the box exactly as it is.
            default -> shapeFromBox(box);
        };
    }

    private static VoxelShape shapeFromBox(AABB box) {
        return Shapes.m_83048_(box.f_82288_, box.f_82289_, box.f_82290_, box.f_82291_, box.f_82292_, box.f_82293_);
    }
}
