/*
 * Rescales damage taken by a Something_unto_death boss using a stacking DamageCooldown kept in its
 * MianMian capability, and subtracts the result from the capability's Health. Each hit raises
 * DamageCooldown by a hit speed stored in the entity's persistent data. That speed grows by 5 for
 * each quick follow-up hit and restarts at 20 after a gap. MianMianTick reads the same keys to
 * decay the value.
 */
package net.cysato.imaginarybranch.entity.BOSS.mianmian;

import net.cysato.imaginarybranch.capability.MianMianVariables;
import net.cysato.imaginarybranch.entity.BOSS.Something_unto_death;
import net.cysato.imaginarybranch.init.ModSounds;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch")
public class MianMianBeattack {
	@SubscribeEvent
	public static void onMianMianHurt(LivingHurtEvent event) {
		if (event.getEntity() instanceof Something_unto_death boss) {
			boss.getCapability(MianMianVariables.MIANMIAN_DATA_CAPABILITY).ifPresent(cap -> {
				float originalDamage = event.getAmount();
				// Damage is capped at 60, then cut by DamageCooldown/200. For example, 80 damage
				// with a cooldown of 100 gives 60 * (1 - 0.5) = 30. At the 240 cap the factor is
				// negative, so the result is clamped to 0.
				float cappedDamage = Math.min(originalDamage, 60.0f);
				float reductionPct = cap.DamageCooldown / 200.0f;
				float reducedDamage = cappedDamage * (1.0f - reductionPct);
				if (reducedDamage < 0) reducedDamage = 0;
				float finalDamage = Math.round(reducedDamage);
				if (finalDamage > 0) {
					cap.Health -= finalDamage;
					if (cap.Health < 0) cap.Health = 0;
				}

				CompoundTag data = boss.getPersistentData();

				long currentTime = boss.m_9236_().m_46467_();
				long lastHitTime = data.m_128454_("ib_last_hit_time");

				int currentHitSpeed = data.m_128441_("ib_hit_speed") ? data.m_128451_("ib_hit_speed") : 20;
				// A gap of more than 30 since the last hit restarts the stack at 20, so only rapid
				// hits escalate.
				if (currentTime - lastHitTime > 30) {
					currentHitSpeed = 20;
				}
				cap.DamageCooldown += currentHitSpeed;

				// Stored for the next hit: 20, 25, 30 and so on, up to 100.
				int nextHitSpeed = Math.min(100, currentHitSpeed + 5);
				data.m_128405_("ib_hit_speed", nextHitSpeed);
				data.m_128405_("ib_decay_speed", 1);
				data.m_128356_("ib_last_hit_time", currentTime);
				if (cap.DamageCooldown > 240) {
					cap.DamageCooldown = 240;
				}
				// Two of the four roll results play a sound, and only while the cooldown is under
				// 200.
				if (cap.DamageCooldown < 200) {
					int randomSound = boss.m_217043_().m_188503_(4);
					if (randomSound == 0) {
						boss.m_5496_(ModSounds.MIANMIAN_BEATTACK_1.get(), 30.0f, 1.0f);
					} else if (randomSound == 1) {
						boss.m_5496_(ModSounds.MIANMIAN_BEATTACK_2.get(), 30.0f, 1.0f);
					}
				}
				// finalDamage was computed before this hit's increment, so the increment only
				// affects later hits.
				event.setAmount(finalDamage);
			});
		}
	}
}
