/*
 * Builds a three-column screen for managing the teams the local player created: team names on the
 * left, other online players in the middle, and actions on the right. m_7856_ reloads both source
 * lists and then builds the team list, the player list and the action buttons in that order, all
 * from the selection and page fields. Each list button's callback updates those fields and then
 * calls m_232761_. Action callbacks go through TeamTools, send a chat message and pass null to
 * m_91152_. m_88315_ draws the shared emoji background, a dark fill, the widgets, the column
 * labels and finally the transition overlay.
 */
package net.cysato.imaginarybranch.client.UI.subui.guide_sub.team_sub;

import java.util.ArrayList;
import java.util.List;

import net.cysato.imaginarybranch.client.UI.animations.EmojiPhysicsEngine;
import net.cysato.imaginarybranch.client.UI.subui.guide_sub.TeamScreen;
import net.cysato.imaginarybranch.client.UI.tools.RandomEmojiTransition;
import net.cysato.imaginarybranch.client.UI.tools.ReturnButtonWidget;
import net.cysato.imaginarybranch.client.UI.tools.TeamTools;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ManagerTeamScreen extends Screen {
    private final EmojiPhysicsEngine backgroundPhysics;
    /**
     * An empty string means nothing is selected; the action column checks for this before offering
     * any action.
     */
    private String selectedTeam = "";
    private String selectedPlayerName = "";
    private String selectedPlayerUUID = "";
    /**
     * Page indexes start at zero, so page 1 shows list entries 5 to 9.
     */
    private int teamPage = 0;
    private int playerPage = 0;
    /**
     * Five rows at 60 + i * 25 sit at y 60, 85, 110, 135 and 160; the last row ends at 180, just
     * above the page arrows at y 190.
     */
    private final int itemsPerPage = 5;

    /**
     * Both lists are cleared and refilled on every m_7856_ call, so they reflect team and player
     * state at the time of that call.
     */
    private List<String> myManagedTeams = new ArrayList<>();
    private List<PlayerEntry> onlinePlayersCache = new ArrayList<>();

    private static final ResourceLocation TEX_LEFT = new ResourceLocation("imaginary_branch", "textures/ui/button/button_left.png");
    private static final ResourceLocation TEX_RIGHT = new ResourceLocation("imaginary_branch", "textures/ui/button/button_right.png");
    private static final ResourceLocation TEX_GRAY = new ResourceLocation("imaginary_branch", "textures/ui/button/team_gray.png");
    private static final ResourceLocation TEX_GREEN = new ResourceLocation("imaginary_branch", "textures/ui/button/team_green.png");
    private static final ResourceLocation TEX_YELLOW = new ResourceLocation("imaginary_branch", "textures/ui/button/team_yellow.png");
    private static final ResourceLocation TEX_FUNC = new ResourceLocation("imaginary_branch", "textures/ui/button/ui_gray_button.png");

    /**
     * The uuid is kept as a string because team member and application lists are matched with
     * contains against strings.
     */
    static class PlayerEntry {
        String name;
        String uuid;
        PlayerEntry(String name, String uuid) { this.name = name; this.uuid = uuid; }
    }

    class CustomTexturedButton extends Button {
        private final ResourceLocation texture;
        public CustomTexturedButton(int x, int y, int width, int height, Component message, ResourceLocation texture, OnPress onPress) {
            super(x, y, width, height, message, onPress, f_252438_);
            this.texture = texture;
        }
        @Override
        public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // Texture offsets start at 0,0 and the button's own width and height are passed for
            // both size pairs.
            guiGraphics.m_280163_(texture, m_252754_(), m_252907_(), 0, 0, f_93618_, f_93619_, f_93618_, f_93619_);
            if (!m_6035_().getString().isEmpty()) {
                // The label turns pale yellow when m_198029_() is true. With a height of 20, (20 -
                // 8) / 2 puts the text 6 pixels below the top.
                int color = m_198029_() ? 0xFFFFAA : 0xFFFFFF;
                guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_() + f_93618_ / 2, m_252907_() + (f_93619_ - 8) / 2, color);
            }
        }
    }

    public ManagerTeamScreen(EmojiPhysicsEngine sharedPhysicsEngine) {
        super(Component.m_237115_("gui.imaginary_branch.team.manager.title"));
        // Without a shared engine the screen makes its own, so backgroundPhysics is never null in
        // m_88315_.
        this.backgroundPhysics = sharedPhysicsEngine != null ? sharedPhysicsEngine : new EmojiPhysicsEngine();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // With a width of 400 the return button sits at x 344. The check on isTransitioning stops
        // a second transition from starting while one is still running.
        this.m_142416_(new ReturnButtonWidget(this.f_96543_ - 56, 20, 36, 36, () -> {
            if (f_96541_ != null && !RandomEmojiTransition.getInstance().isTransitioning()) {
                RandomEmojiTransition.getInstance().start(new TeamScreen(backgroundPhysics));
            }
        }));

        myManagedTeams.clear();
        String rawCreatorTeams = TeamTools.getMyVars().Team_Creator;
        // The raw value is skipped when it is empty or is exactly two double-quote characters.
        // Otherwise it is split on commas and empty pieces are dropped, so "a,,b" yields a and b.
        if (!rawCreatorTeams.isEmpty() && !rawCreatorTeams.equals("\"\"")) {
            for (String t : rawCreatorTeams.split(",")) {
                if (!t.isEmpty()) myManagedTeams.add(t);
            }
        }
        onlinePlayersCache.clear();
        if (f_96541_ != null && f_96541_.m_91403_() != null) {
            for (PlayerInfo playerInfo : f_96541_.m_91403_().m_105142_()) {
                // The entry whose profile id equals the id from f_91074_ is left out, so the
                // middle list holds only other players.
                if (!playerInfo.m_105312_().getId().equals(f_96541_.f_91074_.m_20148_())) {
                    onlinePlayersCache.add(new PlayerEntry(playerInfo.m_105312_().getName(), playerInfo.m_105312_().getId().toString()));
                }
            }
        }

        buildTeamList();
        buildMiddleList();
        buildActionButtons();
    }

    private void buildTeamList() {
        int leftX = this.f_96543_ / 6;
        // Integer division truncates toward zero, so 0 teams gives max(0, -1 / 5) = 0, 5 teams
        // gives 0, and 6 teams gives 1. The arrow callbacks capture this value when the buttons
        // are built.
        int maxPages = Math.max(0, (myManagedTeams.size() - 1) / itemsPerPage);
        for (int i = 0; i < itemsPerPage; i++) {
            int index = teamPage * itemsPerPage + i;
            if (index >= myManagedTeams.size()) break;
            String tName = myManagedTeams.get(index);
            
            // A team with any pending applications is shown in yellow so the manager can see which
            // teams need attention.
            boolean hasApplications = !TeamTools.getTeamApplications(tName).isEmpty();
            ResourceLocation tex = hasApplications ? TEX_YELLOW : TEX_GRAY;

            this.m_142416_(new CustomTexturedButton(leftX - 50, 60 + i * 25, 100, 20, Component.m_237113_(tName), tex, b -> {
                // Picking a team clears the chosen player and returns to the first player page, so
                // the action column never shows a player whose status belonged to the previous
                // team.
                selectedTeam = tName;
                playerPage = 0;
                selectedPlayerUUID = ""; 
                selectedPlayerName = "";
                this.m_232761_();
            }));
        }

        this.m_142416_(new CustomTexturedButton(leftX - 50, 190, 20, 20, Component.m_237119_(), TEX_LEFT, b -> {
            if (teamPage > 0) { teamPage--; this.m_232761_(); }
        }));
        this.m_142416_(new CustomTexturedButton(leftX + 30, 190, 20, 20, Component.m_237119_(), TEX_RIGHT, b -> {
            if (teamPage < maxPages) { teamPage++; this.m_232761_(); }
        }));
    }

    private void buildMiddleList() {
        int midX = this.f_96543_ / 2;
        int maxPages = Math.max(0, (onlinePlayersCache.size() - 1) / itemsPerPage);
        
        // When no team is selected, both lists are empty and every player is drawn gray.
        List<String> currentTeamMembers = selectedTeam.isEmpty() ? new ArrayList<>() : TeamTools.getTeamMembers(selectedTeam);
        List<String> currentApplications = selectedTeam.isEmpty() ? new ArrayList<>() : TeamTools.getTeamApplications(selectedTeam);

        for (int i = 0; i < itemsPerPage; i++) {
            int index = playerPage * itemsPerPage + i;
            if (index >= onlinePlayersCache.size()) break;
            PlayerEntry entry = onlinePlayersCache.get(index);

            boolean isMember = currentTeamMembers.contains(entry.uuid);
            boolean isApplicant = currentApplications.contains(entry.uuid);

            ResourceLocation tex;
            // A player found in both lists is shown as an applicant, which matches the action
            // column, where any applicant check comes after the member check.
            if (isApplicant) tex = TEX_YELLOW; 
            else if (isMember) tex = TEX_GREEN; 
            else tex = TEX_GRAY;

            this.m_142416_(new CustomTexturedButton(midX - 50, 60 + i * 25, 100, 20, Component.m_237113_(entry.name), tex, b -> {
                selectedPlayerName = entry.name;
                selectedPlayerUUID = entry.uuid;
                this.m_232761_();
            }));
        }

        this.m_142416_(new CustomTexturedButton(midX - 50, 190, 20, 20, Component.m_237119_(), TEX_LEFT, b -> {
            if (playerPage > 0) { playerPage--; this.m_232761_(); }
        }));
        this.m_142416_(new CustomTexturedButton(midX + 30, 190, 20, 20, Component.m_237119_(), TEX_RIGHT, b -> {
            if (playerPage < maxPages) { playerPage++; this.m_232761_(); }
        }));
    }

    private void buildActionButtons() {
        int rightX = this.f_96543_ * 5 / 6;

        // Per-player actions appear only when both a team and a player are chosen. Membership is
        // checked first, then applications, and invite is the fallback.
        if (!selectedTeam.isEmpty() && !selectedPlayerUUID.isEmpty()) {
            List<String> currentMembers = TeamTools.getTeamMembers(selectedTeam);
            List<String> currentApplications = TeamTools.getTeamApplications(selectedTeam);

            if (currentMembers.contains(selectedPlayerUUID)) {
                // 踢出成员
                this.m_142416_(new CustomTexturedButton(rightX - 50, 85, 100, 20, Component.m_237115_("gui.imaginary_branch.team.action.kick"), TEX_FUNC, b -> {
                    TeamTools.kickMember(selectedTeam, selectedPlayerUUID);
                    // The message is sent after the TeamTools call returns, and m_91152_(null)
                    // follows last in each action callback.
                    f_96541_.f_91074_.m_5661_(Component.m_237110_("gui.imaginary_branch.team.msg.kick_success", selectedPlayerName, selectedTeam), false);
                    f_96541_.m_91152_(null);
                }));
            } else if (currentApplications.contains(selectedPlayerUUID)) {
                // 同意/拒绝申请
                this.m_142416_(new CustomTexturedButton(rightX - 50, 75, 100, 20, Component.m_237115_("gui.imaginary_branch.team.action.approve"), TEX_FUNC, b -> {
                    TeamTools.acceptApplication(selectedTeam, selectedPlayerUUID);
                    f_96541_.f_91074_.m_5661_(Component.m_237110_("gui.imaginary_branch.team.msg.approve_success", selectedPlayerName, selectedTeam), false);
                    f_96541_.m_91152_(null);
                }));
                // Approve sits at y 75 and reject at y 100, so the pair stays centered around the
                // y 85 used by the single kick or invite button.
                this.m_142416_(new CustomTexturedButton(rightX - 50, 100, 100, 20, Component.m_237115_("gui.imaginary_branch.team.action.reject"), TEX_FUNC, b -> {
                    TeamTools.refuseRequest(selectedTeam, selectedPlayerUUID);
                    // This message takes only the player name, unlike the other action messages,
                    // which also pass the team.
                    f_96541_.f_91074_.m_5661_(Component.m_237110_("gui.imaginary_branch.team.msg.reject_success", selectedPlayerName), false);
                    f_96541_.m_91152_(null);
                }));
            } else {
                // 发送邀请
                this.m_142416_(new CustomTexturedButton(rightX - 50, 85, 100, 20, Component.m_237115_("gui.imaginary_branch.team.action.invite"), TEX_FUNC, b -> {
                    TeamTools.invitePlayer(selectedTeam, selectedPlayerUUID);
                    f_96541_.f_91074_.m_5661_(Component.m_237110_("gui.imaginary_branch.team.msg.invite_sent", selectedPlayerName, selectedTeam), false);
                    f_96541_.m_91152_(null);
                }));
            }
        }

        // 解散队伍
        this.m_142416_(new CustomTexturedButton(rightX - 50, 150, 100, 20, Component.m_237115_("gui.imaginary_branch.team.action.disband"), TEX_FUNC, b -> {
            // The disband button is always added, so this check is what stops it from doing
            // anything when no team is chosen.
            if (!selectedTeam.isEmpty()) {
                TeamTools.disbandTeam(selectedTeam);
                f_96541_.f_91074_.m_5661_(Component.m_237110_("gui.imaginary_branch.team.msg.disband_success", selectedTeam), false);
                f_96541_.m_91152_(null);
            }
        }));
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Each frame advances the background physics before drawing it. The 0xCC111111 fill over
        // the whole screen then dims it, and super draws the widgets after that.
        backgroundPhysics.update(f_96543_, f_96544_, false, 0);
        backgroundPhysics.draw(guiGraphics);
        guiGraphics.m_280509_(0, 0, f_96543_, f_96544_, 0xCC111111);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 15, 0xFFFFFF);

        // These are column centers; with a width of 360 they are 60, 180 and 300. Every 100-wide
        // button starts 50 to the left of its column center.
        int leftX = this.f_96543_ / 6;
        int midX = this.f_96543_ / 2;
        int rightX = this.f_96543_ * 5 / 6;

        guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("gui.imaginary_branch.team.manager.managed_list"), leftX, 40, 0xAAAAAA);
        guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("gui.imaginary_branch.team.manager.player_list"), midX, 40, 0xAAAAAA);
        guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("gui.imaginary_branch.team.join_quit.actions"), rightX, 40, 0xAAAAAA);

        // The localized placeholder is shown in place of an empty team or player selection.
        String none = Component.m_237115_("gui.imaginary_branch.team.manager.none").getString();
        guiGraphics.m_280653_(this.f_96547_, Component.m_237110_("gui.imaginary_branch.team.manager.target_team_label", selectedTeam.isEmpty() ? none : selectedTeam), rightX, 55, 0xFFFF00);
        guiGraphics.m_280653_(this.f_96547_, Component.m_237110_("gui.imaginary_branch.team.manager.target_player_label", selectedPlayerName.isEmpty() ? none : selectedPlayerName), rightX, 65, 0x00FFFF);

        // The transition is rendered last so that it is drawn after everything else on the screen.
        RandomEmojiTransition.getInstance().render(guiGraphics, this.f_96543_, this.f_96544_);
    }
}
