/*
 * Screen that plays the ticket-draw reveal, drawing one card per reward; more than one reward
 * selects the ten-pull timing and spread. Each frame takes every card's offsets and flip scale
 * from Ticket_0_Anmi, draws the back or the reward texture depending on the sign of the flip
 * scale, and plays a sound the first time each face shows. A click before the animation ends sets
 * forceFinished, which snaps all cards to their final face-up spread; the next click, or Escape at
 * any time, closes the screen.
 */
package net.cysato.imaginarybranch.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.cysato.imaginarybranch.init.ModSounds;
import net.cysato.imaginarybranch.item.Ticket_0_Pool;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.lwjgl.glfw.GLFW;

public class Ticket_0_HUD extends Screen {
    private static final ResourceLocation BACK_TEX = new ResourceLocation(
            "imaginary_branch",
            "textures/ui/ticket_pool/ticket_back.png"
    );
    
    private final List<Ticket_0_Pool.Reward> rewards;
    private final Ticket_0_Anmi animation;
    private final boolean isTenPull;
    /**
     * One flag per card, so the flip sound plays once per card rather than every frame.
     */
    private final boolean[] flippedStates; // 记录每张卡是否已翻面
    private boolean forceFinished = false; // 是否强制跳过动画
    
    public Ticket_0_HUD(List<Ticket_0_Pool.Reward> rewards) {
        super(Component.m_237113_("抽卡动画"));
        this.rewards = rewards;
        this.isTenPull = rewards.size() > 1;
        this.animation = new Ticket_0_Anmi(isTenPull);
        // An empty list draws no cards and uses single-draw timing.
        this.flippedStates = new boolean[rewards.size()];
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;
        int cardWidth = 30;
        int cardHeight = 91;
        
        // 启用混合模式实现透明效果
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        
        // 检查动画是否结束
        boolean isReallyFinished = animation.isFinished() || forceFinished;
        
        for (int i = 0; i < rewards.size(); i++) {
            // When skipped, fixed final values replace the time-based ones, so the layout no
            // longer depends on elapsed time.
            float yOffset = forceFinished ? 0 : animation.getYOffset(this.f_96544_);
            float xOffset = forceFinished ? getFinalXOffset(i) : animation.getXOffset(i, this.f_96543_, this.f_96543_);
            float flipScale = forceFinished ? -1.0f : animation.getFlipScale(i);
            
            guiGraphics.m_280168_().m_85836_();
            // Moves the origin to the card's center; the card is then drawn around this point.
            guiGraphics.m_280168_().m_252880_(centerX + xOffset, centerY + yOffset, 0);
            // Scaling X by the flip value narrows the card toward zero width and back, which makes
            // it look like it is turning over.
            guiGraphics.m_280168_().m_85841_(flipScale, 1.0f, 1.0f);
            
            if (flipScale < 0) {
                // 镜像翻转
                guiGraphics.m_280168_().m_85841_(-1.0f, 1.0f, 1.0f);
                RenderSystem.setShaderTexture(0, rewards.get(i).texture);
                
                // 检测翻面完成
                if (!flippedStates[i] && !forceFinished) {
                    flippedStates[i] = true;
                    if (this.f_96541_ != null) {
                        this.f_96541_.m_91106_().m_120367_(
                            SimpleSoundInstance.m_119752_(
                                ModSounds.BOOK_OPEN.get(), 1.0F));
                    }
                }
            } else {
                RenderSystem.setShaderTexture(0, BACK_TEX);
            }
            
            // The card is centered on the translated origin: -30 / 2 = -15 and -91 / 2 = -45 with
            // integer division.
            guiGraphics.m_280163_(flipScale < 0 ? rewards.get(i).texture : BACK_TEX, 
                -cardWidth / 2, -cardHeight / 2, 
                0, 0, cardWidth, cardHeight, 
                cardWidth, cardHeight);
                
            guiGraphics.m_280168_().m_85849_();
        }
        
        RenderSystem.disableBlend();
        
        // 提示文本
        if (isReallyFinished) {
            guiGraphics.m_280137_(this.f_96547_, "点击任意位置退出", centerX, this.f_96544_ - 30, 0xFFFFFF);
        } else {
            guiGraphics.m_280137_(this.f_96547_, "点击跳过动画", centerX, this.f_96544_ - 30, 0xAAAAAA);
        }
        
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }
    
    private float getFinalXOffset(int index) {
        if (!isTenPull) return 0.0f;
        final float spacing = 40.0f;
        final float startX = -(9 * spacing) / 2.0f;
        return startX + index * spacing;
    }
    
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Without a client reference the click is not handled.
        if (this.f_96541_ == null) return false;
        
        // 如果动画未结束，第一次点击跳过动画
        if (!animation.isFinished() && !forceFinished) {
            forceFinished = true;
            return true;
        }
        
        // 动画已结束，点击任意位置退出
        this.m_7379_();
        return true;
    }
    
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Escape closes the screen even mid-animation, without the skip step.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) { // ESC键
            this.m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
    
    @Override
    public void m_7379_() {
        super.m_7379_();
    }
    
    @Override
    public boolean m_7043_() {
        return false;
    }
}
