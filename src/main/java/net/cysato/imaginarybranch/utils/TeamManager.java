/*
 * Keeps teams in the level's LevelVariables capability. Each team is a CompoundTag in TeamList
 * under the team's name, holding a "Creator" UUID, a "Members" list of UUID StringTags, and an
 * optional "Applications" list. Every method that changes data edits TeamList, then calls
 * rebuildCache, then calls syncLevelVariables. Readers return new lists, which are empty when the
 * capability or the team is missing. Two static helpers edit comma-separated team-name strings, in
 * which the literal two-character text "" stands for an empty list.
 */
package net.cysato.imaginarybranch.utils;

import java.util.ArrayList;
import java.util.List;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.LazyOptional;

public class TeamManager {

    /**
     * Returns false when the capability is absent or a team with this name already exists. In that
     * case the existing team is left untouched.
     */
    public static boolean createTeam(Level level, String teamName, String creatorUUID) {
        LazyOptional<ImaginaryBranchModVariables.LevelVariables> capOpt = level.getCapability(ImaginaryBranchModVariables.LEVEL_VARIABLES_CAPABILITY, null);
        if (!capOpt.isPresent()) return false;

        // This is reached only after the presence check above.
        ImaginaryBranchModVariables.LevelVariables variables = capOpt.orElseThrow(null);

        // Names are compared exactly, so "Red" and "red" count as different teams.
        if (variables.TeamList.m_128441_(teamName)) {
            return false;
        }

        CompoundTag newTeamData = new CompoundTag();
        newTeamData.m_128359_("Creator", creatorUUID);
        // The creator is the team's first member.
        ListTag members = new ListTag();
        members.add(StringTag.m_129297_(creatorUUID));
        newTeamData.m_128365_("Members", members);

        variables.TeamList.m_128365_(teamName, newTeamData);

        // 队伍数据写入后，立刻刷新缓存
        variables.rebuildCache();

        // Returning true is the only signal that the team was written and synced.
        variables.syncLevelVariables(level);
        return true;
    }

    public static void addMember(Level level, String teamName, String memberUUID) {
        level.getCapability(ImaginaryBranchModVariables.LEVEL_VARIABLES_CAPABILITY, null).ifPresent(variables -> {
            if (variables.TeamList.m_128441_(teamName)) {
                CompoundTag teamData = variables.TeamList.m_128469_(teamName);
                ListTag membersList = teamData.m_128437_("Members", 8);

                // A linear scan over the members. Adding an existing UUID changes nothing and
                // triggers no cache rebuild or sync.
                boolean exists = false;
                for (int i = 0; i < membersList.size(); i++) {
                    if (membersList.m_128778_(i).equals(memberUUID)) {
                        exists = true;
                        break;
                    }
                }

                if (!exists) {
                    membersList.add(StringTag.m_129297_(memberUUID));
                    // The list is written back under "Members" before the cache is rebuilt.
                    teamData.m_128365_("Members", membersList);

                    // 有人加入了，刷新缓存
                    variables.rebuildCache();

                    variables.syncLevelVariables(level);
                }
            }
        });
    }

    public static void removeMember(Level level, String teamName, String memberUUID) {
        level.getCapability(ImaginaryBranchModVariables.LEVEL_VARIABLES_CAPABILITY, null).ifPresent(variables -> {
            if (variables.TeamList.m_128441_(teamName)) {
                CompoundTag teamData = variables.TeamList.m_128469_(teamName);
                ListTag membersList = teamData.m_128437_("Members", 8);

                // Only the first matching entry is removed. If no entry matches, the cache is
                // still rebuilt and synced. "Creator" is never changed, and a team left with no
                // members stays in TeamList.
                for (int i = 0; i < membersList.size(); i++) {
                    if (membersList.m_128778_(i).equals(memberUUID)) {
                        membersList.remove(i);
                        break;
                    }
                }
                teamData.m_128365_("Members", membersList);

                // 有人离队了，刷新缓存
                variables.rebuildCache();

                variables.syncLevelVariables(level);
            }
        });
    }

    /**
     * The strings are copied into a new list, so changing the result doesn't change the stored
     * team.
     */
    public static List<String> getTeamMembers(Level level, String teamName) {
        List<String> memberList = new ArrayList<>();
        level.getCapability(ImaginaryBranchModVariables.LEVEL_VARIABLES_CAPABILITY, null).ifPresent(variables -> {
            if (variables.TeamList.m_128441_(teamName)) {
                ListTag membersNBT = variables.TeamList.m_128469_(teamName).m_128437_("Members", 8);
                for (int i = 0; i < membersNBT.size(); i++) {
                    memberList.add(membersNBT.m_128778_(i));
                }
            }
        });
        return memberList;
    }

