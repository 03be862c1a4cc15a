/*
 * Plays or stops a sound given as a registry id string, from either side. play resolves the id and
 * skips ids that are malformed or unregistered. On the client it plays only locally, and on the
 * server it goes through the level's broadcast calls. The follow flag chooses between a sound
 * attached to the entity and one fixed at its current position. stop sends a stop packet to nearby
 * server players, and stopLocal stops the sound in the client's own sound manager.
 */
package net.cysato.imaginarybranch.playerthings;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.ForgeRegistries;

public class SoundPlayer {

    public static void play(Entity entity, String soundId, float volume, float pitch, boolean follow) {
        if (entity == null || entity.m_9236_() == null) return;

        Level world = entity.m_9236_();

        ResourceLocation res;
        // A malformed id string throws here, and the method returns without playing anything.
        try {
            res = new ResourceLocation(soundId);
        } catch (Exception e) {
            return;
        }
        SoundEvent soundEvent = ForgeRegistries.SOUND_EVENTS.getValue(res);
        if (soundEvent == null) return;

        // Client-side branch: the sound is played only for this client.
        if (world.m_5776_()) {
            if (follow) {
                entity.m_5496_(soundEvent, volume, pitch);
            } else {
                world.m_7785_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), soundEvent, SoundSource.PLAYERS, volume, pitch, false);
            }
        } else {
            if (follow) {
                world.m_6269_(null, entity, soundEvent, SoundSource.PLAYERS, volume, pitch);
            } else {
                world.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), soundEvent, SoundSource.PLAYERS, volume, pitch);
            }
        }
    }

    public static void stop(Entity entity, String soundId, double range) {
        // Runs only on the server, since it sends packets to players.
        if (entity == null || entity.m_9236_().m_5776_()) return;

        ResourceLocation res = new ResourceLocation(soundId);
        ClientboundStopSoundPacket stopPacket = new ClientboundStopSoundPacket(res, SoundSource.PLAYERS);

        for (Player player : entity.m_9236_().m_6907_()) {
            if (player instanceof ServerPlayer serverPlayer) {
                // Squared distances are compared, so no square root is needed. Example: a range of
                // 16 reaches players whose squared distance is under 256.
                if (player.m_20280_(entity) < range * range) {
                    serverPlayer.f_8906_.m_9829_(stopPacket);
                }
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    public static void stopLocal(String soundId) {
        Minecraft.m_91087_().m_91106_().m_120386_(new ResourceLocation(soundId), SoundSource.PLAYERS);
    }
}
