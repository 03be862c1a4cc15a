/*
 * Sakura lamp block whose north-facing outline is the five-box union below, turned to the placed
 * facing by the base class.
 */
package net.cysato.imaginarybranch.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SakuraLampBlock extends HorizontalFacingShapeBlock {

    /**
     * Only the thin 7 to 9 box joins the base boxes near 0 to the upper boxes from 22.5 to 32.
     */
    private static final VoxelShape SHAPE = Shapes.m_83124_(m_49796_(3, 0, 3, 13, 2, 13), m_49796_(4, 1.5, 4, 12, 5.1, 12), m_49796_(7, 1.5, 7, 9, 30.6, 9), m_49796_(5, 22.5, 0, 11, 27.6, 14), m_49796_(0, 30.4, 0, 16, 32, 14));

    public SakuraLampBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getNorthShape() {
        return SHAPE;
    }
}
