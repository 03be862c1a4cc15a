/*
 * Defines a block whose outline is one fixed box at every state and whose look is drawn through a
 * block entity, a new CantaloupeFruitBlockEntity for each placed block.
 */
package net.cysato.imaginarybranch.block;

import net.cysato.imaginarybranch.blockentity.CantaloupeFruitBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CantaloupeFruitBlock extends BaseEntityBlock {

    /**
     * The two 1.6 to 14.4 spans share the midpoint 8, so the box is centred on those axes and runs
     * from 0 to 8 on the remaining one.
     */
    private static final VoxelShape SHAPE = m_49796_(1.6, 0, 1.6, 14.4, 8, 14.4);

    public CantaloupeFruitBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // The block entity does the drawing here, not a static block model.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new CantaloupeFruitBlockEntity(pos, state);
    }
}
