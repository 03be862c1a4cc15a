/*
 * Starts the Dominicus boss form on an entity that has the player-variables capability. It sets an
 * 80-tick animation lock at both protection levels and a 1680-tick damage immunity, input ban and
 * boss timer, and sets anime_state to "spawn". It then plays the start sound, queues the BGM for
 * 80 ticks later and spawns the start effect 50 blocks above the entity.
 */
package net.cysato.imaginarybranch.characters.dominicus;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.photon_call;
import net.cysato.imaginarybranch.playerthings.SoundPlayer;
import net.minecraft.world.entity.Entity;

public class DominicusSpawn {
	public static void execute( Entity entity) {
        // ifPresent means an entity without the capability gets nothing, not even the sound or
        // effect.
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent((_vars) -> {

            // 1. 设置动画锁（播放出生动画）
            _vars.Animation_Tick = 80;

            // 2. Animation protect (all anims)
            _vars.Animation_Protect_Tick = 80;
            // DominicusFinal refuses to start while this Level2 lock is above zero, so the final
            // cannot cut into the spawn animation.
            _vars.Animation_Protect_Tick_Level2 = 80;

            // 3. 出生无敌 + 禁止输入 (1680 tick)
            _vars.damage_immunity = 1680;
            // The player tick handler lowers WASD_BAN by one per END tick, so 1680 ticks is 84
            // seconds at 20 ticks per second.
            _vars.WASD_BAN = 1680;

            // 4. Set anime_state directly to "spawn"
            _vars.anime_state = "spawn";

            // 5. 设置 BOSS 时间（1680 tick，与无敌时间一致）
            _vars.BOSS_TIME = 1680;

            // 6. 播放出生音效
            SoundPlayer.play(entity, "imaginary_branch:player_sunday_start", 100F, 1, true);

            // 7. 播放 BGM（80 tick 后第一次播放）
            ImaginaryBranchMod.queueServerWork(80, () -> {
                SoundPlayer.play(entity, "imaginary_branch:player_sunday_bgm", 100F, 1, true);
            });

            // 8. 播放出生特效
            photon_call.spawn(entity, "photon:player_dominicus_start",
                    entity.m_20185_(), entity.m_20186_() + 50, entity.m_20189_(), 1);
        });
    }
}
