/*
 * Shows an in-game guide menu over an emoji physics background. m_7856_ builds eight
 * AnimatedMenuButtons along a slanted wall and maps each one to a preview texture. Each render
 * call steps and draws the simulation, a dark slanted panel, a fading preview of the hovered
 * button's texture and, outside transitions, the buttons. Buttons 0 and 4 open confirmed links, 1
 * to 3 transition to sub-panels that share this physics engine, and 5 to 7 change a client setting
 * and relabel themselves.
 */
package net.cysato.imaginarybranch.client.UI;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;

import net.cysato.imaginarybranch.client.UI.animations.EmojiPhysicsEngine;
import net.cysato.imaginarybranch.client.UI.subui.guide_sub.CurrentPanel;
import net.cysato.imaginarybranch.client.UI.subui.guide_sub.ProductionTeamScreen;
import net.cysato.imaginarybranch.client.UI.subui.guide_sub.TeamScreen;
import net.cysato.imaginarybranch.client.UI.tools.AnimatedMenuButton;
import net.cysato.imaginarybranch.client.UI.tools.TransitionManager;
import net.cysato.imaginarybranch.client.UI.tools.UIRenderUtils;
import net.cysato.imaginarybranch.client.firstperson.FirstPersonCameraConfig;
import net.cysato.imaginarybranch.client.gui.SkillHudLayoutConfig;
import net.cysato.imaginarybranch.damagenumber.DamageNumberConfig;
import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * 操作说明界面
 * 从PauseScreen的Logo按钮中点击打开
 * 集成物理仿真背景和用户教程内容
 *
 */
public class OperationGuideScreen extends Screen {

    /**
     * Layout in GUI pixels: each row is budgeted 23 high, the stack keeps 12 from the top and
     * bottom where it fits, and rows sit 32 apart unless the screen is too short.
     */
    private static final int MENU_BUTTON_HEIGHT = 23;
    private static final int MENU_EDGE_MARGIN = 12;
    private static final int PREFERRED_MENU_SPACING = 32;
    private static final String WIKI_URL =
        "https://wiki.example/guide";
    private static final String AUTHOR_URL =
        "https://author.example/profile";

    // 物理引擎实例
    private final EmojiPhysicsEngine physicsEngine = new EmojiPhysicsEngine();
    /**
     * While it runs, its progress slides the wall right, and hover previews and button drawing
     * pause.
     */
    private final TransitionManager transitionManager = new TransitionManager();

    // 存储按钮和对应的图片纹理
    private final Map<AnimatedMenuButton, ResourceLocation> buttonTextures = new HashMap<>();
    /**
     * Preview texture and its opacity from 0 to 1; a new hover target replaces it only after the
     * old one fades to 0.
     */
    private ResourceLocation currentHoveredTexture = null;
    private float imageFadeProgress = 0.0f;
    private long lastTime = 0;
    /**
     * Held so the handlers of buttons 5 to 7 can relabel their own button after changing a
     * setting.
     */
    private AnimatedMenuButton damageOverlayButton;
    private AnimatedMenuButton skillHudLayoutButton;
    private AnimatedMenuButton firstPersonButton;

