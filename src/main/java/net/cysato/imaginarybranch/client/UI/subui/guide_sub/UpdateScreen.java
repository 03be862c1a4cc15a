/*
 * Shows a scrollable list of upcoming additions, in Chinese or English, over a shared emoji
 * physics background. The setup override fills the sections list and adds a return button. The
 * render override stacks the sections inside a dark panel and records their total height, and the
 * wheel handler uses that recorded height to clamp scrollOffset. Because totalContentHeight is set
 * only while drawing, any scroll before the first frame clamps to zero.
 */
package net.cysato.imaginarybranch.client.UI.subui.guide_sub;

import java.util.ArrayList;
import java.util.List;

import net.cysato.imaginarybranch.client.UI.OperationGuideScreen;
import net.cysato.imaginarybranch.client.UI.animations.EmojiPhysicsEngine;
import net.cysato.imaginarybranch.client.UI.tools.RandomEmojiTransition;
import net.cysato.imaginarybranch.client.UI.tools.ReturnButtonWidget;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

public class UpdateScreen extends Screen {

    private final EmojiPhysicsEngine backgroundPhysics;
    private final List<Section> sections = new ArrayList<>();
    private double scrollOffset = 0;
    private int totalContentHeight = 0;

    public UpdateScreen(EmojiPhysicsEngine sharedPhysicsEngine) {
        super(isChinese() ? Component.m_237113_("更新预告") : Component.m_237113_("Update Preview"));
        // A null argument gets a fresh engine, while a passed engine keeps whatever particles
        // earlier screens left in it.
        this.backgroundPhysics = sharedPhysicsEngine != null ? sharedPhysicsEngine : new EmojiPhysicsEngine();
    }

    /**
     * Only an exact "zh_cn" code, in any letter case, selects Chinese; every other code gets the
     * English texts. It is checked once for the title and again on each setup run.
     */
    private static boolean isChinese() {
        String lang = Minecraft.m_91087_().m_91102_().m_264236_();
        return lang.equalsIgnoreCase("zh_cn");
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Seeding only an empty engine keeps a shared one from being refilled when moving between
        // screens.
        if (backgroundPhysics.getParticleCount() == 0) {
            backgroundPhysics.initDenseFillBackground(this.f_96543_, this.f_96544_);
        }

        // Clicks during a running transition are ignored, and this button switches straight to a
        // new OperationGuideScreen without starting a transition.
        this.m_142416_(new ReturnButtonWidget(this.f_96543_ - 56, 20, 36, 36, () -> {
            if (this.f_96541_ != null && !RandomEmojiTransition.getInstance().isTransitioning()) {
                this.f_96541_.m_91152_(new OperationGuideScreen());
            }
        }));

        // Clearing first keeps repeated setup runs from appending the sections twice.
        sections.clear();
        if (isChinese()) {
            sections.add(new Section("◆ 新增角色", "胡桃，星期日(列车)"));
            sections.add(new Section("◆ 新增生物", "何物朝向死亡，绝区零-杜拉罕，星穹铁道-幼蛰虫"));
        } else {
            sections.add(new Section("◆ New Characters", "Hutao, Sunday"));
            sections.add(new Section("◆ New Entities", "ZZZ - Dullahan"));
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        backgroundPhysics.update(f_96543_, f_96544_, false, 0);
        backgroundPhysics.draw(guiGraphics);
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xDD111111);

        guiGraphics.m_280168_().m_85836_();
        // At 1.5x scale the centre x is divided by 1.5 so that it lands at the real screen centre,
        // and y 15 ends up at 22.5 px.
        guiGraphics.m_280168_().m_85841_(1.5F, 1.5F, 1.0F);
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, (int)(this.f_96543_ / 2.0F / 1.5F), 15, 0xFFFFFF);
        guiGraphics.m_280168_().m_85849_();

        // The panel is 70% of the width, up to 600 px; a 400 px wide screen gives a 280 px panel
        // starting at x 60.
        int panelMaxWidth = Math.min(600, (int)(this.f_96543_ * 0.7f));
        int startX = (this.f_96543_ - panelMaxWidth) / 2;
        int topY = 65;
        int bottomY = this.f_96544_ - 20;

        guiGraphics.m_280509_(startX - 15, topY - 15, startX + panelMaxWidth + 15, bottomY, 0x99000000);
        guiGraphics.m_280588_(startX - 15, topY - 15, startX + panelMaxWidth + 15, bottomY);

        guiGraphics.m_280168_().m_85836_();
        // Shifting the pose up by scrollOffset moves every section together, so the layout loop
        // below can use unscrolled coordinates.
        guiGraphics.m_280168_().m_85837_(0, -scrollOffset, 0);

        int currentY = topY;
        for (Section section : sections) {
            guiGraphics.m_280056_(this.f_96547_, section.title, startX, currentY, 0xFFD700, true);
            currentY += 18;

            // Each section takes 18 px for its title, 14 px per wrapped line and a 16 px gap, so
            // two one-line sections give a content height of 96.
            List<FormattedCharSequence> lines = this.f_96547_.m_92923_(Component.m_237113_(section.content), panelMaxWidth);
            for (FormattedCharSequence line : lines) {
                guiGraphics.m_280649_(this.f_96547_, line, startX, currentY, 0xCCCCCC, false);
                currentY += 14;
            }
            currentY += 16;
        }

        totalContentHeight = currentY - topY;
        guiGraphics.m_280168_().m_85849_();
        guiGraphics.m_280618_();

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        RandomEmojiTransition.getInstance().render(guiGraphics, this.f_96543_, this.f_96544_);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // The visible span runs from y 65 down to 20 px above the bottom, which is the height
        // minus 85. A 240 px screen with 200 px of content limits the offset to 45.
        double maxScroll = Math.max(0, totalContentHeight - (this.f_96544_ - 85));
        // A positive delta lowers the offset by 30 px per unit, moving the content back toward its
        // top.
        scrollOffset = Mth.m_14008_(scrollOffset - delta * 30.0, 0, maxScroll);
        return super.m_6050_(mouseX, mouseY, delta);
    }

    static class Section {
        String title;
        String content;
        Section(String title, String content) {
            this.title = title;
            this.content = content;
        }
    }
}
