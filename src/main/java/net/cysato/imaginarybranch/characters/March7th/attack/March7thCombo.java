/*
 * Server side of a ranged combo. execute adds one unit of Final_Energy, then, based on the combo
 * stage, queues one or two delayed shootIceArrow calls with a damage value for that stage. Each
 * shot spawns an IceArrowEntity and also fires an instant beam from the same spawn point. Entities
 * in a padded box along the beam whose centre lies within RAINFALL_BEAM_RADIUS of the beam line
 * get a game-time expiry stored in persistent data and are damaged nearest first. Each hit may
 * then chain reduced hits from other marked entities nearby, so marks left by earlier shots feed
 * later relays.
 */
package net.cysato.imaginarybranch.characters.March7th.attack;

import java.util.Comparator;
import java.util.List;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.combatfx.LightningFx;
import net.cysato.imaginarybranch.entity.bullet.IceArrowEntity;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.init.ImaginaryBranchModEntities;
import net.cysato.imaginarybranch.init.ImaginaryBranchModParticles;
import net.cysato.imaginarybranch.item.March7th.VioletBunnyCuriosItem;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 三月七普攻系统（服务端逻辑）
 * 攻击时获得能量
 */
public class March7thCombo {
    /**
     * Beam length in blocks. It also caps the projection in distanceToBeamSqr and the spread of
     * the default particles, so changing it moves all three together.
     */
    private static final double RAINFALL_BEAM_RANGE = 32.0D;
    // 细长的射击光束半径
    private static final double RAINFALL_BEAM_RADIUS = 1.1D;
    /**
     * Padding in blocks added around the struck target's box to find relay sources.
     */
    private static final double QUASAR_RELAY_RANGE = 8.0D;
    /**
     * A target stays eligible as a relay while its stored expiry is at or after the level's
     * m_46467_ time, which is 100 ticks after its latest beam hit.
     */
    private static final int QUASAR_MARK_TICKS = 100;
    private static final int RAINFALL_LIGHTNING_LIFETIME_TICKS = 20;
    /**
     * Persistent-data key that holds the mark's expiry tick. It is rewritten on every beam hit, so
     * repeated hits extend the mark.
     */
    private static final String QUASAR_MARK_UNTIL = "March7thRainfallSerenityMarkUntil";

    /**
     * 执行攻击效果
     * @param world 世界
     * @param x X坐标
     * @param y Y坐标
     * @param z Z坐标
     * @param entity 攻击者
     * @param comboStage 连击阶段
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, int comboStage) {
        // A null attacker gets neither energy nor arrows.
        if (entity == null) {
            return;
        }

        // 攻击时获得1点能量
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
            // Energy is granted before the stage is checked, so a stage the switch does not handle
            // still adds 1.
            capability.Final_Energy += 1.0;
            capability.syncPlayerVariables(entity);
        });

        // 根据连击阶段使用不同的攻击效果
        switch (comboStage) {
            // The delays are in queued server ticks. Stage 1 fires one shot for 2.0.
            case 1 -> ImaginaryBranchMod.queueServerWork(8, () -> shootIceArrow(world, entity, 1.2, 2.0));
            // Stage 2 splits its damage into two 1.0 shots at 10 and 15 ticks, 2.0 in total, the
            // same as stage 1.
            case 2 -> {
                // 第二段射击两支冰箭
                ImaginaryBranchMod.queueServerWork(10, () -> shootIceArrow(world, entity, 1.2, 1.0));
                ImaginaryBranchMod.queueServerWork(15, () -> shootIceArrow(world, entity, 1.2, 1.0));
            }
            // Stages 3 to 5 share the same 8-tick delay and 3.0 damage. Any other stage value
            // queues nothing.
            case 3 -> ImaginaryBranchMod.queueServerWork(8, () -> shootIceArrow(world, entity, 1.2, 3.0));
            case 4 -> ImaginaryBranchMod.queueServerWork(8, () -> shootIceArrow(world, entity, 1.2, 3.0));
            case 5 -> ImaginaryBranchMod.queueServerWork(8, () -> shootIceArrow(world, entity, 1.2, 3.0));
        }
    }

    /**
     * 射出冰箭
     */
    private static void shootIceArrow(LevelAccessor world, Entity entity, double height, double damage) {
        // This runs on the queued tick, so the entity's position and facing are read then, not
        // when execute was called.
        if (world instanceof Level level) {
            if (!level.m_5776_()) {
                // 创建三月七的冰箭
                IceArrowEntity arrow = new IceArrowEntity(ImaginaryBranchModEntities.ICE_ARROW.get(), level);

                // 设置伤害（不额外叠加，由Entity层的属性决定）
                arrow.setAdditionalDamage(0.0);

                // 计算发射方向和位置
                Vec3 lookVec = entity.m_20154_();
                // The spawn point sits half a block ahead along lookVec's f_82479_ and f_82481_
                // components, and height above m_20186_. The same point is where the beam starts.
                double spawnX = entity.m_20185_() + lookVec.f_82479_ * 0.5;
                double spawnY = entity.m_20186_() + height;
                double spawnZ = entity.m_20189_() + lookVec.f_82481_ * 0.5;

                arrow.m_6034_(spawnX, spawnY, spawnZ);

                // 设置拥有者和速度
                if (entity instanceof LivingEntity livingEntity) {
                    // A living shooter owns the arrow and aims it from its own rotation with speed
                    // 3.0 and spread 1.0. Any other entity falls back to the raw look vector.
                    arrow.m_5602_(livingEntity);

                    // 按射手朝向发射
                    arrow.m_37251_(livingEntity, livingEntity.m_146909_(), livingEntity.m_146908_(), 0.0F, 3.0F, 1.0F);
                } else {
                    arrow.m_6686_(lookVec.f_82479_, lookVec.f_82480_, lookVec.f_82481_, 3.0F, 1.0F);
                }

                // 添加到世界
                level.m_7967_(arrow);
                // The stage damage goes to the beam. The arrow itself was given 0.0 additional
                // damage.
                shootRainfallSerenityBeam(level, entity, new Vec3(spawnX, spawnY, spawnZ), lookVec.m_82541_(), damage);
            }
        }
    }

