/*
 * Plays the sounds of a combo step on the local client, either at once or after a delay, by
 * handing each name, volume and pitch to ClientActionStateMachine. playStep walks the step's sound
 * list in order, while play is a one-name shortcut that passes no volume or pitch.
 */
package net.cysato.imaginarybranch.IB_Outer.sound;

import net.cysato.imaginarybranch.IB_Outer.behavior.attack.IBOuterComboData;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 外部音效的客户端播放工具：把 {@link IBOuterComboData.Sound} 分发到本地播放。
 *
 * - 立即播放走 {@link ClientActionStateMachine#playLocalSound(Player, String, float, float)}；
 * - 有 delay 的走 {@link ClientActionStateMachine#queueClientWork(int, Runnable)} 延后播放。
 */
@OnlyIn(Dist.CLIENT)
public final class IBOuterSoundClient {

    private IBOuterSoundClient() {}

    /** 播放一个连招步骤的全部音效；player、step 为 null 或 step.sounds 为空直接返回。 */
    public static void playStep(Player player, IBOuterComboData.ComboStep step) {
        // A null player, a null step or an empty sound list does nothing.
        if (player == null || step == null || step.sounds.isEmpty()) return;
        for (IBOuterComboData.Sound soundDesc : step.sounds) {
            // The values are copied into final locals so the delayed lambda keeps the values read
            // now.
            final String name = soundDesc.name;
            final float volume = soundDesc.volume;
            final float pitch = soundDesc.pitch;
            // A delay of zero or below plays the sound immediately. A delay of 5 hands the play to
            // queueClientWork with delayTicks 5.
            if (soundDesc.delay <= 0) {
                ClientActionStateMachine.playLocalSound(player, name, volume, pitch);
            } else {
                final int delayTicks = soundDesc.delay;
                ClientActionStateMachine.queueClientWork(
                        delayTicks,
                        () -> ClientActionStateMachine.playLocalSound(player, name, volume, pitch));
            }
        }
    }

    /** 按名称直接播放一个音效。 */
    public static void play(Player player, String name) {
        ClientActionStateMachine.playLocalSound(player, name);
    }
}
