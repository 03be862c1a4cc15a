/*
 * Stops FluidState ticks and random ticks at positions that FreezeEvent reports as frozen, in the
 * same way the block-state mixin does for blocks. Only server levels are checked, because
 * FreezeEvent takes a ServerLevel; on any other level both ticks run unchanged.
 */
package net.cysato.imaginarybranch.mixins;

import net.cysato.imaginarybranch.event.FreezeEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FluidState.class)
public abstract class FluidFreezeMixin {

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void imaginary$freezeFluidSpread(Level level, BlockPos pPos, CallbackInfo ci) {
        if (level instanceof ServerLevel serverLevel) {
            if (FreezeEvent.isPosFrozenGlobally(serverLevel, pPos)) {
                FluidState thisState = (FluidState)(Object)this;
                // Runs before the cancel and passes the position, this state's m_76152_ result and
                // the value 1 to the server level's m_186469_. Only the original fluid tick body
                // is skipped.
                serverLevel.m_186469_(pPos, thisState.m_76152_(), 1);

                ci.cancel();
            }
        }
    }

    @Inject(method = "randomTick", at = @At("HEAD"), cancellable = true)
    private void imaginary$freezeFluidRandom(Level level, BlockPos pPos, RandomSource random, CallbackInfo ci) {
        if (level instanceof ServerLevel serverLevel) {
            if (FreezeEvent.isPosFrozenGlobally(serverLevel, pPos)) {
                ci.cancel();
            }
        }
    }
}
