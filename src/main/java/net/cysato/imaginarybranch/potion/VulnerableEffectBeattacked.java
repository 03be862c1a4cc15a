/*
 * On the server, every damage event against an entity holding VULNERABLE multiplies the amount by
 * 1 + (amplifier + 1) × 0.01, while entities without the effect are left unchanged.
 */
package net.cysato.imaginarybranch.potion;

import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class VulnerableEffectBeattacked {
	@SubscribeEvent
	public static void onEntityTakeDamage(LivingDamageEvent event) {
		LivingEntity entity = event.getEntity();
		if (entity.m_9236_().m_5776_())
			return;
		MobEffectInstance vulnerableEffect = entity.m_21124_(ImaginaryBranchModMobEffects.VULNERABLE.get());
		if (vulnerableEffect != null) {
			// Amplifier 0 gives level 1 and ×1.01, and amplifier 49 gives level 50, so 10 damage
			// becomes 15.
			int level = vulnerableEffect.m_19564_() + 1;
			float originalDamage = event.getAmount();
			float damageMultiplier = 1.0f + level * 0.01f;
			event.setAmount(originalDamage * damageMultiplier);
		}
	}
}
