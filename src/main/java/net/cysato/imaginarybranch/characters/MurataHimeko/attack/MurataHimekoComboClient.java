/*
 * Client side of the normal attack combo. It reads ClientActionStateMachine.comboStage, switches
 * the local animation state, plays a sound, applies a forward rush for that swing and advances
 * comboStage to the next value. It then sends the server an animation sync and a hit request that
 * carries the stage read before advancing.
 */
package net.cysato.imaginarybranch.characters.MurataHimeko.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.HitRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.minecraft.world.entity.player.Player;

//payload:鼠泽普攻
public class MurataHimekoComboClient {

    public static void execute(Player player) {
        // Captured before the switch so the HitRequestMessage reports the swing being played, not
        // the advanced stage. For example, from stage 2 the server receives 2 while comboStage
        // becomes 3.
        int currentStage = ClientActionStateMachine.comboStage;

        switch (currentStage) {
            case 1:
                ClientActionStateMachine.changeState("attack1", 2, 15, 6);
                // Only the first swing sets movementLockFrames.
                ClientActionStateMachine.movementLockFrames = 5;
                ClientActionStateMachine.comboStage = 2;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:miyabi_attack_1");
                ForwardRush.execute(player, 0.5); // 调用冲刺效果
                break;
            case 2:
                ClientActionStateMachine.changeState("attack2", 2, 27, 26);
                ClientActionStateMachine.comboStage = 3;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:miyabi_attack_2");
                ForwardRush.execute(player, 0.5); // 调用冲刺效果
                break;
            case 3:
                ClientActionStateMachine.changeState("attack3", 2, 47, 26);
                ClientActionStateMachine.comboStage = 4;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:miyabi_attack_3");
                ForwardRush.execute(player, 0.5); // 调用冲刺效果
                break;
        }

        // Both messages go out even when comboStage is outside 1 to 3; in that case currentState
        // is whatever it already was.
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), ClientActionStateMachine.currentState));
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new HitRequestMessage(currentStage, "MurataHimeko"));
    }
}
