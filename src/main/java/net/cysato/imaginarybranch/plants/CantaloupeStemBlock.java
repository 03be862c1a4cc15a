/*
 * A crop-like stem block whose AGE runs from 0 to 3, with 3 as the final stage. Ages advance
 * through random ticks and through m_214148_, and both stop at 3. The block lasts only above
 * Blocks.f_50093_ and is replaced when a neighbor change finds it unsupported. Drawing is left to
 * the CantaloupeStemBlockEntity made by m_142194_, and the m_5939_ shape turns solid only at age
 * 3.
 */
package net.cysato.imaginarybranch.plants;

import net.cysato.imaginarybranch.blockentity.CantaloupeStemBlockEntity;
import net.cysato.imaginarybranch.init.ImaginaryBranchModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/*
 * Stem logic for Cantaloupe / 哈密瓜茎块
 * Stages:
 * 0-2: Stems
 * 3: Mature, solid collision shape (rendered by the block entity)
 */
public class CantaloupeStemBlock extends BaseEntityBlock implements BonemealableBlock {
    /**
     * Only values 0 through 3 of this property are used, since both growth paths stop at 3.
     */
    public static final IntegerProperty AGE = BlockStateProperties.f_61407_;
    /**
     * The first and third axes span 1.6 to 14.4, centred on 8, and the second spans 0 to 8.
     */
    private static final VoxelShape MATURE_SHAPE = Block.m_49796_(1.6D, 0.0D, 1.6D, 14.4D, 8.0D, 14.4D);

    public CantaloupeStemBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New stems start at AGE 0, which works only because m_7926_ adds AGE to the state
        // definition.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(AGE, 0));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // ENTITYBLOCK_ANIMATED leaves all drawing to the block entity from m_142194_, in line with
        // the class comment.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public boolean m_6724_(BlockState state) {
        // True only below age 3, the same bound that m_213898_ and m_7370_ use.
        return state.m_61143_(AGE) < 3;
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Growth needs all three tests: age below 3, a m_45524_ reading of at least 9 at pos, and
        // m_188503_(4) returning 0. Each success adds exactly one, so 1 becomes 2.
        if (state.m_61143_(AGE) < 3 && level.m_45524_(pos, 0) >= 9 && random.m_188503_(4) == 0) {
            level.m_7731_(pos, state.m_61124_(AGE, state.m_61143_(AGE) + 1), 2);
        }
    }

    @Override
    public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean client) {
        return state.m_61143_(AGE) < 3;
    }

    @Override
    public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) {
        return true;
    }

    @Override
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        // Math.min keeps the age in range even when called at 3: 2 gives 3, and 3 stays 3.
        int newAge = Math.min(3, state.m_61143_(AGE) + 1);
        level.m_7731_(pos, state.m_61124_(AGE, newAge), 2);
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Only age 3 gets MATURE_SHAPE here and ages 0 to 2 get Shapes.m_83040_(), while m_5940_
        // returns MATURE_SHAPE at every age.
        return state.m_61143_(AGE) == 3 ? MATURE_SHAPE : Shapes.m_83040_();
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return MATURE_SHAPE;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // Survival depends only on the state at pos.m_7495_() being Blocks.f_50093_.
        return level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50093_);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // When m_60710_ fails for this position, the stem becomes the state from
        // Blocks.f_50016_.m_49966_(); otherwise the parent class decides.
        return !state.m_60710_(level, pos) ? Blocks.f_50016_.m_49966_() : super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new CantaloupeStemBlockEntity(pos, state);
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        // Returns one cantaloupe seed rather than an item for the stem itself.
        return new ItemStack(ImaginaryBranchModItems.CANTALOUPE_SEED.get());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // AGE must stay registered here, because the constructor and every m_61124_(AGE, …) call
        // depend on it.
        builder.m_61104_(new Property[]{AGE});
    }
}
