/*
 * Deals an area hit from an attacking entity and clears soft plants inside the struck box. execute
 * works out a point ahead of the attacker and passes it to executeAt, which does all the work on
 * the server. executeAt scales the base damage by the attacker's Strength effect and
 * damage-multiplier attribute. It then breaks instantly-breakable bush blocks in the box and hurts
 * each eligible entity in it, nearest first, with one shared damage source.
 */
package net.cysato.imaginarybranch.playerthings.damagepack;

import java.util.Comparator;
import java.util.List;

import net.cysato.imaginarybranch.attributes.ModAttributes;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.playerthings.FriendlyChecker;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.AbstractMinecart;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class DamageExecutor {
    /**
     * The center is pushed along only the horizontal parts of the look vector, which are not
     * renormalized, and height is added unscaled. For example, at (0,64,0) looking flat along +X
     * with distance 3 and height 1, the center is (3,65,0); looking 60° downward, the X part is
     * 0.5, so the center is only 1.5 blocks ahead.
     */
    public static void execute(Entity attacker, double distance, double height, ResourceKey<DamageType> damageType, double damageRange, double damageHeight, double damageAmount, boolean breakInvincibility) {
        if (attacker == null || damageType == null || damageAmount <= 0 || damageRange <= 0 || damageHeight <= 0)
            return;

        Vec3 viewVec = attacker.m_20154_();
        double centerX = attacker.m_20185_() + viewVec.f_82479_ * distance;
        double centerY = attacker.m_20186_() + height;
        double centerZ = attacker.m_20189_() + viewVec.f_82481_ * distance;
        executeAt(attacker, centerX, centerY, centerZ, damageType, damageRange, damageHeight, damageAmount, breakInvincibility);
    }

    public static void executeAt(Entity attacker, double centerX, double centerY, double centerZ, ResourceKey<DamageType> damageType, double damageRange, double damageHeight, double damageAmount, boolean breakInvincibility) {
        // The same guard is repeated because executeAt is public and can be called directly; a
        // zero or negative size or amount makes the whole call do nothing.
        if (attacker == null || damageType == null || damageAmount <= 0 || damageRange <= 0 || damageHeight <= 0)
            return;

        Level world = attacker.m_9236_();
        // Block breaking and damage run only on the server side.
        if (world.m_5776_()) return;

        double extraDamage = 0;
        double attackMultiplier = 1.0;

        if (attacker instanceof LivingEntity living) {
            if (living.m_21023_(MobEffects.f_19600_)) {
                int amplifier = living.m_21124_(MobEffects.f_19600_).m_19564_();
                // Strength I (amplifier 0) adds 1.5 and Strength II adds 3.0, added before the
                // multiplier is applied.
                extraDamage = (amplifier + 1) * 1.5;
            }
            var multiplier = living.m_21051_(ModAttributes.DAMAGE_MULTIPLIER.get());
            if (multiplier != null) {
                // Without this attribute the multiplier stays at 1.0.
                attackMultiplier = multiplier.m_22135_();
            }
        }

        Vec3 center = new Vec3(centerX, centerY, centerZ);
        // The box is 2×damageRange wide on X and Z, and damageHeight tall in total, centered on
        // centerY. With range 2, height 3 and center Y 65, it spans ±2 horizontally and Y 63.5 to
        // 66.5.
        AABB damageBox = AABB.m_165882_(center, damageRange * 2, damageHeight, damageRange * 2);

        int minX = Mth.m_14107_(damageBox.f_82288_);
        int minY = Mth.m_14107_(damageBox.f_82289_);
        int minZ = Mth.m_14107_(damageBox.f_82290_);
        int maxX = Mth.m_14107_(damageBox.f_82291_);
        int maxY = Mth.m_14107_(damageBox.f_82292_);
        int maxZ = Mth.m_14107_(damageBox.f_82293_);

        // Bounds are floored and the loops are inclusive, so any block the box reaches or touches
        // on its max edge is visited.
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = world.m_8055_(pos);
                    // Only non-air blocks with zero hardness are considered, and of those only
                    // bushes are destroyed, with drops.
                    if (!state.m_60795_() && state.m_60800_(world, pos) == 0.0F) {
                        if (state.m_60734_() instanceof BushBlock) {
                            world.m_46961_(pos, true);
                        }
                    }
                }
            }
        }

        // Sorting by squared distance to the center makes nearer entities take their hit first.
        List<Entity> targets = world.m_6443_(Entity.class, damageBox, e -> true)
                .stream()
                .sorted(Comparator.comparingDouble(e -> e.m_20238_(center)))
                .toList();

        DamageSource source = ImaginaryBranchDamageTypes.source(world, damageType, attacker, attacker);
        // For example, base 6 with Strength II adds 3, and a multiplier of 1.5 gives (6+3)×1.5 =
        // 13.5.
        float finalDamage = (float) ((damageAmount + extraDamage) * attackMultiplier);

        for (Entity target : targets) {
            if (target instanceof ItemEntity || FriendlyChecker.isFriendly(attacker, target) || target instanceof AbstractMinecart || target instanceof ItemFrame) {
                continue;
            }
            if (target instanceof Player player && (player.m_7500_() || player.m_5833_())) {
                continue;
            }
            // Entities removed or killed earlier in this loop, or before it, are skipped.
            if (target.m_213877_() || !target.m_6084_()) continue;

            if (breakInvincibility) {
                // Clearing the invulnerability timer lets this hit land right after another one.
                // For players, the capability's damage_immunity counter is also zeroed and synced.
                target.f_19802_ = 0;
                if (target instanceof Player p) {
                    p.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(cap -> {
                        cap.damage_immunity = 0;
                        cap.syncPlayerVariables(p);
                    });
                }
            }

            target.m_6469_(source, finalDamage);
        }
    }
}
