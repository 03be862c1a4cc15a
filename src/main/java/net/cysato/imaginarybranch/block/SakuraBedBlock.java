/*
 * Sakura bed block whose north-facing outline is the seven-box union below, turned to the placed
 * facing by the base class.
 */
package net.cysato.imaginarybranch.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SakuraBedBlock extends HorizontalFacingShapeBlock {

    /**
     * Negative values such as -8 and -12 mean parts of the outline start before the block's own
     * origin.
     */
    private static final VoxelShape SHAPE = Shapes.m_83124_(m_49796_(-8, 2, -12, 24, 4, 20), m_49796_(-8, 4, 18, 24, 16, 20), m_49796_(-7, 0, -11, 23, 2, 19), m_49796_(-7, 4, -11, 23, 9, 18), m_49796_(-7, 4, 7, 24, 10, 9), m_49796_(9, 8, 13, 22, 10, 20), m_49796_(-5, 8, 13, 8, 10, 20));

    public SakuraBedBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getNorthShape() {
        return SHAPE;
    }
}
