/*
 * Client half of Alice's parry. execute starts the local parry_start animation and sends the
 * server an animation sync and a BlockRequestMessage. handlePassiveBlock watches fight_back, which
 * AliceBlock sets on a successful parry, plays parry_success once per parry, and schedules a later
 * switch to parry_success_end. The static hasHandledThisBlock flag carries the once-per-parry rule
 * across calls.
 */
package net.cysato.imaginarybranch.characters.alice;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.BlockRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.minecraft.world.entity.player.Player;

public class AliceBlockClient {

    /**
     * Latches when the success animation starts and clears only once fight_back is 0 or below, so
     * one parry plays one animation even though fight_back stays positive across many calls.
     */
    private static boolean hasHandledThisBlock = false;

    public static void execute(Player player) {
        ClientActionStateMachine.changeState("parry_start", 3, 80, 14);
        
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(
            new SyncAnimationMessage(player.m_19879_(), "parry_start")
        );

        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(
            new BlockRequestMessage("Alice")
        );
    }
    
    public static void handlePassiveBlock(Player player, ImaginaryBranchModVariables.PlayerVariables vars) {
        
        String currentState = ClientActionStateMachine.currentState;
        // A parry or counter animation already running means the sequence is underway, so a
        // positive fight_back must not restart it.
        boolean isParryAnimation = 
            "parry_success".equals(currentState) || 
            "parry_success_end".equals(currentState) || 
            "counter".equals(currentState);

        if (vars.fight_back <= 0) {
            hasHandledThisBlock = false;
        }
        
        if (vars.fight_back > 0 && !hasHandledThisBlock && !isParryAnimation) {
            
            hasHandledThisBlock = true;
            
            ClientActionStateMachine.changeState("parry_success", 3, 40, 40);
            
            // After a delay of 22, the switch to parry_success_end happens only if nothing
            // replaced parry_success in the meantime, for example a counter.
            ClientActionStateMachine.queueClientWork(22, () -> {
                if ("parry_success".equals(ClientActionStateMachine.currentState)) {
                    ClientActionStateMachine.changeState("parry_success_end", 3, 18, 18);
                    
                    ImaginaryBranchMod.PACKET_HANDLER.sendToServer(
                        new SyncAnimationMessage(player.m_19879_(), "parry_success_end")
                    );
                }
            });
            
        }
    }
    
}
