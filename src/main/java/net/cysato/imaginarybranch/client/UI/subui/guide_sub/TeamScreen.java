/*
 * Shows a hub with three textured buttons that open the create, view and manage team pages through
 * RandomEmojiTransition. The particle engine is passed on to those pages, so the background
 * carries over. m_7856_ seeds the particles when the engine is empty and adds the return button
 * and the three buttons. m_88315_ draws the particles, a translucent overlay, the widgets and then
 * the transition. TeamButtonWidget handles its own hover sound, tint and centred label.
 */
package net.cysato.imaginarybranch.client.UI.subui.guide_sub;

import com.mojang.blaze3d.systems.RenderSystem;

import net.cysato.imaginarybranch.client.UI.OperationGuideScreen;
import net.cysato.imaginarybranch.client.UI.animations.EmojiPhysicsEngine;
import net.cysato.imaginarybranch.client.UI.subui.guide_sub.team_sub.CreateTeamScreen;
import net.cysato.imaginarybranch.client.UI.subui.guide_sub.team_sub.JoinQuitTeamScreen;
import net.cysato.imaginarybranch.client.UI.subui.guide_sub.team_sub.ManagerTeamScreen;
import net.cysato.imaginarybranch.client.UI.tools.RandomEmojiTransition;
import net.cysato.imaginarybranch.client.UI.tools.ReturnButtonWidget;
import net.cysato.imaginarybranch.init.ModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class TeamScreen extends Screen {
    /**
     * Handed to every page opened from here, since each one is built with this same engine.
     */
    private final EmojiPhysicsEngine backgroundPhysics;

    public TeamScreen(EmojiPhysicsEngine sharedPhysicsEngine) {
        super(Component.m_237115_("gui.imaginary_branch.guide.team.title"));
        this.backgroundPhysics = sharedPhysicsEngine != null ? sharedPhysicsEngine : new EmojiPhysicsEngine();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        if (this.backgroundPhysics.getParticleCount() == 0) {
            this.backgroundPhysics.initDenseFillBackground(this.f_96543_, this.f_96544_);
        }

        // Leaves without a transition, and does nothing while one is running.
        this.m_142416_(new ReturnButtonWidget(this.f_96543_ - 56, 20, 36, 36, () -> {
            if (this.f_96541_ != null && !RandomEmojiTransition.getInstance().isTransitioning()) {
                this.f_96541_.m_91152_(new OperationGuideScreen());
            }
        }));

        // 三个按钮
        String[] btnKeys = {
                "gui.imaginary_branch.guide.team.btn.create",
                "gui.imaginary_branch.guide.team.btn.view",
                "gui.imaginary_branch.guide.team.btn.manage"
        };

        // 按钮显示尺寸 160x32
        int btnW = 160;
        int btnH = 32;
        // The 30 is the two 15 gaps between three buttons; with f_96544_ 240, startY is (240 -
        // 126) / 2 = 57, putting the buttons at 57, 104 and 151.
        int startY = (this.f_96544_ - (btnH * 3 + 30)) / 2; // 居中

        for (int i = 0; i < 3; i++) {
            // Copied into a per-iteration local so each lambda captures its own key.
            String currentKey = btnKeys[i];
            this.m_142416_(new TeamButtonWidget(30, startY + i * (btnH + 15), btnW, btnH, Component.m_237115_(currentKey), () -> {
                // A click during a running transition is dropped instead of starting another.
                if (RandomEmojiTransition.getInstance().isTransitioning()) return;

                // The page is chosen by a substring of the key, checked in the order create, view,
                // manage; a key containing none of them does nothing.
                if (this.f_96541_ != null) {
                    // 根据按钮跳转对应的二级页面
                    if (currentKey.contains("create")) {
                        // 跳转到创建家族页
                        RandomEmojiTransition.getInstance().start(new CreateTeamScreen(this.backgroundPhysics));
                    } else if (currentKey.contains("view")) {
                        // 跳转到入队/退出家族
                        RandomEmojiTransition.getInstance().start(new JoinQuitTeamScreen(this.backgroundPhysics));
                    } else if (currentKey.contains("manage")) {
                        // 跳转到管理家族
                        RandomEmojiTransition.getInstance().start(new ManagerTeamScreen(this.backgroundPhysics));
                    }
                }
            }));
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.backgroundPhysics.update(this.f_96543_, this.f_96544_, false, 0);
        this.backgroundPhysics.draw(guiGraphics);
        // Alpha 0xCC is lighter than the 0xDD used on the text pages, so more of the particles
        // show through.
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xCC111111); // 深色背景稍微透一点
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        RandomEmojiTransition.getInstance().render(guiGraphics, this.f_96543_, this.f_96544_);
    }

    // 按钮组件 (使用 team_button.png 作为背景)
    static class TeamButtonWidget extends AbstractButton {
        // 注意：team_button.png 的尺寸是 320x64
        private static final ResourceLocation TEX = new ResourceLocation("imaginary_branch", "textures/ui/button/team_button.png");
        /**
         * Run on click; when null, a click does nothing.
         */
        private final Runnable action;
        /**
         * Keeps the previous frame's hover state so the sound plays only on the frame the pointer
         * enters.
         */
        private boolean wasHovered = false;

        public TeamButtonWidget(int x, int y, int w, int h, Component msg, Runnable act) {
            super(x, y, w, h, msg);
            this.action = act;
        }

        @Override
        public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            boolean isMouseOver = this.m_198029_();

            // The sound is skipped during a transition, but wasHovered is still updated, so
            // entering then stays silent until the pointer leaves and comes back.
            if (isMouseOver && !wasHovered) {
                if (!RandomEmojiTransition.getInstance().isTransitioning()) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(ModSounds.PAPER_BUTTON.get(), 1.0F));
                }
            }
            wasHovered = isMouseOver;

            RenderSystem.enableBlend();
            guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);

            if (isMouseOver && !RandomEmojiTransition.getInstance().isTransitioning()) {
                // The texture is darkened to 90% only when no transition is running, while the
                // text colour below changes regardless.
                guiGraphics.m_280246_(0.9F, 0.9F, 0.9F, 1.0F);
            }

            // 纹理尺寸为 320x64
            guiGraphics.m_280411_(TEX, this.m_252754_(), this.m_252907_(), this.f_93618_, this.f_93619_, 0.0F, 0.0F, 320, 64, 320, 64);

            // 绘制文字
            int textColor = isMouseOver ? 0x666666 : 0x222222;
            // The whole 320x64 texture is drawn into the widget size, which is half scale at
            // 160x32; the label is centred by measured width and a height of 8, so (32 - 8) / 2 =
            // 12 from the top.
            guiGraphics.m_280614_(Minecraft.m_91087_().f_91062_, this.m_6035_(), this.m_252754_() + (this.f_93618_ - Minecraft.m_91087_().f_91062_.m_92852_(this.m_6035_())) / 2, this.m_252907_() + (this.f_93619_ - 8) / 2, textColor, false);

            // Resetting to white keeps later draws from inheriting the hover tint.
            guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
            RenderSystem.disableBlend();
        }

        /**
         * Runs action only when one was supplied.
         */
        @Override
        public void m_5691_() { if (action != null) action.run(); }

        @Override
        protected void m_168797_(NarrationElementOutput narrationOutput) {
            // Narration comes only from m_168802_.
            this.m_168802_(narrationOutput);
        }
    }
}