    public static void disbandTeam(Level level, String teamName) {
        level.getCapability(ImaginaryBranchModVariables.LEVEL_VARIABLES_CAPABILITY, null).ifPresent(variables -> {
            if (variables.TeamList.m_128441_(teamName)) {
                // This removes the whole team compound, including its Members and Applications.
                variables.TeamList.m_128473_(teamName);

                // 队伍被移除，刷新缓存
                variables.rebuildCache();

                variables.syncLevelVariables(level);
            }
        });
    }

    // ==========================================
    // ======== 编码工具：使用逗号分隔的字符串 ========
    // ==========================================
    public static String addTeamToString(String currentList, String newTeam) {
        // Returns newTeam when the list is null, empty or the literal "". Otherwise it appends
        // only when newTeam isn't already an exact entry. For example, ("a","c") gives "a,c" and
        // ("a,b","b") gives "a,b" unchanged.
        if (currentList == null || currentList.isEmpty() || currentList.equals("\"\"")) return newTeam;
        String[] parts = currentList.split(",");
        for (String s : parts) {
            if (s.equals(newTeam)) return currentList;
        }
        return currentList + "," + newTeam;
    }

    public static String removeTeamFromString(String currentList, String targetTeam) {
        // This removes every exact match and drops empty segments, and it returns the literal ""
        // rather than an empty string when nothing is left. For example, ("a,,b,a","a") gives "b"
        // and ("a","a") gives "".
        if (currentList == null || currentList.isEmpty() || currentList.equals("\"\"")) return "\"\"";
        String[] parts = currentList.split(",");
        java.util.List<String> newList = new java.util.ArrayList<>();
        for (String p : parts) {
            if (!p.equals(targetTeam) && !p.isEmpty()) {
                newList.add(p);
            }
        }
        if (newList.isEmpty()) return "\"\"";
        return String.join(",", newList);
    }

    // ==========================================
    // ======== 处理入队申请列表 ========
    // ==========================================
    public static void addApplication(Level level, String teamName, String memberUUID) {
        level.getCapability(ImaginaryBranchModVariables.LEVEL_VARIABLES_CAPABILITY, null).ifPresent(variables -> {
            if (variables.TeamList.m_128441_(teamName)) {
                CompoundTag teamData = variables.TeamList.m_128469_(teamName);
                // A team without "Applications" gets a fresh list, which is stored only if a new
                // UUID is added to it.
                ListTag appsList = teamData.m_128441_("Applications") ? teamData.m_128437_("Applications", 8) : new ListTag();

                boolean exists = false;
                for (int i = 0; i < appsList.size(); i++) {
                    if (appsList.m_128778_(i).equals(memberUUID)) { exists = true; break; }
                }
                if (!exists) {
                    appsList.add(StringTag.m_129297_(memberUUID));
                    teamData.m_128365_("Applications", appsList);
                    variables.rebuildCache();
                    variables.syncLevelVariables(level);
                }
            }
        });
    }

    public static void removeApplication(Level level, String teamName, String memberUUID) {
        level.getCapability(ImaginaryBranchModVariables.LEVEL_VARIABLES_CAPABILITY, null).ifPresent(variables -> {
            if (variables.TeamList.m_128441_(teamName)) {
                CompoundTag teamData = variables.TeamList.m_128469_(teamName);
                // Without an "Applications" entry nothing is rebuilt or synced. With one, a
                // rebuild and sync follow even when the UUID wasn't found.
                if (teamData.m_128441_("Applications")) {
                    ListTag appsList = teamData.m_128437_("Applications", 8);
                    for (int i = 0; i < appsList.size(); i++) {
                        if (appsList.m_128778_(i).equals(memberUUID)) { appsList.remove(i); break; }
                    }
                    teamData.m_128365_("Applications", appsList);
                    variables.rebuildCache();
                    variables.syncLevelVariables(level);
                }
            }
        });
    }

    /**
     * Returns an empty list when the capability, the team or its "Applications" entry is missing.
     */
    public static List<String> getApplications(Level level, String teamName) {
        List<String> list = new ArrayList<>();
        level.getCapability(ImaginaryBranchModVariables.LEVEL_VARIABLES_CAPABILITY, null).ifPresent(variables -> {
            if (variables.TeamList.m_128441_(teamName)) {
                CompoundTag teamData = variables.TeamList.m_128469_(teamName);
                if (teamData.m_128441_("Applications")) {
                    ListTag appsList = teamData.m_128437_("Applications", 8);
                    for (int i = 0; i < appsList.size(); i++) {
                        list.add(appsList.m_128778_(i));
                    }
                }
            }
        });
        return list;
    }
}