    private static void shootRainfallSerenityBeam(Level level, Entity shooter, Vec3 start, Vec3 direction, double damage) {
        // A ServerLevel is needed for particles and a LivingEntity shooter for relays. A direction
        // whose squared length is under 0.0001 cannot be normalised meaningfully, so the method
        // aborts.
        if (!(level instanceof ServerLevel serverLevel) || !(shooter instanceof LivingEntity shooterEntity)
                || direction.m_82556_() < 0.0001D) {
            return;
        }

        // The direction is normalised again so the projection in distanceToBeamSqr is measured in
        // blocks.
        Vec3 normalizedDirection = direction.m_82541_();

        Vec3 end = start.m_82549_(normalizedDirection.m_82490_(RAINFALL_BEAM_RANGE));
        if (VioletBunnyCuriosItem.isActive(shooter)) {
            LightningFx.arc(level, start, end, shooter, RAINFALL_LIGHTNING_LIFETIME_TICKS);
        }
        spawnBeamParticles(serverLevel, start, normalizedDirection);

        // This box is only a coarse filter. The exact distance test against the beam line follows.
        AABB searchBox = new AABB(start, end).m_82400_(RAINFALL_BEAM_RADIUS);
        List<LivingEntity> targets = level.m_6443_(
                LivingEntity.class,
                searchBox,
                target -> isValidRainfallTarget(shooter, target)
        ).stream()
                .filter(target -> distanceToBeamSqr(start, normalizedDirection, target) <= RAINFALL_BEAM_RADIUS * RAINFALL_BEAM_RADIUS)
                .sorted(Comparator.comparingDouble(target -> target.m_20238_(start)))
                .toList();

        // One expiry is computed per beam and shared by every target it hits.
        long markUntil = level.m_46467_() + QUASAR_MARK_TICKS;
        for (LivingEntity target : targets) {
            // The mark is written before the relay step. Targets earlier in this loop are
            // therefore already marked and can act as relays for later ones.
            target.getPersistentData().m_128356_(QUASAR_MARK_UNTIL, markUntil);
            // Damage lands at the target's mid-height. The values 0.3, 0.6 and true are passed to
            // DamageExecutor unchanged.
            DamageExecutor.executeAt(
                    shooter,
                    target.m_20185_(),
                    target.m_20186_() + target.m_20206_() * 0.5D,
                    target.m_20189_(),
                    ImaginaryBranchDamageTypes.IB_NORMAL,
                    0.3,
                    0.6,
                    damage,
                    true
            );
            // Relay hits use 35% of the beam damage, so 3.0 becomes 1.05 per relay.
            triggerQuasarRelays(level, shooterEntity, target, damage * 0.35D);
        }
    }

    private static boolean isValidRainfallTarget(Entity shooter, LivingEntity target) {
        // Excludes the shooter, entities failing m_6084_ or EntitySelector.f_20406_, those for
        // which m_7307_ with the shooter is true, and players with m_7500_ or m_5833_. The same
        // test applies to beam targets and relay sources.
        return target != shooter
                && target.m_6084_()
                && EntitySelector.f_20406_.test(target)
                && !target.m_7307_(shooter)
                && !(target instanceof Player player && (player.m_7500_() || player.m_5833_()));
    }

