/*
 * Radio block that stores a FACING state, opens its block entity's screen when used on the server,
 * passes block events on to that entity and gives a comparator reading from whether it is playing.
 * The RadioBlockEntity created for each placed block holds the playing state and is handed to
 * NetworkHooks as the screen's provider, so the block itself keeps only FACING.
 */
package net.cysato.imaginarybranch.block;

import net.cysato.imaginarybranch.blockentity.RadioBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class RadioBlock extends BaseEntityBlock {

    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public RadioBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts as NORTH until placement sets a direction from the placer.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // With no placer the block keeps the state it was placed with; otherwise it is set again
        // with FACING taken from the placer.
        if (placer != null) {
            level.m_7731_(pos, state.m_61124_(FACING, placer.m_6350_().m_122424_()), 2);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Only the server opens the screen, and only for a ServerPlayer; on the client the method
        // just returns the result below.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            BlockEntity blockEntity = level.m_7702_(pos);
            // A missing block entity or one of another type opens nothing.
            if (blockEntity instanceof RadioBlockEntity radio) {
                // Passing pos lets NetworkHooks send the block's position to the client along with
                // the screen.
                NetworkHooks.openScreen(serverPlayer, radio, pos);
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // BaseEntityBlock renders nothing by default, so MODEL is needed for the block's model to
        // show.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new RadioBlockEntity(pos, state);
    }

    @Override
    public boolean m_8133_(BlockState state, Level level, BlockPos pos, int id, int param) {
        super.m_8133_(state, level, pos, id, param);
        BlockEntity blockEntity = level.m_7702_(pos);
        // The event goes on to the block entity; with none present the call reports false.
        return blockEntity != null && blockEntity.m_7531_(id, param);
    }

    @Override
    public boolean m_7278_(BlockState state) {
        return true;
    }

    // Full comparator signal while the radio is playing
    @Override
    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        BlockEntity blockEntity = level.m_7702_(pos);
        // Also reads 0 when the block entity is missing or is not a radio, not only when it is
        // stopped.
        return blockEntity instanceof RadioBlockEntity radio && radio.isPlaying() ? 15 : 0;
    }
}
