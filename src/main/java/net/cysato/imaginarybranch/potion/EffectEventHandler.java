/*
 * Protects effects tagged UNCLEANSABLE, using two listeners on the Forge bus. onEffectRemove
 * cancels removal of tagged effects unless ForcedEffectClear.isForced() reports true.
 * onEffectApplicable sets ALLOW on tagged effects. Both listeners find the effect's holder in the
 * Forge MOB_EFFECTS registry and test the tag on that holder.
 */
package net.cysato.imaginarybranch.potion;

import java.util.Optional;

import net.cysato.imaginarybranch.api.ForcedEffectClear;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "imaginary_branch", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EffectEventHandler {
    @SubscribeEvent
    public static void onEffectRemove(MobEffectEvent.Remove event) {
        // This check runs first, so during a forced clear the tag lookup is skipped and every
        // removal goes through.
        if (ForcedEffectClear.isForced()) {
            return;
        }

        // A removal event may carry no instance, and without this return the m_19544_ call would
        // throw.
        if (event.getEffectInstance() == null) return;
        MobEffect removedEffect = event.getEffectInstance().m_19544_();
        if (removedEffect != null) {
            // 检查该效果是否带有标签
            Optional<Holder<MobEffect>> holder = ForgeRegistries.MOB_EFFECTS.getHolder(removedEffect);
            if (holder.isPresent() && holder.get().m_203656_(ImaginaryBranchTags.UNCLEANSABLE)) {
                // 如果带有标签，取消移除事件。
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        MobEffect effect = event.getEffectInstance().m_19544_();
        Optional<Holder<MobEffect>> holder = ForgeRegistries.MOB_EFFECTS.getHolder(effect);
        if (holder.isPresent() && holder.get().m_203656_(ImaginaryBranchTags.UNCLEANSABLE)) {
            // 强行允许施加
            event.setResult(Event.Result.ALLOW);
        }
    }
}
