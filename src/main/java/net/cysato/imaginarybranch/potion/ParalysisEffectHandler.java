/*
 * Applies a paralysis state and keeps it in force. applyParalysis adds PARALYSIS, VULNERABLE and a
 * third effect for the same duration, plays a sound and runs tick once. tick repeats the freeze on
 * each call: it spawns trail particles, pins the entity to a stored position, clears its motion
 * values and, for a Mob, saves its prior m_21525_ flag before forcing m_21557_(true). When the
 * effect is gone, tick or the Expired and Remove handlers call restoreAi, which forgets the
 * position and writes the saved flag back.
 */
package net.cysato.imaginarybranch.potion;

import java.util.Map;
import java.util.WeakHashMap;

import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.cysato.imaginarybranch.init.ImaginaryBranchModParticles;
import net.cysato.imaginarybranch.init.ModSounds;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ParalysisEffectHandler {
    /**
     * VulnerableEffectBeattacked reads amplifier 49 as level 50, so damage becomes ×(1 + 50 ×
     * 0.01) = ×1.5 for as long as paralysis lasts.
     */
    private static final int VULNERABLE_AMPLIFIER = 49;

    /**
     * Holds the mob's m_21525_ value from before its first paralysed tick, and its presence means
     * restoreAi still has a flag to give back.
     */
    private static final String PREVIOUS_NO_AI = "imaginary_branch:previous_no_ai";
    /**
     * Weak keys let an entity that nothing else references be collected even if restoreAi never
     * runs for it, and the value is the position captured on the first tick.
     */
    private static final Map<LivingEntity, Vec3> LOCKED_POSITIONS = new WeakHashMap<>();

    public static void applyParalysis(LivingEntity target, int durationTicks) {
        // A null target, or a level where m_5776_ is true, gets no effects and no sound.
        if (target == null || target.m_9236_().m_5776_()) {
            return;
        }

        target.m_7292_(new MobEffectInstance(ImaginaryBranchModMobEffects.PARALYSIS.get(), durationTicks, 0));
        target.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), ModSounds.BROKEN.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        // 麻痹期间附加易伤与虚弱
        target.m_7292_(new MobEffectInstance(ImaginaryBranchModMobEffects.VULNERABLE.get(), durationTicks, VULNERABLE_AMPLIFIER));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, durationTicks, 1));

        // Running tick at once locks the position and saves the mob flag on this same call,
        // without waiting for the next tick.
        tick(target);
    }

    public static void tick(LivingEntity entity) {
        if (entity.m_9236_().m_5776_()) {
            return;
        }

        // Without PARALYSIS the call only restores, so it is harmless to call for any entity.
        if (!entity.m_21023_(ImaginaryBranchModMobEffects.PARALYSIS.get())) {
            restoreAi(entity);
            return;
        }

        // Particles are spawned only every third tick (f_19797_ % 3 == 0), only when m_6084_
        // holds, and only on a ServerLevel.
        if (entity.m_6084_() && entity.f_19797_ % 3 == 0 && entity.m_9236_() instanceof ServerLevel serverLevel) {
            // Width 0.6 gives max(0.15, 0.252) × 1.5 = 0.378, and width 0.2 hits the 0.15 floor
            // for 0.225.
            double radius = Math.max(0.15D, entity.m_20205_() * 0.42D) * 1.5D;
            double sizeScale = Math.max(entity.m_20205_() / 0.6D, entity.m_20206_() / 1.8D);
            // A 0.6 × 1.8 entity gives sizeScale 1, ceil 1, so 2 particles; width 1.4 gives 2.33,
            // ceil 3, so 6; anything above 11 is capped at 24.
            int particleCount = Math.min(24, 2 * Math.max(1, (int) Math.ceil(sizeScale)));
            for (int i = 0; i < particleCount; i++) {
                // Each particle lands on one face of a square around the entity: side fixes
                // ±radius, across maps r to (2r − 1) × radius along the face, and xSide picks
                // whether the fixed offset goes on x or z.
                double side = entity.m_217043_().m_188499_() ? radius : -radius;
                double across = (entity.m_217043_().m_188500_() * 2.0D - 1.0D) * radius;
                boolean xSide = entity.m_217043_().m_188499_();
                double x = entity.m_20185_() + (xSide ? side : across);
                // r from 0 to 1 places the particle between 0.0875 and 1.0625 of the height above
                // the entity's y.
                double y = entity.m_20186_() + entity.m_20206_() * (0.0875D + entity.m_217043_().m_188500_() * 0.975D);
                double z = entity.m_20189_() + (xSide ? across : side);
                serverLevel.m_8767_(ImaginaryBranchModParticles.PARALYSIS_TRAIL.get(), x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
        }

        // 将实体固定在首次麻痹时的位置
        Vec3 position = LOCKED_POSITIONS.computeIfAbsent(entity, Entity::m_20182_);
        // The map lookup above stores a position only on the first call after restoreAi, so later
        // calls keep snapping back to that same point, while these three values are reset on every
        // call.
        entity.m_20256_(Vec3.f_82478_);
        entity.m_7910_(0.0F);
        entity.f_19789_ = 0.0F;
        // The 1.0E-6 threshold skips m_6021_ while the entity already sits on the locked point.
        if (entity.m_20182_().m_82557_(position) > 1.0E-6D) {
            entity.m_6021_(position.f_82479_, position.f_82480_, position.f_82481_);
        }
        entity.m_5810_();

        if (entity instanceof ServerPlayer player && player.f_36096_ != player.f_36095_) {
            player.m_6915_();
        }

        if (entity instanceof Mob mob) {
            CompoundTag data = mob.getPersistentData();
            // The flag is saved only when the key is absent, so later ticks keep the value from
            // before the freeze rather than the forced true.
            if (!data.m_128441_(PREVIOUS_NO_AI)) {
                data.m_128379_(PREVIOUS_NO_AI, mob.m_21525_());
            }
            mob.m_21557_(true);
            mob.m_21573_().m_26573_();
        }
    }

    /**
     * Safe to call more than once: when tick, Expired and Remove all fire for one ending, only the
     * first call finds the key.
     */
    private static void restoreAi(LivingEntity entity) {
        LOCKED_POSITIONS.remove(entity);
        if (entity instanceof Mob mob) {
            CompoundTag data = mob.getPersistentData();
            if (data.m_128441_(PREVIOUS_NO_AI)) {
                mob.m_21557_(data.m_128471_(PREVIOUS_NO_AI));
                // Deleting the key lets the next paralysis save a fresh value.
                data.m_128473_(PREVIOUS_NO_AI);
            }
        }
    }

    /**
     * LOWEST priority runs this after other handlers, and a null effect instance is skipped.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onParalysisExpired(MobEffectEvent.Expired event) {
        if (event.getEntity().m_9236_().m_5776_() || event.getEffectInstance() == null) {
            return;
        }
        if (event.getEffectInstance().m_19544_() == ImaginaryBranchModMobEffects.PARALYSIS.get()) {
            restoreAi(event.getEntity());
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onParalysisRemoved(MobEffectEvent.Remove event) {
        // A Remove that an earlier handler cancelled leaves the effect in place, so AI stays
        // frozen.
        if (event.getEntity().m_9236_().m_5776_() || event.isCanceled()) {
            return;
        }
        if (event.getEffect() == ImaginaryBranchModMobEffects.PARALYSIS.get()) {
            restoreAi(event.getEntity());
        }
    }
}
