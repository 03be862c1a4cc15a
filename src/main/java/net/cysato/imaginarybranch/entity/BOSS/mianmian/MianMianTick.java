/*
 * Keeps the boss's capability state and entity health in step on each tick that passes the level
 * and m_6084_ guards. When health falls to 10% of max outside phase 2, a 60-tick transition
 * starts; it refills health, flags phase 2 at the end, and skips the normal logic while it runs.
 * Otherwise DamageCooldown decays using the hit-speed and decay-speed keys written by
 * MianMianBeattack. Entity health is then reconciled against cap.Health.
 */
package net.cysato.imaginarybranch.entity.BOSS.mianmian;

import net.cysato.imaginarybranch.capability.MianMianVariables;
import net.cysato.imaginarybranch.entity.BOSS.Something_unto_death;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch")
public class MianMianTick {
	@SubscribeEvent
	public static void onMianMianTick(LivingEvent.LivingTickEvent event) {
		if (event.getEntity() instanceof Something_unto_death boss) {
			if (!boss.m_9236_().f_46443_ && boss.m_6084_()) {
				boss.getCapability(MianMianVariables.MIANMIAN_DATA_CAPABILITY).ifPresent(cap -> {
					float currentHealth = boss.m_21223_();
					float maxHealth = boss.m_21233_();
					// The transition starts only once, because PhaseTransitionTick == 0 and
					// !IsPhase2 stop it restarting while it runs or after it ends.
					if (!cap.IsPhase2 && cap.PhaseTransitionTick == 0 && currentHealth <= maxHealth * 0.1f) {
						cap.PhaseTransitionTick = 60;
						boss.finishAttackAndStartCooldown();
						boss.m_21573_().m_26573_();
					}
					if (cap.PhaseTransitionTick > 0) {
						cap.PhaseTransitionTick--;
						// Pinning DamageCooldown at 200 makes the hurt handler's factor 1 -
						// 200/200 = 0, so hits deal no damage during the transition.
						cap.DamageCooldown = 200;
						// With 600 max health this heals 10 per tick, so 60 ticks refill it. The last
						// transition tick then sets exactly max to remove float drift.
						float healAmount = maxHealth / 60.0f;
						cap.Health += healAmount;
						if (cap.Health > maxHealth) cap.Health = maxHealth;
						boss.m_21153_((float) cap.Health);
						if (cap.PhaseTransitionTick == 0) {
							cap.IsPhase2 = true;
							cap.Health = maxHealth;
							boss.m_21153_(maxHealth);
						}
						// Returning here skips cooldown decay and health reconciliation until the
						// transition finishes.
						return;
					}
					CompoundTag data = boss.getPersistentData();
					long currentTime = boss.m_9236_().m_46467_();
					long lastHitTime = data.m_128454_("ib_last_hit_time");
					int decaySpeed = data.m_128441_("ib_decay_speed") ? data.m_128451_("ib_decay_speed") : 1;
					long timeSinceLastHit = currentTime - lastHitTime;
					// After 30 time units without a hit, decay speeds up by 1 on each multiple of
					// 5, up to 15. For example, at gaps of 30, 35 and 40 it becomes 2, 3 and 4.
					if (timeSinceLastHit >= 30) {
						if (timeSinceLastHit % 5 == 0) {
							decaySpeed++;
							if (decaySpeed > 15) decaySpeed = 15;
							data.m_128405_("ib_decay_speed", decaySpeed);
						}
						// At a gap of exactly 30 the hurt handler keeps this 10; with larger gaps
						// it replaces it with 20.
						data.m_128405_("ib_hit_speed", 10);
					}
					if (cap.DamageCooldown > 0) {
						cap.DamageCooldown -= decaySpeed;
						if (cap.DamageCooldown < 0) cap.DamageCooldown = 0;
					}
					// Entity health below cap.Health is raised back to it, and higher entity
					// health is copied into the capability. Damage the capability did not record
					// is therefore undone.
					currentHealth = boss.m_21223_();
					if (currentHealth < cap.Health) {
						boss.m_21153_((float) cap.Health);
					} else if (currentHealth > cap.Health) {
						cap.Health = currentHealth;
					}
				});
			}
		}
	}
}
