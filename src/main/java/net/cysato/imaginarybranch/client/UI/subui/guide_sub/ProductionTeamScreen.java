/*
 * Shows five fixed credit sections on a centred, scrollable panel over the emoji particle
 * background. m_7856_ rebuilds the list of translation key pairs. m_88315_ resolves and wraps them
 * on every frame and records totalContentHeight, which m_6050_ uses to bound scrollOffset. Each
 * section takes 18 for its heading, 14 per wrapped line and a 16 gap.
 */
package net.cysato.imaginarybranch.client.UI.subui.guide_sub;

import java.util.ArrayList;
import java.util.List;

import net.cysato.imaginarybranch.client.UI.OperationGuideScreen;
import net.cysato.imaginarybranch.client.UI.animations.EmojiPhysicsEngine;
import net.cysato.imaginarybranch.client.UI.tools.RandomEmojiTransition;
import net.cysato.imaginarybranch.client.UI.tools.ReturnButtonWidget;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

public class ProductionTeamScreen extends Screen {
    private final EmojiPhysicsEngine backgroundPhysics;

    // 滚动相关
    private double scrollOffset = 0;
    /**
     * Set during each draw and read by m_6050_, so it is 0 until the first frame has been laid
     * out.
     */
    private int totalContentHeight = 0;

    private final List<Section> sections = new ArrayList<>();

    public ProductionTeamScreen(EmojiPhysicsEngine sharedPhysicsEngine) {
        super(Component.m_237115_("gui.imaginary_branch.guide.credits.title"));
        this.backgroundPhysics = sharedPhysicsEngine != null ? sharedPhysicsEngine : new EmojiPhysicsEngine();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Seeding only an empty engine lets a shared one keep its particles.
        if (this.backgroundPhysics.getParticleCount() == 0) {
            this.backgroundPhysics.initDenseFillBackground(this.f_96543_, this.f_96544_);
        }

        // 返回按钮
        this.m_142416_(new ReturnButtonWidget(this.f_96543_ - 56, 20, 36, 36, () -> {
            // Ignored while a transition runs; the guide screen is opened directly.
            if (this.f_96541_ != null && !RandomEmojiTransition.getInstance().isTransitioning()) {
                this.f_96541_.m_91152_(new OperationGuideScreen());
            }
        }));

        // Clearing first stops a repeated m_7856_ call from appending the five sections a second
        // time.
        sections.clear();
        sections.add(new Section("gui.imaginary_branch.guide.credits.s1.t", "gui.imaginary_branch.guide.credits.s1.c"));
        sections.add(new Section("gui.imaginary_branch.guide.credits.s2.t", "gui.imaginary_branch.guide.credits.s2.c"));
        sections.add(new Section("gui.imaginary_branch.guide.credits.s3.t", "gui.imaginary_branch.guide.credits.s3.c"));
        sections.add(new Section("gui.imaginary_branch.guide.credits.s4.t", "gui.imaginary_branch.guide.credits.s4.c"));
        sections.add(new Section("gui.imaginary_branch.guide.credits.s5.t", "gui.imaginary_branch.guide.credits.s5.c"));
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.backgroundPhysics.update(this.f_96543_, this.f_96544_, false, 0);
        this.backgroundPhysics.draw(guiGraphics);
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xDD111111);

        // 标题
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85841_(1.5F, 1.5F, 1.0F);
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, (int)(this.f_96543_ / 2.0F / 1.5F), 15, 0xFFFFFF);
        guiGraphics.m_280168_().m_85849_();

        // --- 滚动内容区 ---
        int panelMaxWidth = Math.min(600, (int)(this.f_96543_ * 0.70f)); // 居中显示，宽一点
        // Width is the smaller of 600 and 70% of f_96543_, centred horizontally; 400 gives a width
        // of 280 and a startX of 60.
        int startX = (this.f_96543_ - panelMaxWidth) / 2;
        int topY = 65;
        int bottomY = this.f_96544_ - 20;

        // 绘制背景
        guiGraphics.m_280509_(startX - 15, topY - 15, startX + panelMaxWidth + 15, bottomY, 0x99000000);

        // 裁剪到背景板范围内，再用位移模拟滚动
        guiGraphics.m_280588_(startX - 15, topY - 15, startX + panelMaxWidth + 15, bottomY);
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85837_(0, -scrollOffset, 0);

        int currentY = topY;
        for (Section section : sections) {
            // Keys are resolved on every frame, so the text follows the current language without
            // rebuilding sections.
            String title = Component.m_237115_(section.titleKey).getString();
            guiGraphics.m_280056_(this.f_96547_, title, startX, currentY, 0xFFD700, true);
            currentY += 18;

            // The translated body is wrapped to panelMaxWidth as a single component, and each
            // resulting line adds 14 to currentY.
            List<FormattedCharSequence> lines = this.f_96547_.m_92923_(Component.m_237115_(section.contentKey), panelMaxWidth);
            for (FormattedCharSequence line : lines) {
                guiGraphics.m_280649_(this.f_96547_, line, startX, currentY, 0xCCCCCC, false);
                currentY += 14;
            }
            currentY += 16;
        }
        // Measured from topY without the scroll shift; this is what m_6050_ compares with the
        // visible height.
        this.totalContentHeight = currentY - topY;

        guiGraphics.m_280168_().m_85849_();
        guiGraphics.m_280618_();

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        RandomEmojiTransition.getInstance().render(guiGraphics, this.f_96543_, this.f_96544_);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // With 400 of content and f_96544_ 240, the limit is 400 - 155 = 245; shorter content
        // gives 0.
        double maxScroll = Math.max(0, totalContentHeight - (this.f_96544_ - 85));
        this.scrollOffset = Mth.m_14008_(this.scrollOffset - delta * 30, 0, maxScroll);
        return super.m_6050_(mouseX, mouseY, delta);
    }

    /**
     * Stores translation keys rather than text, so they are resolved at draw time.
     */
    static class Section {
        String titleKey;
        String contentKey;
        Section(String titleKey, String contentKey) {
            this.titleKey = titleKey;
            this.contentKey = contentKey;
        }
    }
}
