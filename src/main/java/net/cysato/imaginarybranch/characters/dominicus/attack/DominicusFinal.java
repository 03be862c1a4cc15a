/*
 * Runs the Dominicus final skill. It first spends 100 Final_Energy, then locks animation, input
 * and damage for 270 ticks, sets anime_state and syncs. It then schedules a timed script of server
 * work: two visual effects, an impact sound, eight damage pulses in two waves, and the return to
 * "default". Each queued task re-checks m_6084_ on the entity and that Player_Render_Type is still
 * "Dominicus", so a task that fires after the form ends does nothing. All timing comes from
 * queueServerWork delays counted from this call.
 */
package net.cysato.imaginarybranch.characters.dominicus.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.photon_call;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.playerthings.SoundPlayer;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.cysato.imaginarybranch.playerthings.damagepack.GlobalPercentageDamage;
import net.cysato.imaginarybranch.utils.CameraServerHelper;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

public final class DominicusFinal {
    /**
     * Length of the whole sequence; the reset to "default" is queued at this same delay, so it
     * lands as the locks run out.
     */
    private static final int FINAL_ANIMATION_TICKS = 270;

    private static final int TOTAL_ANIMATION_TICKS = FINAL_ANIMATION_TICKS;
    /**
     * Delays of the two visual effects; the first damage wave at 15 to 55 ticks already starts
     * before the first effect.
     */
    private static final int FIRST_EFFECT_TICK = 40;
    private static final int SECOND_EFFECT_TICK = 125;

    private DominicusFinal() {
    }

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) {
            return;
        }

        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent((_vars) -> {

            // Both gates return before anything is spent: with under 100 energy, or while a Level2
            // lock from the spawn or an earlier final is still counting down.
            if (_vars.Final_Energy < 100) {
                return;
            }
            if (_vars.Animation_Protect_Tick_Level2 > 0) {
                return;
            }

            // Energy is taken only after both checks pass; for example 130 leaves 30.
            _vars.Final_Energy -= 100;
            _vars.Animation_Tick = TOTAL_ANIMATION_TICKS;
            _vars.Animation_Protect_Tick = TOTAL_ANIMATION_TICKS;
            _vars.Animation_Protect_Tick_Level2 = TOTAL_ANIMATION_TICKS;
            _vars.WASD_BAN = TOTAL_ANIMATION_TICKS;
            _vars.damage_immunity = TOTAL_ANIMATION_TICKS;

            _vars.anime_state = "final_1_new";
            // 替换人物动画 id

            _vars.syncPlayerVariables(entity);

            if (entity instanceof Player player) {
                CameraServerHelper.sendDominicusFinalAnim(player);
            }

            SoundPlayer.play(entity, "imaginary_branch:dominicus_final_effect", 10F, 1, true);

            ImaginaryBranchMod.queueServerWork(FIRST_EFFECT_TICK, () -> spawnFirstFinalEffect(entity));
            // First wave: three pulses at 15, 35 and 55 ticks, each 8 fixed and 10 percent damage.
            queueFinalDamage(world, entity, 15, 8, 10);
            queueFinalDamage(world, entity, 35, 8, 10);
            queueFinalDamage(world, entity, 55, 8, 10);
            ImaginaryBranchMod.queueServerWork(50, () -> SoundPlayer.play(entity, "imaginary_branch:dominicus_final_impact", 10F, 1, true));

            ImaginaryBranchMod.queueServerWork(SECOND_EFFECT_TICK, () -> spawnSecondFinalEffect(entity));
            // Second wave: five pulses every 10 ticks from 175 to 215, each 16 fixed and 15
            // percent damage, all before the 270-tick reset.
            queueFinalDamage(world, entity, 175, 16, 15);
            queueFinalDamage(world, entity, 185, 16, 15);
            queueFinalDamage(world, entity, 195, 16, 15);
            queueFinalDamage(world, entity, 205, 16, 15);
            queueFinalDamage(world, entity, 215, 16, 15);

            // 动画播放完毕后，恢复为默认状态
            ImaginaryBranchMod.queueServerWork(FINAL_ANIMATION_TICKS, () -> setAnimation(entity, "default"));
        });
    }

    /**
     * Queues one damage pulse. The target point is worked out when the pulse fires, from the
     * entity's position and facing at that moment, so it follows the player through the animation.
     */
    private static void queueFinalDamage(LevelAccessor world, Entity entity, int delayTicks, double fixedDamage, double percentDamage) {
        ImaginaryBranchMod.queueServerWork(delayTicks, () -> {
            if (!entity.m_6084_()) {
                return;
            }
            entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent((_vars) -> {
                // A pulse firing after the player has left the Dominicus form does no damage.
                if (!"Dominicus".equals(_vars.Player_Render_Type)) {
                    return;
                }
                Vec3 look = entity.m_20154_();
                // The target sits 30 times the f_82479_ and f_82481_ components of the look vector
                // away, and 5 above; components 0.6 and 0.8 put it 18 and 24 blocks out.
                double targetX = entity.m_20185_() + look.f_82479_ * 30;
                double targetY = entity.m_20186_() + 5;
                double targetZ = entity.m_20189_() + look.f_82481_ * 30;
                DamageExecutor.executeAt(entity, targetX, targetY, targetZ, ImaginaryBranchDamageTypes.IB_NORMAL, 45, 90, fixedDamage, true);
                GlobalPercentageDamage.execute(world, entity, targetX, targetY, targetZ, 90, 90, percentDamage, 0);
            });
        });
    }

    /**
     * Writes and syncs only while the form is still Dominicus, so a player who has changed form is
     * not given this anime_state.
     */
    private static void setAnimation(Entity entity, String animation) {
        if (!entity.m_6084_()) {
            return;
        }
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent((_vars) -> {
            if ("Dominicus".equals(_vars.Player_Render_Type)) {
                _vars.anime_state = animation;
                _vars.syncPlayerVariables(entity);
            }
        });
    }

    /**
     * First effect, 12 times the look components ahead and 20 up, spawned only for a living
     * Dominicus.
     */
    private static void spawnFirstFinalEffect(Entity entity) {
        if (!entity.m_6084_()) {
            return;
        }
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent((_vars) -> {
            if (!"Dominicus".equals(_vars.Player_Render_Type)) {
                return;
            }
            Vec3 look = entity.m_20154_();
            photon_call.spawn(entity, "photon:szr_1_final_1",
                    entity.m_20185_() + look.f_82479_ * 12,
                    entity.m_20186_() + 20,
                    entity.m_20189_() + look.f_82481_ * 12,
                    1);
        });
    }

    /**
     * Second effect, centred on the entity and 15 up; it ignores facing, unlike the first.
     */
    private static void spawnSecondFinalEffect(Entity entity) {
        if (!entity.m_6084_()) {
            return;
        }
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent((_vars) -> {
            if (!"Dominicus".equals(_vars.Player_Render_Type)) {
                return;
            }
            photon_call.spawn(entity, "photon:szr_1_final_2",
                    entity.m_20185_(),
                    entity.m_20186_() + 15,
                    entity.m_20189_(),
                    1);
        });
    }
}
