/*
 * Handles the server side of Brownie's final form for a ServerPlayer. Activation switches form A
 * or S into BrownieFinal when Final_Energy is at least 100. Deactivation spends energy and returns
 * to form S with a delayed blast. Each path changes the form through BrownieFormState.change,
 * records the TransformationRevision left after that change, and queues delayed tasks that first
 * recheck BrownieFormState.isCurrent against that revision and form. A task therefore does nothing
 * if the form changed again before it fires.
 */
package net.cysato.imaginarybranch.characters.BrownieLV999.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.BrownieLV999.BrownieFormState;
import net.cysato.imaginarybranch.characters.photon_call;
import net.cysato.imaginarybranch.network.s2c.S2CRailgunScanPacket;
import net.cysato.imaginarybranch.playerthings.damagepack.GlobalPercentageDamage;
import net.cysato.imaginarybranch.utils.CameraServerHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.network.PacketDistributor;

public class BrownieFinal {
    public static void execute(LevelAccessor world, Entity entity, boolean isActivation) {
        if (!(entity instanceof ServerPlayer)) return;
        // Only proceed while the entity's current Brownie form state is still valid
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capVar -> {
            // The render type serves as the current form, and it selects activation or
            // deactivation below.
            String physicalType = capVar.Player_Render_Type;
            
            if (!BrownieFormState.isCurrent(entity, capVar, capVar.TransformationRevision, physicalType)) return;
            
            if (isActivation) {
                // Activation needs form A or S and a full final energy bar
                if (("BrownieA".equals(physicalType) || "BrownieS".equals(physicalType)) && capVar.Final_Energy >= 100.0) {
                    // Activation does not subtract Final_Energy; it only needs the bar at 100 or
                    // more.
                    capVar.anime_state = "final_start";
                    capVar.damage_immunity = 110.0;
                    BrownieFormState.change((ServerPlayer) entity, capVar, "BrownieFinal");
                    // Read after change, so the queued checks use the revision in effect once the
                    // form is BrownieFinal.
                    long revision = capVar.TransformationRevision;
                    CameraServerHelper.sendBrownieFinalAnim((Player) entity);
                    
                    ImaginaryBranchMod.queueServerWork(100, () -> {
                        if (!BrownieFormState.isCurrent(entity, capVar, revision, "BrownieFinal")) return;
                        // The 0.0 multipliers place the effect at the entity's own position, with
                        // 0.2 added to y.
                        photon_call.spawn(entity, "photon:brownie_final_start", 
                            entity.m_20185_() + entity.m_20154_().f_82479_ * 0.0, 
                            entity.m_20186_() + 0.2, 
                            entity.m_20189_() + entity.m_20154_().f_82481_ * 0.0, 1.0);
                        
                        if (entity instanceof ServerPlayer sp) {
                            // Sent to the player and to everyone tracking them, so all nearby
                            // clients see the scan.
                            ImaginaryBranchMod.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> sp),
                                new S2CRailgunScanPacket(entity.m_20182_(), 5.0f, 200.0f, 0xFFFFFF, 1.0f));
                        }

                        capVar.syncPlayerVariables(entity);
                    });
                    
                    // Turn off Hide_World_Blocks after 140 ticks
                    ImaginaryBranchMod.queueServerWork(140, () -> {
                        if (!BrownieFormState.isCurrent(entity, capVar, revision, "BrownieFinal")) return;
                        // On the activation path this is the only place Hide_World_Blocks is
                        // cleared, 40 ticks after the start effect.
                        capVar.Hide_World_Blocks = false;
                        capVar.syncPlayerVariables(entity);
                        
                    });
                }
            } else {
                // Deactivation only applies while in the final form
                if ("BrownieFinal".equals(physicalType)) {
                    // Spends 20 energy without going below 0: 50 becomes 30, and 15 becomes 0.
                    capVar.Final_Energy = Math.max(0, capVar.Final_Energy - 20.0);
                    capVar.Hide_World_Blocks = false;
                    capVar.anime_state = "final_final";
                    capVar.damage_immunity = 140.0;
                    
                    // Return to form S
                    BrownieFormState.change((ServerPlayer) entity, capVar, "BrownieS");
                    long revision = capVar.TransformationRevision;
                    
                    // Although queued first, this explosion at tick 50 fires after the tick-40
                    // effect below, and the damage follows at tick 60.
                    ImaginaryBranchMod.queueServerWork(50, () -> {
                        if (!BrownieFormState.isCurrent(entity, capVar, revision, "BrownieS")) return;
                        photon_call.spawn(entity, "photon:ib_explosion", 
                            entity.m_20185_() + entity.m_20154_().f_82479_ * 9.0, 
                            entity.m_20186_() + 0.5, 
                            entity.m_20189_() + entity.m_20154_().f_82481_ * 9.0, 1.0);
                    }); 
                    
                    ImaginaryBranchMod.queueServerWork(40, () -> {
                        if (!BrownieFormState.isCurrent(entity, capVar, revision, "BrownieS")) return;
                        photon_call.spawn(entity, "photon:brownie_final", 
                            entity.m_20185_() + entity.m_20154_().f_82479_ * 9.0, 
                            entity.m_20186_() + 0.5, 
                            entity.m_20189_() + entity.m_20154_().f_82481_ * 9.0, 0.5);
                    }); 
                    
                    ImaginaryBranchMod.queueServerWork(60, () -> {
                        if (!BrownieFormState.isCurrent(entity, capVar, revision, "BrownieS")) return;
                        // Centred 15 blocks out along the same offset and 3 above the entity.
                        GlobalPercentageDamage.execute(
                            world, entity,
                            entity.m_20185_() + entity.m_20154_().f_82479_ * 15.0, 
                            entity.m_20186_() + 3.0, 
                            entity.m_20189_() + entity.m_20154_().f_82481_ * 15.0, 
                            30.0, 16.0, 30.0, 10.0);
                    });
                    // The end camera animation is sent at once, before any of the queued effects
                    // run.
                    CameraServerHelper.sendBrownieFinalEndAnim((Player) entity);
                }
            }
        });
    }
}
