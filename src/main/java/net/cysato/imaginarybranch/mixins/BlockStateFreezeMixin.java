/*
 * Stops block ticks at positions that FreezeEvent reports as frozen in the server level. Both
 * handlers cancel at the head of BlockStateBase's tick and randomTick, so the block's own logic
 * never runs there. The scheduled-tick handler also makes one call on the level before it cancels.
 */
package net.cysato.imaginarybranch.mixins;

import net.cysato.imaginarybranch.event.FreezeEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BlockBehaviour.BlockStateBase.class)
public abstract class BlockStateFreezeMixin {

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void imaginary$freezeScheduledTicks(ServerLevel level, BlockPos pPos, RandomSource random, CallbackInfo ci) {
        if (FreezeEvent.isPosFrozenGlobally(level, pPos)) {
            BlockState thisState = (BlockState)(Object)this;
            // Runs before the cancel and passes the position, this state's m_60734_ result and the
            // value 1 to the level's m_186460_. Only the original tick body is skipped.
            level.m_186460_(pPos, thisState.m_60734_(), 1);

            ci.cancel();
        }
    }


    @Inject(method = "randomTick", at = @At("HEAD"), cancellable = true)
    private void imaginary$freezeRandomTicks(ServerLevel level, BlockPos pPos, RandomSource random, CallbackInfo ci) {
        if (FreezeEvent.isPosFrozenGlobally(level, pPos)) {
            ci.cancel();
        }
    }
}
