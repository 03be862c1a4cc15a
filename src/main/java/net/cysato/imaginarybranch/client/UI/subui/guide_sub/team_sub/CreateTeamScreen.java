/*
 * Collects a team name, checks it on the client and asks TeamTools to create the team. The confirm
 * button trims the input and rejects it, in this order, if it is empty, contains a comma or
 * matches an existing name. On rejection it stores the matching translation key in errorKey, which
 * the render pass draws in red below the button. On success it clears the key, shows a status
 * message and starts a transition back to TeamScreen.
 */
package net.cysato.imaginarybranch.client.UI.subui.guide_sub.team_sub;

import java.util.List;

import net.cysato.imaginarybranch.client.UI.animations.EmojiPhysicsEngine;
import net.cysato.imaginarybranch.client.UI.subui.guide_sub.TeamScreen;
import net.cysato.imaginarybranch.client.UI.tools.RandomEmojiTransition;
import net.cysato.imaginarybranch.client.UI.tools.ReturnButtonWidget;
import net.cysato.imaginarybranch.client.UI.tools.TeamTools;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CreateTeamScreen extends Screen {
    private final EmojiPhysicsEngine backgroundPhysics;
    private EditBox nameInput;
    /**
     * Translation key of the current validation error, where an empty string means none is shown.
     * Setup does not reset it, so an error stays visible after the widgets are rebuilt.
     */
    private String errorKey = "";

    public CreateTeamScreen(EmojiPhysicsEngine sharedPhysicsEngine) {
        super(Component.m_237115_("gui.imaginary_branch.team.create.title"));
        this.backgroundPhysics = sharedPhysicsEngine != null ? sharedPhysicsEngine : new EmojiPhysicsEngine();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // 右上角的返回按钮
        this.m_142416_(new ReturnButtonWidget(this.f_96543_ - 56, 20, 36, 36, () -> {
            if (this.f_96541_ != null && !RandomEmojiTransition.getInstance().isTransitioning()) {
                // The shared engine is handed on so the background carries over to TeamScreen.
                RandomEmojiTransition.getInstance().start(new TeamScreen(this.backgroundPhysics));
            }
        }));

        // 输入框 (居中)
        int inputWidth = 200;
        // The box is a centred 200 px field whose bottom edge sits at the vertical middle, and the
        // confirm button starts 10 px lower.
        this.nameInput = new EditBox(this.f_96547_, (this.f_96543_ - inputWidth) / 2, this.f_96544_ / 2 - 20, inputWidth, 20, Component.m_237115_("gui.imaginary_branch.team.create.input_hint"));
        this.m_142416_(this.nameInput);

        // 立即创建按钮 (居中)
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.imaginary_branch.team.create.confirm"), b -> {
            // Trimming makes "  Red  " and "Red" the same name for all three checks.
            String teamName = this.nameInput.m_94155_().trim();
            if (teamName.isEmpty()) {
                errorKey = "gui.imaginary_branch.team.error.empty";
                return;
            }
            // Joined-team lists are kept as comma-separated strings that JoinQuitTeamScreen splits
            // on commas, so a comma would turn one name into two.
            if (teamName.contains(",")) {
                errorKey = "gui.imaginary_branch.team.error.comma";
                return;
            }

            // 创建团队前检测团队名是否重名
            List<String> allTeams = TeamTools.getAllTeamNames();
            // The comparison is exact and case-sensitive against the list fetched at this moment,
            // so "red" passes when "Red" exists.
            if (allTeams.contains(teamName)) {
                errorKey = "gui.imaginary_branch.team.error.duplicate";
                return;
            }

            errorKey = "";
            TeamTools.createTeam(teamName);
            this.f_96541_.f_91074_.m_5661_(Component.m_237115_("gui.imaginary_branch.team.status.sent"), true);
            if (this.f_96541_ != null && !RandomEmojiTransition.getInstance().isTransitioning()) {
                RandomEmojiTransition.getInstance().start(new TeamScreen(this.backgroundPhysics));
            }
        }).m_252987_((this.f_96543_ - 100) / 2, this.f_96544_ / 2 + 10, 100, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        backgroundPhysics.update(f_96543_, f_96544_, false, 0);
        backgroundPhysics.draw(guiGraphics);
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xCC111111);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 40, 0xFFFFFF);
        // The label is placed 15 px above the input box's position.
        guiGraphics.m_280430_(this.f_96547_, Component.m_237115_("gui.imaginary_branch.team.create.label"), nameInput.m_252754_(), nameInput.m_252907_() - 15, 0xAAAAAA);

        if (!errorKey.isEmpty()) {
            guiGraphics.m_280653_(this.f_96547_, Component.m_237115_(errorKey), this.f_96543_ / 2, this.f_96544_ / 2 + 40, 0xFF5555);
        }

        RandomEmojiTransition.getInstance().render(guiGraphics, this.f_96543_, this.f_96544_);
    }
}
