/*
 * Lets IMPACT hits drain an entity's toughness attribute through one multiply-total modifier with
 * a fixed ID. When toughness reaches zero, the entity is broken for BREAK_TICKS and its end game
 * time is stored in persistent data. A break removes 10% of max health, paralyzes, adds
 * VULNERABLE, and sends non-player breaks to tracking clients as a packet. tick ends an expired
 * break by removing the modifier, restoring full toughness.
 */
package net.cysato.imaginarybranch.playerthings.damagepack;

import java.util.UUID;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.attributes.ModAttributes;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.cysato.imaginarybranch.network.s2c.S2CToughnessBreakPacket;
import net.cysato.imaginarybranch.potion.ParalysisEffectHandler;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.PacketDistributor;

public class ToughnessBreakthrough {
    private static final String BREAK_END = "imaginary_branch:break_end";
    /**
     * A fixed ID lets each hit replace the same modifier instead of piling up new ones.
     */
    private static final UUID TOUGHNESS_LOSS = UUID.fromString("27b19f4d-2d0a-4725-9ae9-b385a1e8d671");
    private static final int BREAK_TICKS = 120;
    private static final int PARALYSIS_TICKS = 100;

    public static void reduce(LivingEntity target, DamageSource source, float amount) {
        if (target.m_9236_().m_5776_() || !target.m_6084_() || amount <= 0.0F) {
            return;
        }
        if (!source.m_276093_(ImaginaryBranchDamageTypes.IMPACT) || !(source.m_7639_() instanceof LivingEntity attacker)) {
            return;
        }
        // Run first so an expired break is cleared before the break check below.
        tick(target);

        AttributeInstance efficiency = attacker.m_21051_(ModAttributes.TOUGHNESS_REDUCTION_EFFICIENCY.get());
        AttributeInstance toughness = target.m_21051_(ModAttributes.TOUGHNESS.get());
        CompoundTag data = target.getPersistentData();
        // While a break is active, no further toughness is taken.
        if (efficiency == null || toughness == null || efficiency.m_22135_() <= 0.0 || data.m_128441_(BREAK_END)) {
            return;
        }

        double reduction = amount * efficiency.m_22135_();
        double remaining = Math.max(0.0, toughness.m_22135_() - reduction);
        toughness.m_22120_(TOUGHNESS_LOSS);
        // Read after the modifier is removed, so this is the unreduced toughness.
        double capacity = toughness.m_22135_();
        // Multiply-total scales by 1+ratio, which equals remaining/capacity. For example, capacity
        // 100, current 60, amount 10 and efficiency 2 give remaining 40 and ratio -0.6, so the
        // value becomes 40. A capacity of zero or less maps to -1, which makes toughness zero.
        double ratio = capacity <= 0.0 ? -1.0 : Math.max(-1.0, remaining / capacity - 1.0);
        toughness.m_22125_(new AttributeModifier(
                TOUGHNESS_LOSS,
                "imaginary_branch:toughness_loss",
                ratio,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        ));

        if (remaining <= 0.0) {
            data.m_128356_(BREAK_END, target.m_9236_().m_46467_() + BREAK_TICKS);
            if (!(target instanceof Player)) {
                AABB bounds = target.m_20191_();
                // The size sent is the longest side ×0.9, clamped to 1.35–18; a 0.6×1.8×0.6 box
                // sends 1.62.
                float longestSide = (float) Math.max(bounds.m_82362_(), Math.max(bounds.m_82376_(), bounds.m_82385_()));
                ImaginaryBranchMod.PACKET_HANDLER.send(
                        PacketDistributor.TRACKING_ENTITY.with(() -> target),
                        new S2CToughnessBreakPacket(
                                target.m_9236_().m_46472_().m_135782_(),
                                bounds.m_82399_(),
                                Mth.m_14036_(longestSide * 0.9F, 1.35F, 18.0F),
                                target.m_217043_().m_188505_()
                        )
                );
            }
            // Takes 10% of max health directly, not below zero, and triggers death if that empties
            // it.
            target.m_21153_(Math.max(0.0F, target.m_21223_() - target.m_21233_() * 0.1F));
            if (target.m_21223_() <= 0.0F) {
                target.m_6667_(ImaginaryBranchDamageTypes.source(target.m_9236_(), ImaginaryBranchDamageTypes.IB_NORMAL));
            }
            if (target.m_6084_()) {
                ParalysisEffectHandler.applyParalysis(target, PARALYSIS_TICKS);
                target.m_7292_(new MobEffectInstance(ImaginaryBranchModMobEffects.VULNERABLE.get(), BREAK_TICKS, 49));
            }
        }
    }

    /**
     * Ends a break once game time reaches its stored end. Removing the modifier and the tag
     * restores toughness and allows reductions again.
     */
    public static void tick(LivingEntity entity) {
        if (entity.m_9236_().m_5776_()) {
            return;
        }
        CompoundTag data = entity.getPersistentData();
        if (data.m_128441_(BREAK_END) && entity.m_9236_().m_46467_() >= data.m_128454_(BREAK_END)) {
            AttributeInstance toughness = entity.m_21051_(ModAttributes.TOUGHNESS.get());
            if (toughness != null) {
                toughness.m_22120_(TOUGHNESS_LOSS);
            }
            data.m_128473_(BREAK_END);
        }
    }
}
