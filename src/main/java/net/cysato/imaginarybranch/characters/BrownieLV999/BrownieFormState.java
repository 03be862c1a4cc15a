package net.cysato.imaginarybranch.characters.BrownieLV999;

import net.cysato.imaginarybranch.attributes.TransformationAttributeManager;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Shared server-side proof that a callback still belongs to the current Brownie form activation. */
public final class BrownieFormState {
    private BrownieFormState() {
    }

    /**
     * This holds only for a living, non-removed server player that is still the instance the
     * server lists for its id. The revision and phase must also both match. A respawned player
     * object or a re-entered form fails.
     */
    public static boolean isCurrent(Entity entity, ImaginaryBranchModVariables.PlayerVariables vars, long revision, String phase) {
        return entity instanceof ServerPlayer player
            && player.m_6084_()
            && !player.m_213877_()
            && player.m_20194_() != null
            && player.m_20194_().m_6846_().m_11259_(player.m_20148_()) == player
            && vars.TransformationRevision == revision
            && phase.equals(vars.Player_Render_Type);
    }

    /** Changes the form and bumps the revision so callbacks from earlier activations are rejected. */
    public static void change(ServerPlayer player, ImaginaryBranchModVariables.PlayerVariables vars, String phase) {
        // The bump comes first so callbacks holding the old revision fail even if the phase string
        // returns to the same value.
        vars.TransformationRevision++;
        vars.Player_Render_Type = phase;
        TransformationAttributeManager.update(player, vars.Current_Level, phase);
        vars.syncPlayerVariables(player);
    }
}
