/*
 * Gives UI code static helpers for team actions and team data. Each action method checks that its
 * string arguments are not empty and then sends a C2STeamActionPacket to the server with a numeric
 * action code: 0 create, 1 join, 2 quit, 3 kick, 4 disband, 5 invite, 6 accept invite, 7 accept
 * application, 8 refuse. The read methods query the client-side player and level capabilities and
 * always return a new list, or a fresh default object when no player, level or capability is
 * present.
 */
package net.cysato.imaginarybranch.client.UI.tools;

import java.util.ArrayList;
import java.util.List;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.network.c2s.C2STeamActionPacket;
import net.cysato.imaginarybranch.utils.TeamManager;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class TeamTools {

    // --- 指令调用封装 ---

    public static void createTeam(String teamName) {
        // An empty name sends nothing; a null name throws at isEmpty.
        if (!teamName.isEmpty()) sendPacket(0, teamName, "");
    }

    public static void joinTeam(String teamName) {
        if (!teamName.isEmpty()) sendPacket(1, teamName, "");
    }

    public static void quitTeam(String teamName) {
        if (!teamName.isEmpty()) sendPacket(2, teamName, "");
    }

    public static void kickMember(String teamName, String targetUUID) {
        // Only the target is checked here, so an empty team name is still sent.
        if (!targetUUID.isEmpty()) sendPacket(3, teamName, targetUUID);
    }

    public static void disbandTeam(String teamName) {
        if (!teamName.isEmpty()) sendPacket(4, teamName, "");
    }

    // 邀请玩家
    public static void invitePlayer(String teamName, String targetUUID) {
        if (!teamName.isEmpty() && !targetUUID.isEmpty()) sendPacket(5, teamName, targetUUID);
    }

    // 接受邀请
    public static void acceptInvite(String teamName) {
        if (!teamName.isEmpty()) sendPacket(6, teamName, "");
    }

    public static void acceptApplication(String teamName, String targetUUID) {
        if (!teamName.isEmpty() && !targetUUID.isEmpty()) {
            sendPacket(7, teamName, targetUUID);
        }
    }

    public static void refuseRequest(String teamName, String targetUUID) {
        if (!teamName.isEmpty()) {
            // Only the team name is checked here, so an empty target UUID is still sent.
            sendPacket(8, teamName, targetUUID);
        }
    }


    // --- 获取数据方法 ---
    private static void sendPacket(int action, String data1, String data2) {
        // Packets are sent fire-and-forget; any result reaches this client only through later
        // capability updates.
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new C2STeamActionPacket(action, data1, data2));
    }

    public static ImaginaryBranchModVariables.PlayerVariables getMyVars() {
        // The fallback object is not attached to any player, so changes made to it are not kept.
        if (Minecraft.m_91087_().f_91074_ == null) return new ImaginaryBranchModVariables.PlayerVariables();
        return Minecraft.m_91087_().f_91074_.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new ImaginaryBranchModVariables.PlayerVariables());
    }

    public static List<String> getAllTeamNames() {
        List<String> list = new ArrayList<>();
        if (Minecraft.m_91087_().f_91073_ != null) {
            // The team names are the keys of the level's TeamList tag; the result is empty when
            // there is no level or no capability.
            Minecraft.m_91087_().f_91073_.getCapability(ImaginaryBranchModVariables.LEVEL_VARIABLES_CAPABILITY, null).ifPresent(cap -> list.addAll(cap.TeamList.m_128431_()));
        }
        return list;
    }

    public static List<String> getTeamMembers(String teamName) {
        List<String> members = new ArrayList<>();
        if (Minecraft.m_91087_().f_91073_ != null) {
            Minecraft.m_91087_().f_91073_.getCapability(ImaginaryBranchModVariables.LEVEL_VARIABLES_CAPABILITY, null).ifPresent(cap -> {
                if (cap.TeamList.m_128441_(teamName)) {
                    CompoundTag tData = cap.TeamList.m_128469_(teamName);
                    // Type 8 is the NBT string tag type, so only string entries from the "Members"
                    // list are read.
                    ListTag mList = tData.m_128437_("Members", 8);
                    for (int i = 0; i < mList.size(); i++) members.add(mList.m_128778_(i));
                }
            });
        }
        return members;
    }

    // 获取某个队伍的申请列表
    public static List<String> getTeamApplications(String teamName) {
        if (Minecraft.m_91087_().f_91073_ != null) {
            // Delegates to TeamManager using the client level; with no level an empty list is
            // returned.
            return TeamManager.getApplications(Minecraft.m_91087_().f_91073_, teamName);
        }
        return new ArrayList<>();
    }
}
