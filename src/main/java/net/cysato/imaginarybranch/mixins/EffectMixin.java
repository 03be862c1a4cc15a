/*
 * Keeps effects tagged UNCLEANSABLE on a living entity unless ForcedEffectClear.isForced() is
 * true. A request to remove one such effect is refused outright. removeAllEffects is wrapped
 * instead: the head hook moves tagged entries out of the shadowed effect map into a holding map
 * kept on each entity, and the return hook puts them back, so the original method only clears what
 * is left.
 */
package net.cysato.imaginarybranch.mixins;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.cysato.imaginarybranch.api.ForcedEffectClear;
import net.cysato.imaginarybranch.potion.ImaginaryBranchTags;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class EffectMixin {

    @Shadow private Map<MobEffect, MobEffectInstance> f_20945_;

    /**
     * The head hook of removeAllEffects fills this map and the return hook empties it.
     */
    @Unique private final Map<MobEffect, MobEffectInstance> imaginarybranch$savedEffects = new HashMap<>();

    @Inject(method = "removeEffect(Lnet/minecraft/world/effect/MobEffect;)Z", at = @At("HEAD"), cancellable = true)
    private void onRemoveEffect(MobEffect effect, CallbackInfoReturnable<Boolean> cir) {
        if (ForcedEffectClear.isForced()) return;
        Holder<MobEffect> holder = BuiltInRegistries.f_256974_.m_263177_(effect);
        if (holder.m_203656_(ImaginaryBranchTags.UNCLEANSABLE)) {
            // Setting a return value on a cancellable callback cancels the call, so the effect
            // stays and the caller gets false.
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "removeAllEffects", at = @At("HEAD"))
    private void beforeRemoveAllEffects(CallbackInfoReturnable<Boolean> cir) {
        if (ForcedEffectClear.isForced()) return;
        imaginarybranch$savedEffects.clear();
        Iterator<Map.Entry<MobEffect, MobEffectInstance>> it = f_20945_.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<MobEffect, MobEffectInstance> entry = it.next();
            Holder<MobEffect> holder = BuiltInRegistries.f_256974_.m_263177_(entry.getKey());
            if (holder.m_203656_(ImaginaryBranchTags.UNCLEANSABLE)) {
                imaginarybranch$savedEffects.put(entry.getKey(), entry.getValue());
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // map is walked. Example: with tagged effect A and untagged effect B, A moves to
                // the saved map, the original call clears B, and the return hook restores A.
                it.remove();
            }
        }
    }

    @Inject(method = "removeAllEffects", at = @At("RETURN"))
    private void afterRemoveAllEffects(CallbackInfoReturnable<Boolean> cir) {
        if (!imaginarybranch$savedEffects.isEmpty()) {
            f_20945_.putAll(imaginarybranch$savedEffects);
            imaginarybranch$savedEffects.clear();
        }
    }
}
