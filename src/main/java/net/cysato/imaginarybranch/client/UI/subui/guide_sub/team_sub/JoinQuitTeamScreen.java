/*
 * Lets the player pick a team and then apply to it, accept or refuse its invite, or quit it, in a
 * three-column layout. Setup reloads the joined and invited names from TeamTools.getMyVars() and
 * the full name list from TeamTools.getAllTeamNames(), then builds the paged joined list, the
 * paged list of all teams and the action buttons. Clicks only change the page and selection fields
 * and then call m_232761_. The builders read those fields, so they decide which rows and actions
 * exist. Each action sends its TeamTools request and shows a message through m_5661_ before
 * calling m_91152_ with null.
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
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class JoinQuitTeamScreen extends Screen {
    private final EmojiPhysicsEngine backgroundPhysics;

    // 选中状态记忆
    private String selectedMyTeam = "";
    /**
     * Selecting in one list clears the other, so at most one of the two is non-empty at a time.
     */
    private String selectedMiddleTeam = "";

    /**
     * These are zero-based page indexes kept in fields, so the page shown survives each widget
     * rebuild.
     */
    private int myTeamPage = 0, middleTeamPage = 0;
    private final int itemsPerPage = 5;

    private List<String> myJoinedTeams = new ArrayList<>();
    private List<String> allPublicTeams = new ArrayList<>();
    private List<String> myInvites = new ArrayList<>();

    // 材质定义
    private static final ResourceLocation TEX_LEFT = new ResourceLocation("imaginary_branch", "textures/ui/button/button_left.png");
    private static final ResourceLocation TEX_RIGHT = new ResourceLocation("imaginary_branch", "textures/ui/button/button_right.png");
    private static final ResourceLocation TEX_GRAY = new ResourceLocation("imaginary_branch", "textures/ui/button/team_gray.png");
    private static final ResourceLocation TEX_GREEN = new ResourceLocation("imaginary_branch", "textures/ui/button/team_green.png");
    private static final ResourceLocation TEX_YELLOW = new ResourceLocation("imaginary_branch", "textures/ui/button/team_yellow.png");
    private static final ResourceLocation TEX_FUNC = new ResourceLocation("imaginary_branch", "textures/ui/button/ui_gray_button.png");

    /**
     * This button stretches one texture over its whole size and centres its label on top; the
     * paging arrows use it with no text.
     */
    class CustomTexturedButton extends Button {
        private final ResourceLocation texture;
        public CustomTexturedButton(int x, int y, int width, int height, Component message, ResourceLocation texture, OnPress onPress) {
            super(x, y, width, height, message, onPress, f_252438_);
            this.texture = texture;
        }
        @Override public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // Passing the button size as both the drawn region and the texture size draws the
            // whole image scaled to fit.
            guiGraphics.m_280163_(this.texture, m_252754_(), m_252907_(), 0.0F, 0.0F, f_93618_, f_93619_, f_93618_, f_93619_);
            if (!m_6035_().getString().isEmpty()) {
                int color = m_198029_() ? 0xFFFFAA : 0xFFFFFF;
                // (f_93619_ - 8) / 2 centres an 8 px text line vertically, for example 6 px down
                // on a 20 px button. The label turns light yellow when m_198029_ is true.
                guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_() + f_93618_ / 2, m_252907_() + (f_93619_ - 8) / 2, color);
            }
        }
    }

    public JoinQuitTeamScreen(EmojiPhysicsEngine sharedPhysicsEngine) {
        super(Component.m_237115_("gui.imaginary_branch.team.join_quit.title"));
        this.backgroundPhysics = sharedPhysicsEngine != null ? sharedPhysicsEngine : new EmojiPhysicsEngine();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // 右上角返回按钮
        this.m_142416_(new ReturnButtonWidget(this.f_96543_ - 56, 20, 36, 36, () -> {
            if (this.f_96541_ != null && !RandomEmojiTransition.getInstance().isTransitioning()) {
                RandomEmojiTransition.getInstance().start(new TeamScreen(backgroundPhysics));
            }
        }));

        // The lists are refilled from the player's variables on every setup run, so a rebuild
        // after a page change picks up current membership.
        myJoinedTeams.clear();
        String rawMemberTeams = TeamTools.getMyVars().Team_Member;
        // An empty value and a value of just two double quotes both mean no teams, and empty
        // pieces between stray commas are skipped.
        if (!rawMemberTeams.isEmpty() && !rawMemberTeams.equals("\"\"")) {
            for (String t : rawMemberTeams.split(",")) if (!t.isEmpty()) myJoinedTeams.add(t);
        }

        myInvites.clear();
        String rawInvites = TeamTools.getMyVars().Team_Invites;
        if (!rawInvites.isEmpty() && !rawInvites.equals("\"\"")) {
            for (String t : rawInvites.split(",")) if (!t.isEmpty()) myInvites.add(t);
        }

        allPublicTeams = TeamTools.getAllTeamNames();

        buildMyTeamList();
        buildMiddleList();
        buildActionButtons();
    }

    private void buildMyTeamList() {
        int leftX = this.f_96543_ / 6;
        // Integer division gives the last page index: 0 to 5 teams yield 0 (for 0, -1/5 truncates
        // to 0), 6 yield 1 and 11 yield 2. The right arrow stops at that index.
        int maxPages = Math.max(0, (myJoinedTeams.size() - 1) / itemsPerPage);
        for (int i = 0; i < itemsPerPage; i++) {
            // Row indexes are page * 5 + i, and the loop stops at the end of the list, so the last
            // page may show fewer than five rows.
            int index = myTeamPage * itemsPerPage + i;
            if (index >= myJoinedTeams.size()) break;
            String tName = myJoinedTeams.get(index);
            // Rows are 22 px apart from y 60, so a fifth row ends at y 168, above the arrows at
            // 190.
            this.m_142416_(new CustomTexturedButton(leftX - 40, 60 + i * 22, 100, 20, Component.m_237113_(tName), TEX_GREEN, b -> {
                selectedMyTeam = tName; selectedMiddleTeam = ""; m_232761_();
            }));
        }
        this.m_142416_(new CustomTexturedButton(leftX - 50, 190, 20, 20, Component.m_237119_(), TEX_LEFT, b -> { if (myTeamPage > 0) { myTeamPage--; m_232761_(); } }));
        this.m_142416_(new CustomTexturedButton(leftX + 30, 190, 20, 20, Component.m_237119_(), TEX_RIGHT, b -> { if (myTeamPage < maxPages) { myTeamPage++; m_232761_(); } }));
    }

    private void buildMiddleList() {
        int midX = this.f_96543_ / 2;
        int maxPages = Math.max(0, (allPublicTeams.size() - 1) / itemsPerPage);
        for (int i = 0; i < itemsPerPage; i++) {
            int index = middleTeamPage * itemsPerPage + i;
            if (index >= allPublicTeams.size()) break;
            String tName = allPublicTeams.get(index);

            // An invite wins over membership when choosing the colour: yellow for invited, green
            // for joined and gray otherwise.
            ResourceLocation tex = myInvites.contains(tName) ? TEX_YELLOW : (myJoinedTeams.contains(tName) ? TEX_GREEN : TEX_GRAY);

            // This column uses 25 px spacing, so its fifth row ends at y 180, just above the
            // arrows.
            this.m_142416_(new CustomTexturedButton(midX - 50, 60 + i * 25, 100, 20, Component.m_237113_(tName), tex, b -> {
                selectedMiddleTeam = tName; selectedMyTeam = ""; m_232761_();
            }));
        }
        this.m_142416_(new CustomTexturedButton(midX - 50, 190, 20, 20, Component.m_237119_(), TEX_LEFT, b -> { if (middleTeamPage > 0) { middleTeamPage--; m_232761_(); } }));
        this.m_142416_(new CustomTexturedButton(midX + 30, 190, 20, 20, Component.m_237119_(), TEX_RIGHT, b -> { if (middleTeamPage < maxPages) { middleTeamPage++; m_232761_(); } }));
    }

    private void buildActionButtons() {
        int rightX = this.f_96543_ * 5 / 6;

        // The middle selection decides the actions. An invited team gets accept and refuse, a team
        // that is neither joined nor invited gets apply, and an already joined team gets none.
        if (!selectedMiddleTeam.isEmpty()) {
            if (myInvites.contains(selectedMiddleTeam)) {
                this.m_142416_(new CustomTexturedButton(rightX - 50, 75, 100, 20, Component.m_237115_("gui.imaginary_branch.team.action.accept"), TEX_FUNC, b -> {
                    TeamTools.acceptInvite(selectedMiddleTeam);
                    this.f_96541_.f_91074_.m_5661_(Component.m_237110_("gui.imaginary_branch.team.msg.accept_success", selectedMiddleTeam), false);
                    // Each action leaves by passing null to m_91152_ rather than returning to
                    // TeamScreen.
                    this.f_96541_.m_91152_(null);
                }));
                this.m_142416_(new CustomTexturedButton(rightX - 50, 100, 100, 20, Component.m_237115_("gui.imaginary_branch.team.action.refuse"), TEX_FUNC, b -> {
                    TeamTools.refuseRequest(selectedMiddleTeam, "");
                    this.f_96541_.f_91074_.m_5661_(Component.m_237110_("gui.imaginary_branch.team.msg.refuse_success", selectedMiddleTeam), false);
                    this.f_96541_.m_91152_(null);
                }));
            } else if (!myJoinedTeams.contains(selectedMiddleTeam)) {
                this.m_142416_(new CustomTexturedButton(rightX - 50, 85, 100, 20, Component.m_237115_("gui.imaginary_branch.team.action.apply"), TEX_FUNC, b -> {
                    TeamTools.joinTeam(selectedMiddleTeam);
                    this.f_96541_.f_91074_.m_5661_(Component.m_237110_("gui.imaginary_branch.team.msg.apply_sent", selectedMiddleTeam), false);
                    this.f_96541_.m_91152_(null);
                }));
            }
        }

        // The quit button is always added but does nothing until a team from the joined list is
        // selected.
        this.m_142416_(new CustomTexturedButton(rightX - 50, 150, 100, 20, Component.m_237115_("gui.imaginary_branch.team.action.quit"), TEX_FUNC, b -> {
            if (!selectedMyTeam.isEmpty()) {
                TeamTools.quitTeam(selectedMyTeam);
                this.f_96541_.f_91074_.m_5661_(Component.m_237110_("gui.imaginary_branch.team.msg.quit_success", selectedMyTeam), false);
                this.f_96541_.m_91152_(null);
            }
        }));
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        backgroundPhysics.update(this.f_96543_, this.f_96544_, false, 0);
        backgroundPhysics.draw(guiGraphics);
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xCC111111);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 15, 0xFFFFFF);

        int leftX = this.f_96543_ / 6;
        int midX = this.f_96543_ / 2;
        int rightX = this.f_96543_ * 5 / 6;

        guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("gui.imaginary_branch.team.join_quit.joined_list"), leftX, 40, 0xAAAAAA);
        guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("gui.imaginary_branch.team.join_quit.all_list"), midX, 40, 0xAAAAAA);
        guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("gui.imaginary_branch.team.join_quit.actions"), rightX, 40, 0xAAAAAA);

        // A joined-list pick shows the quit target in red, a middle pick shows the target team in
        // green, and with no pick a prompt is shown.
        if (!selectedMyTeam.isEmpty()) {
            guiGraphics.m_280653_(this.f_96547_, Component.m_237110_("gui.imaginary_branch.team.join_quit.target_quit", selectedMyTeam), rightX, 60, 0xFF5555);
        } else if (!selectedMiddleTeam.isEmpty()) {
            guiGraphics.m_280653_(this.f_96547_, Component.m_237110_("gui.imaginary_branch.team.join_quit.target_team", selectedMiddleTeam), rightX, 60, 0x00FF00);
        } else {
            guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("gui.imaginary_branch.team.join_quit.select_prompt"), rightX, 60, 0xAAAAAA);
        }

        // The transition overlay is drawn last, so it covers the buttons and text.
        RandomEmojiTransition.getInstance().render(guiGraphics, this.f_96543_, this.f_96544_);
    }
}