    /**
     * Measures from the target's mid-height to the closest point on the beam segment. direction
     * must be unit length for the projection to be in blocks.
     */
    private static double distanceToBeamSqr(Vec3 start, Vec3 direction, LivingEntity target) {
        Vec3 targetCenter = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);
        Vec3 toTarget = targetCenter.m_82546_(start);
        double projection = toTarget.m_82526_(direction);
        // A target behind the start (projection -0.5, for example) or beyond the range returns
        // MAX_VALUE, so the radius filter rejects it.
        if (projection < 0.0D || projection > RAINFALL_BEAM_RANGE) {
            return Double.MAX_VALUE;
        }
        Vec3 closest = start.m_82549_(direction.m_82490_(projection));
        return targetCenter.m_82557_(closest);
    }

    /**
     * Every valid, still-marked entity in the padded box, other than the hit target, rolls
     * separately. On success it draws an effect to the hit target and deals the reduced damage to
     * that target again, so several relays stack on one hit.
     */
    private static void triggerQuasarRelays(Level level, LivingEntity shooter, LivingEntity hitTarget, double damage) {
        long gameTime = level.m_46467_();
        AABB relayBox = hitTarget.m_20191_().m_82400_(QUASAR_RELAY_RANGE);
        List<LivingEntity> relays = level.m_6443_(
                LivingEntity.class,
                relayBox,
                target -> target != hitTarget
                        && isValidRainfallTarget(shooter, target)
                        && target.getPersistentData().m_128454_(QUASAR_MARK_UNTIL) >= gameTime
                        && target.m_217043_().m_188501_() < 0.25F
        );

        for (LivingEntity relay : relays) {
            // Both ends of the relay line sit at 0.6 of each entity's height.
            Vec3 from = relay.m_20182_().m_82520_(0.0D, relay.m_20206_() * 0.6D, 0.0D);
            Vec3 to = hitTarget.m_20182_().m_82520_(0.0D, hitTarget.m_20206_() * 0.6D, 0.0D);
            if (VioletBunnyCuriosItem.isActive(shooter)) {
                LightningFx.arc(level, from, to, shooter, RAINFALL_LIGHTNING_LIFETIME_TICKS);
            }
            if (level instanceof ServerLevel serverLevel) {
                // Particles spread over the real relay distance, not the full beam range.
                spawnBeamParticles(serverLevel, from, to.m_82546_(from).m_82541_(), from.m_82554_(to), ImaginaryBranchModParticles.RAINFALL_BEAM_QUASAR.get());
            }
            DamageExecutor.executeAt(
                    shooter,
                    hitTarget.m_20185_(),
                    hitTarget.m_20186_() + hitTarget.m_20206_() * 0.5D,
                    hitTarget.m_20189_(),
                    ImaginaryBranchDamageTypes.IB_NORMAL,
                    0.3,
                    0.6,
                    damage,
                    true
            );
        }
    }

    /**
     * Default beam particles spread over the full RAINFALL_BEAM_RANGE.
     */
    private static void spawnBeamParticles(ServerLevel level, Vec3 start, Vec3 direction) {
        spawnBeamParticles(level, start, direction, RAINFALL_BEAM_RANGE, ImaginaryBranchModParticles.RAINFALL_BEAM.get());
    }

    /**
     * Places particleCount points, each at start plus direction scaled by a random fraction of
     * range.
     */
    private static void spawnBeamParticles(ServerLevel level, Vec3 start, Vec3 direction, double range, net.minecraft.core.particles.ParticleOptions beamParticle) {
        int particleCount = 4;
        for (int i = 0; i < particleCount; i++) {
            Vec3 point = start.m_82549_(direction.m_82490_(level.f_46441_.m_188500_() * range));
            level.m_8767_(
                    beamParticle,
                    point.f_82479_,
                    point.f_82480_,
                    point.f_82481_,
                    1,
                    0.02,
                    0.02,
                    0.02,
                    0.0
            );
            // With four points, i = 0 and i = 3 also spawn two energy particles each.
            if (i % 3 == 0) {
                level.m_8767_(
                        ImaginaryBranchModParticles.RAINFALL_ENERGY_SMALL.get(),
                        point.f_82479_,
                        point.f_82480_,
                        point.f_82481_,
                        2,
                        0.08,
                        0.08,
                        0.08,
                        0.01
                );
            }
        }
    }
}
