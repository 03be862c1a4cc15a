/*
 * Keeps a separate level, XP and sync depth for each character form in the player's capability
 * variables, and moves the player between human form and character forms. addExperience adds XP,
 * levels up repeatedly up to the world's max-level game rule, refreshes the form's attributes,
 * then saves and syncs. handleTransformation either enters a form, leaves the current one, or
 * swaps to another. Leaving and swapping save the current values into Character_Level_Map before
 * loading or resetting, so saveCharacterData must run while Player_Render_Type still names the old
 * form.
 */
package net.cysato.imaginarybranch.playerthings;

import net.cysato.imaginarybranch.CharacterRegistry;
import net.cysato.imaginarybranch.attributes.TransformationAttributeManager;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.damagenumber.DamageNumberService;
import net.cysato.imaginarybranch.init.ImaginaryBranchModGameRules;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class LevelSystem {

    private static final double LEVEL_SCALING_FORCE
            = 0.25;

    /**
     * 计算当前等级升级所需的经验值
     *
     * @param currentLevel 当前等级
     * @return 升级所需XP的双精度数值
     */
    public static double getRequiredXP(double currentLevel) {
        // Example: level 1 gives (0.25 × 11)³ + 200 = 20.796875 + 200, floored to 220. Level 10
        // gives 5³ + 200 = 325.
        return Math.floor(Math.pow(LEVEL_SCALING_FORCE * (currentLevel + 10), 3) + 200);
    }

    /**
     * 增加经验值，处理升级，属性加成，存档，
     *
     * @param entity 玩家实体
     * @param amount 经验值
     * @return true-成功 false-失败
     */
    public static boolean addExperience(Entity entity, double amount) {
        if (entity == null) return false;

        ImaginaryBranchModVariables.PlayerVariables vars = entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return false;

        // XP is never gained in human form; the false result tells the caller nothing was added.
        if (isNotTransformed(vars.Player_Render_Type)) return false;

        int maxLevel = entity.m_9236_().m_46469_().m_46215_(ImaginaryBranchModGameRules.PLAYER_MAX_LEVEL);
        // At or above the cap, nothing is added, so XP does not build up past the last level.
        if (vars.Current_Level >= maxLevel) return false;

        vars.Current_XP += amount;
        double needed = getRequiredXP(vars.Current_Level);
        boolean leveledUp = false;

        // One large amount can give several levels, and any leftover stays in Current_XP. Example:
        // level 1 with 0 XP plus 600 goes to 380 at level 2. Level 2 needs 227, leaving 153 at
        // level 3. Level 3 needs 234, so the loop stops.
        while (vars.Current_XP >= needed && vars.Current_Level < maxLevel) {
            vars.Current_XP -= needed;
            vars.Current_Level += 1;
            needed = getRequiredXP(vars.Current_Level);
            leveledUp = true;
        }

        if (leveledUp) {
            // The sound plays at the entity's position, with a null player in the first argument.
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1, 1);

            if (entity instanceof LivingEntity living) {
                String currentID = vars.Player_Render_Type;
                if (CharacterRegistry.isTransformed(currentID)) {
                    TransformationAttributeManager.update(living, vars.Current_Level, currentID);
                }
            }
        }

        // Saving also runs without a level-up, so partial XP progress is kept in the per-character
        // map.
        saveCharacterData(vars);
        vars.syncPlayerVariables(entity);

        return true;
    }

    /**
     * 处理变身，人类形态与角色形态的切换还有不同角色的切换
     *
     * @param entity   实体
     * @param targetID 目标角色ID
     */
    public static void handleTransformation(Entity entity, String targetID) {
        // Only the server side changes forms; the client gets the result through
        // syncPlayerVariables.
        if (entity == null || entity.m_9236_().m_5776_()) return;

        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            String currentID = vars.Player_Render_Type;
            boolean isTransformed = !isNotTransformed(currentID);

            // The revision is bumped on every transformation, including a return to human form.
            vars.TransformationRevision += 1L;

            if (!isTransformed) {
                loadCharacterData(vars, targetID, entity);
            } else if (currentID.equals(targetID) || CharacterRegistry.sameCharacter(currentID, targetID)) {
                saveCharacterData(vars);
                if (entity instanceof LivingEntity living) {
                    TransformationAttributeManager.removeAll(living);
                    GlobalSpeedBoost.remove(living);
                    living.m_6210_();
                }

                resetToHuman(vars, entity);
            } else {
                // Swapping characters saves the old form's progress before the new form's values
                // overwrite the Current_ fields.
                saveCharacterData(vars);
                loadCharacterData(vars, targetID, entity);
            }

            vars.syncPlayerVariables(entity);
        });
    }

    public static boolean isNotTransformed(String id) {
        return CharacterRegistry.isNotTransformed(id);
    }

    // --- 内部处理逻辑 ---

    private static void loadCharacterData(ImaginaryBranchModVariables.PlayerVariables vars, String targetID, Entity entity) {
        vars.Player_Render_Type = targetID;

        // A model chosen for this id is used; otherwise the model falls back to "default".
        vars.Player_Model_Id = vars.Character_Model_Map.m_128441_(targetID) ? vars.Character_Model_Map.m_128461_(targetID) : "default";
        if (entity instanceof ServerPlayer player) {
            DamageNumberService.setEnabled(player, true);
        }

        // Progress is keyed by the primary id, so every id that maps to one character shares a
        // level.
        String storageID = CharacterRegistry.primaryIdOf(targetID);
        if (vars.Character_Level_Map.m_128441_(storageID)) {
            CompoundTag data = vars.Character_Level_Map.m_128469_(storageID);
            vars.Current_Level = data.m_128459_("Level");
            vars.Current_XP = data.m_128459_("XP");
            // Entries saved without Sync_Depth load with a depth of 0.
            vars.Current_Sync_Depth = data.m_128441_("Sync_Depth") ? data.m_128459_("Sync_Depth") : 0.0;
        } else {
            // A character with no saved entry starts at level 1 with no XP.
            vars.Current_Level = 1.0;
            vars.Current_XP = 0.0;
            vars.Current_Sync_Depth = 0.0;
        }

        if (entity instanceof LivingEntity living) {
            if (CharacterRegistry.isTransformed(targetID)) {
                TransformationAttributeManager.update(living, vars.Current_Level, vars.Player_Render_Type);
            } else {
                // A target id that is not a transformed form gets the same attribute cleanup as
                // leaving a form.
                TransformationAttributeManager.removeAll(living);
                GlobalSpeedBoost.remove(living);
                living.m_6210_();
            }
        }
    }

    public static void saveCharacterData(ImaginaryBranchModVariables.PlayerVariables vars) {
        String id = vars.Player_Render_Type;
        // In human form nothing is written, so human values never enter the map.
        if (!isNotTransformed(id)) {
            CompoundTag data = new CompoundTag();
            data.m_128347_("Level", vars.Current_Level);
            data.m_128347_("XP", vars.Current_XP);
            data.m_128347_("Sync_Depth", vars.Current_Sync_Depth);
            vars.Character_Level_Map.m_128365_(CharacterRegistry.primaryIdOf(id), data);
        }
    }

    private static void resetToHuman(ImaginaryBranchModVariables.PlayerVariables vars, Entity entity) {
        vars.Player_Render_Type = "\"\"";
        vars.Player_Model_Id = "default";
        if (entity instanceof ServerPlayer player) {
            DamageNumberService.setEnabled(player, false);
        }
        // These resets only touch the Current_ fields; the form's saved entry was already written
        // by the caller.
        vars.Current_Level = 1.0;
        vars.Current_XP = 0.0;
        vars.Current_Sync_Depth = 0.0;

        vars.damage_immunity = 0.0;
        vars.Hide_World_Blocks = false;
    }
}
