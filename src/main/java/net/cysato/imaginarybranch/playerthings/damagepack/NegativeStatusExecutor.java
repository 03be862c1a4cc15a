/*
 * Applies stackable debuffs measured in layers, where amplifier 0 is one layer. apply merges new
 * layers into any existing effect. execute finds entities in a cube around a point, drops items,
 * friendly entities, minecarts, item frames and creative or spectator players, and calls apply on
 * each remaining living entity.
 */
package net.cysato.imaginarybranch.playerthings.damagepack;

import java.util.List;

import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.cysato.imaginarybranch.playerthings.FriendlyChecker;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.AbstractMinecart;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;

public class NegativeStatusExecutor {

    /**
     * Maps each debuff kind to its registered effect, looked up when get is called, so it can only
     * be used after registration.
     */
    public enum Type {
        LACERATION(ImaginaryBranchModMobEffects.LACERATION),
        FREEZE(ImaginaryBranchModMobEffects.FREEZE),
        ANTI_HEAL(ImaginaryBranchModMobEffects.ANTI_HEAL),
        VULNERABLE(ImaginaryBranchModMobEffects.VULNERABLE);

        private final RegistryObject<MobEffect> effect;

        Type(RegistryObject<MobEffect> effect) {
            this.effect = effect;
        }

        public MobEffect get() {
            return effect.get();
        }
    }

    /**
     * Layers add to the current amplifier. For example, 3 layers on a clean target gives amplifier
     * 2, and 2 more then gives 4. The duration becomes the longer of the existing and the new one.
     */
    public static void apply(LivingEntity target, Type type, int layers, int durationTicks) {
        if (target == null || type == null) return;
        if (target.m_9236_().m_5776_()) return; // 服务端逻辑

        if (layers <= 0 || durationTicks <= 0) return;

        MobEffect effect = type.get();
        MobEffectInstance existing = target.m_21124_(effect);

        int newAmplifier;
        int newDuration;

        if (existing != null) {

            newAmplifier = existing.m_19564_() + layers;
            newDuration = Math.max(existing.m_19557_(), durationTicks);
        } else {

            // A first application of N layers is amplifier N-1.
            newAmplifier = layers - 1;
            newDuration = durationTicks;
        }

        // Clamped to the range a byte can store and sync without wrapping.
        newAmplifier = Math.min(Byte.MAX_VALUE, Math.max(0, newAmplifier));

        target.m_7292_(new MobEffectInstance(effect, newDuration, newAmplifier));
    }

    public static void execute(LevelAccessor world, Entity attacker, double x, double y, double z, double radiusDiameter, Type type, int layers, int durationTicks) {
        if (attacker == null) return;
        if (world.m_5776_()) return;

        if (type == null || layers <= 0 || durationTicks <= 0) return;

        Vec3 center = new Vec3(x, y, z);
        // The box is grown by half of radiusDiameter on every axis, so radiusDiameter 6 covers ±3
        // around the point.
        AABB searchArea = new AABB(center, center).m_82400_(radiusDiameter / 2.0);

        // Left unsorted, since each target is handled on its own.
        List<Entity> targets = world.m_6443_(Entity.class, searchArea, e -> true);

        for (Entity target : targets) {
            if (target instanceof ItemEntity) continue;
            if (FriendlyChecker.isFriendly(attacker, target)) continue;
            if (target instanceof AbstractMinecart) continue;
            if (target instanceof ItemFrame) continue;

            if (target instanceof Player p && (p.m_7500_() || p.m_5833_())) continue;

            if (target instanceof LivingEntity living) {
                apply(living, type, layers, durationTicks);
            }
        }
    }
}
