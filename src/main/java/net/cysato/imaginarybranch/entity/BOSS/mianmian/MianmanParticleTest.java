/*
 * Sends particle requests for the boss's final-prepare sequence, keyed by a counter ct and a
 * sub-action tick. For ct 32 to 37 it opens the eye bones in right/left pairs from eye_3 to eye_1
 * with growing sizes. At ct 40 it adds a red effect on mid_eye. At sub-action tick 30 it reddens
 * the pair that matches finalStage. Each request is a packet to one player only.
 */
package net.cysato.imaginarybranch.entity.BOSS.mianmian;

import net.cysato.imaginarybranch.entity.BOSS.Something_unto_death;
import net.cysato.imaginarybranch.init.IBPhoton;
import net.cysato.imaginarybranch.network.PhotonMianmianPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.PacketDistributor;

public class MianmanParticleTest {

    public static void tickFinalPrepareParticles(Something_unto_death boss, int ct, float finalStage, int subActionTick) {
        // Each case fires on a single ct value, so the caller must pass every counter value for
        // all six sends to occur.
        switch (ct) {
            case 32 -> send(boss, "right_eye_3", 1.0, "photon:mianmian_skill_open");
            case 33 -> send(boss, "left_eye_3", 1.0, "photon:mianmian_skill_open");
            case 34 -> send(boss, "right_eye_2", 2.0, "photon:mianmian_skill_open");
            case 35 -> send(boss, "left_eye_2", 2.0, "photon:mianmian_skill_open");
            case 36 -> send(boss, "right_eye_1", 3.0, "photon:mianmian_skill_open");
            case 37 -> send(boss, "left_eye_1", 3.0, "photon:mianmian_skill_open");
        }
        
        if (ct == 40) send(boss, "mid_eye", 1.5, "photon:mianmian_skill_open_red");

        if (subActionTick == 30) {
            // finalStage is compared exactly against 1, 2 and 3, and other values send nothing.
            // Each stage reuses the size its pair opened with: stage 1 pairs with eye_1 at 3,
            // stage 3 with eye_3 at 1.
            if (finalStage == 1.0f) {
                send(boss, "right_eye_1", 3.0, "photon:mianmian_skill_open_red");
                send(boss, "left_eye_1", 3.0, "photon:mianmian_skill_open_red");
            } else if (finalStage == 2.0f) {
                send(boss, "right_eye_2", 2.0, "photon:mianmian_skill_open_red");
                send(boss, "left_eye_2", 2.0, "photon:mianmian_skill_open_red");
            } else if (finalStage == 3.0f) {
                send(boss, "right_eye_3", 1.0, "photon:mianmian_skill_open_red");
                send(boss, "left_eye_3", 1.0, "photon:mianmian_skill_open_red");
            }
        }
    }

    private static void send(Something_unto_death boss, String boneName, double size, String particleId) {
        // Only the player returned by m_45930_ within 128 gets the packet. Nothing is sent if that
        // result is null or not a ServerPlayer.
        Player nearestPlayer = boss.m_9236_().m_45930_(boss, 128.0);
        if (nearestPlayer instanceof ServerPlayer sp) {
            IBPhoton.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp), new PhotonMianmianPacket.S2C_Request(boss.m_19879_(), boneName, size, particleId));
        }
    }
}
