/*
 * Registers the mod's network message types with ImaginaryBranchMod.addNetworkMessage during
 * Forge's common setup. Each call hands over four things for one message class: the class, its
 * buffer method, a constructor reference and its handler. Every registration is made in one pass
 * inside a single static method, so the full set is in place once setup has run. Code that sends
 * through ImaginaryBranchMod.PACKET_HANDLER, such as DimensionKeyCityItem sending
 * S2CExposurePacket, relies on the matching entry here.
 */
package net.cysato.imaginarybranch.init;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.network.BlockRequestMessage;
import net.cysato.imaginarybranch.network.CounterattackRequestMessage;
import net.cysato.imaginarybranch.network.DodgeRequestMessage;
import net.cysato.imaginarybranch.network.HeavyHitRequestMessage;
import net.cysato.imaginarybranch.network.HitRequestMessage;
import net.cysato.imaginarybranch.network.PlayerVariablesSyncMessage;
import net.cysato.imaginarybranch.network.SkillRequestMessage;
import net.cysato.imaginarybranch.network.SprintAttackRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.network.SyncSoundMessage;
import net.cysato.imaginarybranch.network.UltimateRequestMessage;
import net.cysato.imaginarybranch.network.c2s.AvatarWheelSelectMessage;
import net.cysato.imaginarybranch.network.c2s.C2SSetRadioUrlPacket;
import net.cysato.imaginarybranch.network.c2s.C2STeamActionPacket;
import net.cysato.imaginarybranch.network.c2s.SetCharacterAbilityMessage;
import net.cysato.imaginarybranch.network.c2s.SetCharacterModelMessage;
import net.cysato.imaginarybranch.network.s2c.BroadcastPlayerVariablesSyncMessage;
import net.cysato.imaginarybranch.network.s2c.LevelVariablesSyncMessage;
import net.cysato.imaginarybranch.network.s2c.S2CBulletTimePacket;
import net.cysato.imaginarybranch.network.s2c.S2CCameraCommandPacket;
import net.cysato.imaginarybranch.network.s2c.S2CDamageNumberPacket;
import net.cysato.imaginarybranch.network.s2c.S2CExposurePacket;
import net.cysato.imaginarybranch.network.s2c.S2CGachaResultPacket;
import net.cysato.imaginarybranch.network.s2c.S2CMianMianDataSyncPacket;
import net.cysato.imaginarybranch.network.s2c.S2CRadioSyncPacket;
import net.cysato.imaginarybranch.network.s2c.S2CToughnessBreakPacket;
import net.cysato.imaginarybranch.network.s2c.ZoneSyncMessage;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModMessages {

    /**
     * Static because the annotation registers the class rather than an instance, and Forge only
     * picks up static handlers that way. Common setup runs on both client and dedicated server, so
     * both sides make the same registrations.
     */
    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        // The four method references must fit addNetworkMessage's parameter types, so a message
        // class without a matching buffer method, constructor or handler fails to compile here
        // rather than at runtime.
        ImaginaryBranchMod.addNetworkMessage(PlayerVariablesSyncMessage.class, PlayerVariablesSyncMessage::buffer, PlayerVariablesSyncMessage::new, PlayerVariablesSyncMessage::handler);
        // The broadcast sync is a separate class from PlayerVariablesSyncMessage and gets its own
        // entry with its own handler.
        ImaginaryBranchMod.addNetworkMessage(BroadcastPlayerVariablesSyncMessage.class, BroadcastPlayerVariablesSyncMessage::buffer,
                BroadcastPlayerVariablesSyncMessage::new, BroadcastPlayerVariablesSyncMessage::handler);
        ImaginaryBranchMod.addNetworkMessage(S2CCameraCommandPacket.class, S2CCameraCommandPacket::buffer,
                S2CCameraCommandPacket::new, S2CCameraCommandPacket::handler);
        // Level-wide variables use a message class of their own, apart from the per-player sync
        // entries above.
        ImaginaryBranchMod.addNetworkMessage(LevelVariablesSyncMessage.class, LevelVariablesSyncMessage::buffer,
                LevelVariablesSyncMessage::new, LevelVariablesSyncMessage::handler);
        ImaginaryBranchMod.addNetworkMessage(C2STeamActionPacket.class, C2STeamActionPacket::buffer,
                C2STeamActionPacket::new, C2STeamActionPacket::handler);
        // This is the packet DimensionKeyCityItem sends to each player in its search box before
        // moving them into broken_city, so that item depends on this entry.
        ImaginaryBranchMod.addNetworkMessage(S2CExposurePacket.class, S2CExposurePacket::buffer,
                S2CExposurePacket::new, S2CExposurePacket::handler);
        ImaginaryBranchMod.addNetworkMessage(S2CGachaResultPacket.class, S2CGachaResultPacket::buffer, S2CGachaResultPacket::new, S2CGachaResultPacket::handler);
        ImaginaryBranchMod.addNetworkMessage(ZoneSyncMessage.class, ZoneSyncMessage::buffer, ZoneSyncMessage::new, ZoneSyncMessage::handler);
        ImaginaryBranchMod.addNetworkMessage(S2CMianMianDataSyncPacket.class, S2CMianMianDataSyncPacket::buffer,
                S2CMianMianDataSyncPacket::new, S2CMianMianDataSyncPacket::handler);
        // Written with its full package path because the class is not imported. The same holds for
        // the radio playing and volume packets, the two scan packets and the Bj interaction
        // packet. Apart from the spelling, these registrations are the same as the imported ones.
        ImaginaryBranchMod.addNetworkMessage(
                net.cysato.imaginarybranch.network.s2c.S2CLightningArcMessage.class,
                net.cysato.imaginarybranch.network.s2c.S2CLightningArcMessage::buffer,
                net.cysato.imaginarybranch.network.s2c.S2CLightningArcMessage::new,
                net.cysato.imaginarybranch.network.s2c.S2CLightningArcMessage::handler
        );

        // Same four-part pattern as every other entry, just spread over several lines.
        ImaginaryBranchMod.addNetworkMessage(
                S2CDamageNumberPacket.class,
                S2CDamageNumberPacket::buffer,
                S2CDamageNumberPacket::new,
                S2CDamageNumberPacket::handler
        );

        // The three radio packets sent from the client (URL, playing, volume) and
        // S2CRadioSyncPacket are registered side by side. Each has its own class, so a new radio
        // setting needs its own entry here.
        ImaginaryBranchMod.addNetworkMessage(
                C2SSetRadioUrlPacket.class,
                C2SSetRadioUrlPacket::buffer,
                C2SSetRadioUrlPacket::new,
                C2SSetRadioUrlPacket::handler
        );
        ImaginaryBranchMod.addNetworkMessage(
                net.cysato.imaginarybranch.network.c2s.C2SSetRadioPlayingPacket.class,
                net.cysato.imaginarybranch.network.c2s.C2SSetRadioPlayingPacket::buffer,
                net.cysato.imaginarybranch.network.c2s.C2SSetRadioPlayingPacket::new,
                net.cysato.imaginarybranch.network.c2s.C2SSetRadioPlayingPacket::handler
        );
        ImaginaryBranchMod.addNetworkMessage(
                net.cysato.imaginarybranch.network.c2s.C2SSetRadioVolumePacket.class,
                net.cysato.imaginarybranch.network.c2s.C2SSetRadioVolumePacket::buffer,
                net.cysato.imaginarybranch.network.c2s.C2SSetRadioVolumePacket::new,
                net.cysato.imaginarybranch.network.c2s.C2SSetRadioVolumePacket::handler
        );
        ImaginaryBranchMod.addNetworkMessage(
                S2CRadioSyncPacket.class,
                S2CRadioSyncPacket::buffer,
                S2CRadioSyncPacket::new,
                S2CRadioSyncPacket::handler
        );


        // Character model and ability selections are separate message classes, each with its own
        // registration.
        ImaginaryBranchMod.addNetworkMessage(SetCharacterModelMessage.class, SetCharacterModelMessage::buffer,
                SetCharacterModelMessage::new, SetCharacterModelMessage::handler);
        ImaginaryBranchMod.addNetworkMessage(SetCharacterAbilityMessage.class, SetCharacterAbilityMessage::buffer,
                SetCharacterAbilityMessage::new, SetCharacterAbilityMessage::handler);



        // Bullet-time, blackout scan and railgun scan packets are registered one after another.
        ImaginaryBranchMod.addNetworkMessage(S2CBulletTimePacket.class, S2CBulletTimePacket::buffer,
                S2CBulletTimePacket::new, S2CBulletTimePacket::handler);

        ImaginaryBranchMod.addNetworkMessage(
                net.cysato.imaginarybranch.network.s2c.S2CBlackoutScanPacket.class,
                net.cysato.imaginarybranch.network.s2c.S2CBlackoutScanPacket::buffer,
                net.cysato.imaginarybranch.network.s2c.S2CBlackoutScanPacket::new,
                net.cysato.imaginarybranch.network.s2c.S2CBlackoutScanPacket::handler
        );
        // S2CRailgunScanPacket
        ImaginaryBranchMod.addNetworkMessage(
                net.cysato.imaginarybranch.network.s2c.S2CRailgunScanPacket.class,
                net.cysato.imaginarybranch.network.s2c.S2CRailgunScanPacket::buffer,
                net.cysato.imaginarybranch.network.s2c.S2CRailgunScanPacket::new,
                net.cysato.imaginarybranch.network.s2c.S2CRailgunScanPacket::handler
        );
        // The Bj interaction packet is imported by none of the other files shown, so it is written
        // with its full path like the radio packets.
        ImaginaryBranchMod.addNetworkMessage(
                net.cysato.imaginarybranch.network.c2s.C2SBjInteractionPacket.class,
                net.cysato.imaginarybranch.network.c2s.C2SBjInteractionPacket::buffer,
                net.cysato.imaginarybranch.network.c2s.C2SBjInteractionPacket::new,
                net.cysato.imaginarybranch.network.c2s.C2SBjInteractionPacket::handler
        );
        // The avatar wheel selection is registered between the scan packets and the animation
        // sync.
        ImaginaryBranchMod.addNetworkMessage(AvatarWheelSelectMessage.class,AvatarWheelSelectMessage::buffer,
                AvatarWheelSelectMessage::new, AvatarWheelSelectMessage::handler);
        // The animation sync entry comes right before the block of combat request messages.
        ImaginaryBranchMod.addNetworkMessage(
                SyncAnimationMessage.class,
                SyncAnimationMessage::buffer,
                SyncAnimationMessage::new,
                SyncAnimationMessage::handler
        );
        // The combat action requests (hit, heavy hit, skill, dodge, block, counterattack, sprint
        // attack, ultimate) are registered one after another. Each is its own class with its own
        // handler.
        ImaginaryBranchMod.addNetworkMessage(HitRequestMessage.class, HitRequestMessage::buffer, HitRequestMessage::new, HitRequestMessage::handler);
        ImaginaryBranchMod.addNetworkMessage(HeavyHitRequestMessage.class, HeavyHitRequestMessage::buffer, HeavyHitRequestMessage::new, HeavyHitRequestMessage::handler);
        ImaginaryBranchMod.addNetworkMessage(SkillRequestMessage.class, SkillRequestMessage::buffer, SkillRequestMessage::new, SkillRequestMessage::handler);
        ImaginaryBranchMod.addNetworkMessage(DodgeRequestMessage.class, DodgeRequestMessage::buffer, DodgeRequestMessage::new, DodgeRequestMessage::handler);
        ImaginaryBranchMod.addNetworkMessage(BlockRequestMessage.class, BlockRequestMessage::buffer, BlockRequestMessage::new, BlockRequestMessage::handler);
        ImaginaryBranchMod.addNetworkMessage(CounterattackRequestMessage.class, CounterattackRequestMessage::buffer, CounterattackRequestMessage::new, CounterattackRequestMessage::handler);
        ImaginaryBranchMod.addNetworkMessage(SprintAttackRequestMessage.class,
                SprintAttackRequestMessage::buffer,
                SprintAttackRequestMessage::new,
                SprintAttackRequestMessage::handler
        );
        ImaginaryBranchMod.addNetworkMessage(UltimateRequestMessage.class,
                UltimateRequestMessage::buffer,
                UltimateRequestMessage::new,
                UltimateRequestMessage::handler
        );
        // After the sound sync, the only remaining entry is the toughness break packet.
        ImaginaryBranchMod.addNetworkMessage(SyncSoundMessage.class, SyncSoundMessage::buffer, SyncSoundMessage::new, SyncSoundMessage::handler);

        // --- 注册韧性破防包 ---
        ImaginaryBranchMod.addNetworkMessage(
                S2CToughnessBreakPacket.class,
                S2CToughnessBreakPacket::buffer,
                S2CToughnessBreakPacket::new,
                S2CToughnessBreakPacket::handler
        );
    }
}
