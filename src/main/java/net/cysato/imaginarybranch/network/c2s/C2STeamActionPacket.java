/*
 * Handles team actions chosen by an int code from 0 to 8, along with a team name and a target UUID
 * string, written and read in that order. On the server thread it needs a sender and their player
 * variables capability. Each case then updates both the TeamManager records and the
 * comma-separated team lists held in the capability (Team_Creator, Team_Member, Team_Invites),
 * calling syncPlayerVariables after changing any player's lists. Leader rights are checked by
 * whether teamName is a whole entry in the sender's Team_Creator list. Unknown codes match no case
 * and do nothing.
 */
package net.cysato.imaginarybranch.network.c2s;

import java.util.Arrays;
import java.util.UUID;
import java.util.function.Supplier;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.utils.TeamManager;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class C2STeamActionPacket {
    public final int action;
    public final String teamName;
    /**
     * Parsed with UUID.fromString only in the cases that act on another player; in case 8 an empty
     * value means the sender is turning down an invite.
     */
    public final String targetUUID;

    public C2STeamActionPacket(int action, String teamName, String targetUUID) {
        this.action = action;
        this.teamName = teamName;
        this.targetUUID = targetUUID;
    }

    public C2STeamActionPacket(FriendlyByteBuf buffer) {
        this.action = buffer.readInt();
        this.teamName = buffer.m_130277_();
        this.targetUUID = buffer.m_130277_();
    }

    public static void buffer(C2STeamActionPacket message, FriendlyByteBuf buffer) {
        buffer.writeInt(message.action);
        buffer.m_130070_(message.teamName);
        buffer.m_130070_(message.targetUUID);
    }

    public static void handler(C2STeamActionPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender == null) return;

            sender.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
                // The sender's string id, passed to TeamManager as the member key for create,
                // apply, leave and accept.
                String senderUUID = sender.m_20149_();

                switch (message.action) {
                    case 0: // Create
                        // Only a successful createTeam updates the lists, and it adds the team to
                        // both Team_Creator and Team_Member, so the leader is also a member.
                        if (TeamManager.createTeam(sender.m_9236_(), message.teamName, senderUUID)) {
                            vars.Team_Creator = TeamManager.addTeamToString(vars.Team_Creator, message.teamName);
                            vars.Team_Member = TeamManager.addTeamToString(vars.Team_Member, message.teamName);
                            vars.syncPlayerVariables(sender);
                        }
                        break;

                    case 1: // Apply (Request join)
                        // Only TeamManager records the application; the sender's lists stay
                        // unchanged, and the confirmation is sent whatever addApplication does.
                        TeamManager.addApplication(sender.m_9236_(), message.teamName, senderUUID);
                        sender.m_213846_(Component.m_237113_("已发送加入申请，等待队长审批。"));
                        break;

                    case 2: // Leave (Self)
                        // No membership check comes first, and Team_Creator is left untouched, so
                        // a leader who leaves still passes the leader check in the other cases.
                        TeamManager.removeMember(sender.m_9236_(), message.teamName, senderUUID);
                        vars.Team_Member = TeamManager.removeTeamFromString(vars.Team_Member, message.teamName);
                        vars.syncPlayerVariables(sender);
                        break;

                    // 踢人逻辑
                    case 3: // Kick
                        // The check matches whole entries: with Team_Creator "Red,Blue", the name
                        // "Blue" passes but "Bl" does not.
                        if (Arrays.asList(vars.Team_Creator.split(",")).contains(message.teamName)) {
                            // The member is removed from TeamManager even if the target is
                            // offline; only an online target has its Team_Member list updated and
                            // gets a message.
                            TeamManager.removeMember(sender.m_9236_(), message.teamName, message.targetUUID);

                            ServerPlayer target = sender.f_8924_.m_6846_().m_11259_(UUID.fromString(message.targetUUID));
                            if (target != null) {
                                target.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(targetVars -> {
                                    targetVars.Team_Member = TeamManager.removeTeamFromString(targetVars.Team_Member, message.teamName);
                                    targetVars.syncPlayerVariables(target);
                                });
                                target.m_213846_(Component.m_237113_("你已被踢出队伍: " + message.teamName));
                            }
                        }
                        break;

                    // 解散队伍逻辑
                    case 4: // Disband
                        if (Arrays.asList(vars.Team_Creator.split(",")).contains(message.teamName)) {
                            // 1. 遍历所有成员，清除他们的 Team_Member 记录并发送私信
                            for (String memUUID : TeamManager.getTeamMembers(sender.m_9236_(), message.teamName)) {
                                ServerPlayer member = sender.f_8924_.m_6846_().m_11259_(UUID.fromString(memUUID));
                                if (member != null) {
                                    member.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(memberVars -> {
                                        memberVars.Team_Member = TeamManager.removeTeamFromString(memberVars.Team_Member, message.teamName);
                                        memberVars.syncPlayerVariables(member);
                                    });
                                    member.m_213846_(Component.m_237113_("你所在的队伍 [" + message.teamName + "] 已被解散。"));
                                }
                            }

                            // 2. 删除队伍主记录
                            TeamManager.disbandTeam(sender.m_9236_(), message.teamName);

                            // 3. 从队长自己的创建列表中移除
                            vars.Team_Creator = TeamManager.removeTeamFromString(vars.Team_Creator, message.teamName);
                            vars.syncPlayerVariables(sender);
                        }
                        break;

                    case 5: // Invite
                        // 只有队长可以邀请
                        if (Arrays.asList(vars.Team_Creator.split(",")).contains(message.teamName)) {
                            // An invite touches only the target's Team_Invites list, not
                            // TeamManager; if the target is offline nothing happens and the sender
                            // gets no reply.
                            ServerPlayer target = sender.f_8924_.m_6846_().m_11259_(UUID.fromString(message.targetUUID));
                            if (target != null) {
                                // 1. 将队伍名称加入到目标玩家的 Team_Invites 字符串中
                                target.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(targetVars -> {
                                    targetVars.Team_Invites = TeamManager.addTeamToString(targetVars.Team_Invites, message.teamName);
                                    targetVars.syncPlayerVariables(target); // 同步这个变量给目标玩家
                                });

                                // 2. 发送聊天提示
                                target.m_213846_(Component.m_237113_("[系统] 队伍 [" + message.teamName + "] 邀请你加入，请打开队伍界面查看！"));
                                sender.m_213846_(Component.m_237113_("邀请已发送。"));
                            }
                        }
                        break;

                    case 6: // Accept Invite
                        // 只有收到邀请的玩家可以加入
                        if (Arrays.asList(vars.Team_Invites.split(",")).contains(message.teamName)) {
                            // 1. 将成员写入 TeamManager
                            TeamManager.addMember(sender.m_9236_(), message.teamName, senderUUID);

                            // 2. 更新玩家捕获缓存
                            vars.Team_Member = TeamManager.addTeamToString(vars.Team_Member, message.teamName);
                            vars.Team_Invites = TeamManager.removeTeamFromString(vars.Team_Invites, message.teamName);
                            vars.syncPlayerVariables(sender);

                            sender.m_213846_(Component.m_237113_("你已加入队伍: " + message.teamName));
                        }
                        break;

                    case 7: // Approve Request (同意申请)
                        // 只有队长可以审批
                        if (Arrays.asList(vars.Team_Creator.split(",")).contains(message.teamName)) {
                            // 1. 执行加入操作
                            TeamManager.addMember(sender.m_9236_(), message.teamName, message.targetUUID);
                            // 2. 清除申请记录
                            TeamManager.removeApplication(sender.m_9236_(), message.teamName, message.targetUUID);

                            // 3. 通知申请者
                            ServerPlayer target = sender.f_8924_.m_6846_().m_11259_(UUID.fromString(message.targetUUID));
                            if (target != null) {
                                target.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(targetVars -> {
                                    targetVars.Team_Member = TeamManager.addTeamToString(targetVars.Team_Member, message.teamName);
                                    targetVars.syncPlayerVariables(target);
                                });
                                target.m_213846_(Component.m_237113_("你的申请已通过，已加入 [" + message.teamName + "]！"));
                            }
                        }
                        break;
                    case 8: // Reject (拒绝)
                        // A. 如果 targetUUID 为空，说明是“我拒绝邀请”
                        if (message.targetUUID.isEmpty()) {
                            // 从 Team_Invites 中移除
                            vars.Team_Invites = TeamManager.removeTeamFromString(vars.Team_Invites, message.teamName);
                            vars.syncPlayerVariables(sender);
                            sender.m_213846_(Component.m_237113_("已拒绝队伍 [" + message.teamName + "] 的邀请。"));
                        }
                        // B. 如果 targetUUID 有值，说明是“队长拒绝申请”
                        else {
                            // 权限检查
                            if (Arrays.asList(vars.Team_Creator.split(",")).contains(message.teamName)) {
                                // 1. 删除申请记录
                                TeamManager.removeApplication(sender.m_9236_(), message.teamName, message.targetUUID);

                                // 2. 通知被拒绝的玩家（如果他在线）
                                ServerPlayer target = sender.f_8924_.m_6846_().m_11259_(UUID.fromString(message.targetUUID));
                                if (target != null) {
                                    target.m_213846_(Component.m_237113_("队伍 [" + message.teamName + "] 拒绝了你的加入申请。"));
                                }
                                sender.m_213846_(Component.m_237113_("已拒绝该玩家的申请。"));
                            }
                        }
                        break;
                }
            });
        });
        // Marked handled at once, before the queued team action has run.
        context.setPacketHandled(true);
    }
}
