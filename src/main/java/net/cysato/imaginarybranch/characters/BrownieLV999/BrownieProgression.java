/*
 * Folds Brownie progression from the BrownieA, BrownieS and BrownieFinal slots into one BrownieA
 * entry of Character_Level_Map. Each stored slot competes through merge, and so do the live
 * Current_* values when the active render type counts as the same character as BrownieA. The
 * highest level wins, XP breaks ties, and sync depth keeps the largest value seen. The result goes
 * back into the map, and into the live fields when active, and the BrownieS and BrownieFinal
 * entries are removed.
 */
package net.cysato.imaginarybranch.characters.BrownieLV999;

import net.cysato.imaginarybranch.CharacterRegistry;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.nbt.CompoundTag;

/** Merges the separate Brownie slots into the unified BrownieA slot. */
public final class BrownieProgression {
    private BrownieProgression() {
    }

    public static void migrate(ImaginaryBranchModVariables.PlayerVariables vars) {
        CompoundTag merged = new CompoundTag();
        // Level starts at 1.0 and XP and Sync_Depth read as 0 while absent, so a candidate below
        // level 1 never replaces the level.
        merged.m_128347_("Level", 1.0);
        boolean found = false;
        for (String id : new String[]{"BrownieA", "BrownieS", "BrownieFinal"}) {
            if (vars.Character_Level_Map.m_128441_(id)) {
                merge(merged, vars.Character_Level_Map.m_128469_(id));
                found = true;
            }
        }
        boolean active = CharacterRegistry.sameCharacter(vars.Player_Render_Type, "BrownieA");
        if (active) {
            CompoundTag current = new CompoundTag();
            current.m_128347_("Level", vars.Current_Level);
            current.m_128347_("XP", vars.Current_XP);
            current.m_128347_("Sync_Depth", vars.Current_Sync_Depth);
            merge(merged, current);
            vars.Current_Level = merged.m_128459_("Level");
            vars.Current_XP = merged.m_128459_("XP");
            vars.Current_Sync_Depth = merged.m_128459_("Sync_Depth");
        }
        if (found || active) {
            // This only runs when something was merged, so players without Brownie data get no new
            // entry.
            vars.Character_Level_Map.m_128365_("BrownieA", merged);
            vars.Character_Level_Map.m_128473_("BrownieS");
            vars.Character_Level_Map.m_128473_("BrownieFinal");
        }
    }

    private static void merge(CompoundTag merged, CompoundTag candidate) {
        double level = candidate.m_128459_("Level");
        double xp = candidate.m_128459_("XP");
        // Example: the stored values are level 5 with XP 10, and a candidate has level 5 with XP
        // 30. The tie on level is broken by XP, so level 5 and XP 30 are kept, while Sync_Depth
        // takes the larger of the two.
        if (level > merged.m_128459_("Level") || (level == merged.m_128459_("Level") && xp > merged.m_128459_("XP"))) {
            merged.m_128347_("Level", level);
            merged.m_128347_("XP", xp);
        }
        merged.m_128347_("Sync_Depth", Math.max(merged.m_128459_("Sync_Depth"), candidate.m_128459_("Sync_Depth")));
    }
}
