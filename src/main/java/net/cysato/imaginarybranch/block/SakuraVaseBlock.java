/*
 * Sakura vase block whose north-facing outline is the five-box union below, turned to the placed
 * facing by the base class.
 */
package net.cysato.imaginarybranch.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SakuraVaseBlock extends HorizontalFacingShapeBlock {

    /**
     * The last three boxes are each 0.5 thick on one axis, 7.75 to 8.25, so they cross around the
     * line at 8.
     */
    private static final VoxelShape SHAPE = Shapes.m_83124_(m_49796_(5.5, 0, 5.5, 10.5, 8, 10.5), m_49796_(6.5, 8, 6.5, 9.5, 8.5, 9.5), m_49796_(4, 6.5, 7.75, 12, 19.5, 8.25), m_49796_(7.75, 8.5, 3, 8.25, 20.5, 13), m_49796_(3, 8.5, 7.75, 13, 20.5, 8.25));

    public SakuraVaseBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getNorthShape() {
        return SHAPE;
    }
}