    public OperationGuideScreen() {
        super(Component.m_237115_("gui.imaginary_branch.guide.title"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Drops buttons from an earlier call so only the current ones feed hover previews.
        buttonTextures.clear();

        // 初始化物理引擎
        physicsEngine.init(this.f_96543_, this.f_96544_);

        // 定义按钮标签
        String[] labelKeys = {
            "gui.imaginary_branch.guide.button.wiki",
            "gui.imaginary_branch.guide.button.team",
            "gui.imaginary_branch.guide.button.charactersheet",
            "gui.imaginary_branch.guide.button.credits",
            "gui.imaginary_branch.guide.button.author",
            "gui.imaginary_branch.guide.button.damage_overlay",
            "gui.imaginary_branch.guide.button.skill_hud_layout",
            "gui.imaginary_branch.guide.button.first_person"
        };

        // 对应的图片资源路径 (请在 textures/ui/guide/ 放入对应图片)
        String[] texturePaths = {
            "textures/ui/guide/guide_baike.png",
            "textures/ui/guide/guide_zd.png",
            "textures/ui/guide/guide_gxyg.png",
            "textures/ui/guide/guide_zzz.png",
            "textures/ui/guide/guide_author.png",
            "textures/ui/guide/guide_baike.png",
            "textures/ui/guide/guide_gxyg.png",
            "textures/ui/guide/guide_jsjs.png"
        };

        // At height 240: (240 - 24 - 23) / 7 = 27, so spacing is 27, menuHeight is 212 and startY
        // is 14; taller screens cap spacing at 32, and a negative budget gives 0, stacking all
        // rows. The arrays need at least two entries.
        int maxSpacing = (this.f_96544_ - MENU_EDGE_MARGIN * 2 - MENU_BUTTON_HEIGHT) / (labelKeys.length - 1);
        int spacing = Math.min(PREFERRED_MENU_SPACING, Math.max(0, maxSpacing));
        int menuHeight = (labelKeys.length - 1) * spacing + MENU_BUTTON_HEIGHT;
        int startY = Math.max(MENU_EDGE_MARGIN, (this.f_96544_ - menuHeight) / 2);

        for (int i = 0; i < labelKeys.length; i++) {
            int y = startY + i * spacing;
            // Tracks the slanted panel edge, from 0.38 of the width at the top to 0.28 at the
            // bottom: at width 400 and height 240, y 14 gives 149, so the button sits at x 169.
            int wallX = (int) (this.f_96543_ * 0.38f - (float) y / this.f_96544_ * this.f_96543_ * 0.1f);
            int bx = wallX + 20;

            int finalI = i;
            AnimatedMenuButton btn = new AnimatedMenuButton(bx, y,
                    finalI == 5 ? damageOverlayButtonMessage()
                    : finalI == 6 ? skillHudLayoutButtonMessage()
                    : finalI == 7 ? firstPersonButtonMessage()
                    : Component.m_237115_(labelKeys[i]), () -> {
                // Cases follow the order of labelKeys and texturePaths, so the three must be
                // reordered together.
                switch (finalI) {
                    case 0 -> openLink(WIKI_URL);
                    case 1 -> this.transitionManager.startTransition(new TeamScreen(physicsEngine), physicsEngine);
                    case 2 -> this.transitionManager.startTransition(new CurrentPanel(physicsEngine), physicsEngine);
                    case 3 -> this.transitionManager.startTransition(new ProductionTeamScreen(physicsEngine), physicsEngine);
                    case 4 -> openLink(AUTHOR_URL);
                    case 5 -> {
                        DamageNumberConfig.setEnabled(!DamageNumberConfig.enabled);
                        // The field is assigned only after construction, so it is read at click
                        // time instead of capturing btn.
                        if (damageOverlayButton != null) {
                            damageOverlayButton.m_93666_(damageOverlayButtonMessage());
                        }
                    }
                    case 6 -> {
                        SkillHudLayoutConfig.cyclePreset();
                        if (skillHudLayoutButton != null) {
                            skillHudLayoutButton.m_93666_(skillHudLayoutButtonMessage());
                        }
                    }
                    case 7 -> {
                        FirstPersonCameraConfig.setEnabled(!FirstPersonCameraConfig.enabled());
                        if (firstPersonButton != null) {
                            firstPersonButton.m_93666_(firstPersonButtonMessage());
                        }
                    }
                }
            });
            if (i == 5) {
                this.damageOverlayButton = btn;
            } else if (i == 6) {
                this.skillHudLayoutButton = btn;
            } else if (i == 7) {
                this.firstPersonButton = btn;
            }

            this.m_142416_(btn);
            // If spacing is 0 and buttons overlap, the preview shown depends on HashMap iteration
            // order in render.
            buttonTextures.put(btn, new ResourceLocation("imaginary_branch", texturePaths[i]));
        }

        // Restarts the frame clock so the next time step is measured from now.
        this.lastTime = System.currentTimeMillis();
        this.imageFadeProgress = 0;
    }

    private void openLink(String uri) {
        if (this.f_96541_ == null) {
            return;
        }
        // Whether or not the player confirms, the callback returns to this same instance, so its
        // state survives; the URI is opened only on confirmation.
        this.f_96541_.m_91152_(new ConfirmLinkScreen(confirmed -> {
            if (confirmed) {
                Util.m_137581_().m_137646_(uri);
            }
            this.f_96541_.m_91152_(this);
        }, uri, true));
    }

    /**
     * The on/off word is a nested argument read at call time, so the label must be rebuilt after
     * each toggle.
     */
    private Component damageOverlayButtonMessage() {
        return Component.m_237110_("gui.imaginary_branch.guide.button.damage_overlay",
                Component.m_237115_(DamageNumberConfig.enabled
                        ? "gui.imaginary_branch.common.on"
                        : "gui.imaginary_branch.common.off"));
    }

    /**
     * The active preset's lowercased enum name selects its translation key.
     */
    private Component skillHudLayoutButtonMessage() {
        return Component.m_237110_("gui.imaginary_branch.guide.button.skill_hud_layout",
                Component.m_237115_("gui.imaginary_branch.skill_hud_layout." + SkillHudLayoutConfig.getActivePreset().name().toLowerCase()));
    }

    private Component firstPersonButtonMessage() {
        return Component.m_237110_("gui.imaginary_branch.guide.button.first_person",
                Component.m_237115_(FirstPersonCameraConfig.enabled()
                        ? "gui.imaginary_branch.common.on"
                        : "gui.imaginary_branch.common.off"));
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int wallXOffset = 0;

        if (transitionManager.isTransitioning()) {
            // At width 400, progress 0.5 shifts the panel by 240 and progress 1.0 by 480, which
            // puts even the top edge past the screen.
            wallXOffset = (int) (transitionManager.getProgress() * this.f_96543_ * 1.2f);
        }

        // 1. 更新并绘制物理雨
        physicsEngine.update(this.f_96543_, this.f_96544_, true, wallXOffset);
        this.m_280273_(guiGraphics);
        physicsEngine.draw(guiGraphics);
        renderSlantedBackgroundPoly(guiGraphics, wallXOffset);

        // 2. 绘制右下角的悬停详情图
        long now = System.currentTimeMillis();
        float dt = (lastTime == 0) ? 0 : (now - lastTime) / 1000.0f;
        lastTime = now;
        // The 0.1 s cap keeps a stall from jumping the fade; a fade-in takes 0.25 s and a fade-out
        // about 0.17 s.
        if (dt > 0.1f) dt = 0.1f;

        ResourceLocation targetTexture = null;
        if (!transitionManager.isTransitioning()) {
            for (var entry : buttonTextures.entrySet()) {
                if (entry.getKey().m_274382_()) {
                    targetTexture = entry.getValue();
                    break;
                }
            }
        }

        if (targetTexture != null) {
            // For a different target, the old image fades out and is swapped only at exactly 0,
            // and later frames fade the new one in; with nothing shown, the swap is immediate.
            if (currentHoveredTexture != null && currentHoveredTexture.equals(targetTexture)) {
                imageFadeProgress = Math.min(1.0f, imageFadeProgress + dt * 4.0f);
            } else {
                if (currentHoveredTexture != null) {
                    imageFadeProgress = Math.max(0.0f, imageFadeProgress - dt * 6.0f);
                    if (imageFadeProgress == 0.0f) {
                        currentHoveredTexture = targetTexture;
                    }
                } else {
                    currentHoveredTexture = targetTexture;
                }
            }
        } else {
            imageFadeProgress = Math.max(0.0f, imageFadeProgress - dt * 6.0f);
            if (imageFadeProgress == 0.0f) {
                currentHoveredTexture = null;
            }
        }

        if (currentHoveredTexture != null && imageFadeProgress > 0) {
            UIRenderUtils.renderBottomRightSlideIn(guiGraphics, imageFadeProgress, currentHoveredTexture, this.f_96543_, this.f_96544_, null);
        }

        // Skipping the base render hides the buttons during a transition.
        if (!transitionManager.isTransitioning()) {
            super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        }

        // Ticked after drawing, so this frame used the progress from the previous tick.
        transitionManager.tick();
    }

    private void renderSlantedBackgroundPoly(GuiGraphics guiGraphics, int xOffset) {
        // The quad runs from the slanted edge to the right screen edge, all shifted by xOffset,
        // and is filled black at 0.66 alpha.
        float topSlantX = this.f_96543_ * 0.38f + xOffset;
        float bottomSlantX = this.f_96543_ * 0.28f + xOffset;
        float bgRightX = this.f_96543_ + xOffset;

        // 1. 绘制半透明大背景
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder bufferbuilder = tesselator.m_85915_();
        bufferbuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        bufferbuilder.m_5483_(bgRightX, this.f_96544_, 0).m_85950_(0.0f, 0.0f, 0.0f, 0.66f).m_5752_();
        bufferbuilder.m_5483_(bgRightX, 0, 0).m_85950_(0.0f, 0.0f, 0.0f, 0.66f).m_5752_();
        bufferbuilder.m_5483_(topSlantX, 0, 0).m_85950_(0.0f, 0.0f, 0.0f, 0.66f).m_5752_();
        bufferbuilder.m_5483_(bottomSlantX, this.f_96544_, 0).m_85950_(0.0f, 0.0f, 0.0f, 0.66f).m_5752_();
        tesselator.m_85914_();
        RenderSystem.disableBlend();

        // 2. 绘制分割线
        guiGraphics.m_280509_((int) topSlantX, 0, (int) topSlantX + 2, 10, 0xFFFFFFFF);
        guiGraphics.m_280509_((int) bottomSlantX, this.f_96544_ - 10, (int) bottomSlantX + 2, this.f_96544_, 0xFFFFFFFF);
    }

    @Override
    public boolean m_7043_() { return true; }
}
