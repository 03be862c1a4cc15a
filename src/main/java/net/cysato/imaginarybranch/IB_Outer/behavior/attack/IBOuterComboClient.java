/*
 * Client side of a basic attack. It reads Player_Render_Type from the player capability as the
 * character id and picks the step for the shared ClientActionStateMachine.comboStage, restarting
 * at stage 1 if that stage has no step. It plays the step's animation and sounds, advances
 * comboStage and queues local forward rushes. It then sends the new animation state and a hit
 * request carrying the stage just played.
 */
package net.cysato.imaginarybranch.IB_Outer.behavior.attack;

import net.cysato.imaginarybranch.IB_Outer.sound.IBOuterSoundClient;
import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.HitRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** IB_Outer 普攻客户端入口：按 {@link IBOuterComboData} 推进动画 + 本地突进 + 发包。 */
@OnlyIn(Dist.CLIENT)
public final class IBOuterComboClient {
    private IBOuterComboClient() {}

    public static void execute(Player player) {
        String characterId = player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .map(c -> c.Player_Render_Type)
                .orElse("");
        IBOuterComboData data = IBOuterComboRepository.get(characterId);
        if (data == null) return;

        int stage = ClientActionStateMachine.comboStage;
        IBOuterComboData.ComboStep step = data.getStep(stage);
        // A stage with no step, such as a comboN key left out of the json, restarts the chain at
        // stage 1; with no stage 1 either, nothing happens.
        if (step == null) {
            stage = 1;
            step = data.getStep(1);
            if (step == null) return;
        }

        ClientActionStateMachine.changeState(step.animation, step.priority,
                step.duration, step.protectDuration);

        IBOuterSoundClient.playStep(player, step);

        // Wraps after maxCombo, so with a max of 3 the stages run 1, 2, 3, 1; the hit request
        // below still sends the local stage, not next.
        int next = stage + 1;
        if (next > data.maxCombo()) next = 1;
        ClientActionStateMachine.comboStage = next;

        // Each rush is queued on the client at its own delay with its own speed.
        for (IBOuterComboData.Move m : step.moves) {
            double speed = m.speed;
            ClientActionStateMachine.queueClientWork(m.delay, () ->
                    ForwardRush.execute(player, speed));
        }

        // The animation sync is sent first and carries currentState as changeState left it above.
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(
                new SyncAnimationMessage(player.m_19879_(), ClientActionStateMachine.currentState));
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(
                new HitRequestMessage(stage, characterId));
    }

}
