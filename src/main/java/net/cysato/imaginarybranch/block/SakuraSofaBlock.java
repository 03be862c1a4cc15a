/*
 * Sakura sofa block whose north-facing outline is the six-box union below, turned to the placed
 * facing by the base class.
 */
package net.cysato.imaginarybranch.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SakuraSofaBlock extends HorizontalFacingShapeBlock {

    /**
     * The four 3 by 3 boxes sit at 10 to 13 on either side of 0 on the first axis, at 2 to 5 and
     * 11 to 14 on the third.
     */
    private static final VoxelShape SHAPE = Shapes.m_83124_(m_49796_(-15, 0, 1.5, 15, 9, 14.5), m_49796_(-14.5, 8, 13.5, 14.5, 17, 16.5), m_49796_(-13, 0, 2, -10, 8, 5), m_49796_(-13, 0, 11, -10, 8, 14), m_49796_(10, 0, 2, 13, 8, 5), m_49796_(10, 0, 11, 13, 8, 14));

    public SakuraSofaBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getNorthShape() {
        return SHAPE;
    }
}
