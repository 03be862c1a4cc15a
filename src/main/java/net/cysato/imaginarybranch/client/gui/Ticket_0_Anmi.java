/*
 * Derives card offsets and flip state for the ticket-draw animation from wall-clock time since
 * construction, so every getter reflects the current moment and nothing needs ticking. A single
 * draw rises for 0.7 s, flips from 1.0 to 1.5 s and finishes after 2 s. A ten-pull also spreads
 * its cards from 1.0 to 1.5 s, then flips them 0.1 s apart starting at 1.5 s; the last card, index
 * 9, ends its flip at 2.9 s, just before the 3 s finish.
 */
package net.cysato.imaginarybranch.client.gui;

import net.minecraft.util.Mth;

public class Ticket_0_Anmi {
    private final long startTime;
    private final boolean isTenPull;
    
    public Ticket_0_Anmi(boolean isTenPull) {
        this.startTime = System.currentTimeMillis();
        this.isTenPull = isTenPull;
    }
    
    public float getElapsedTime() 
    {
        return (System.currentTimeMillis() - startTime) / 1000f;
    }
    public float getXOffset(int index, int totalWidth, int screenWidth) {
        float t = getElapsedTime();

        if (!isTenPull) {
            return 0.0f;
        }

        if (t < 1.0f) return 0.0f;

        // Maps 1.0 to 1.5 s onto 0 to 1 and clamps it, so the spread holds its final position
        // afterwards.
        float progress = Mth.m_14036_((t - 1.0f) / 0.5f, 0.0f, 1.0f);

        // The quarter-sine eases out, moving fast at first and settling at the target.
        progress = (float) Math.sin(progress * Math.PI / 2);

        final float spacing = 40.0f;
        // Centers ten cards 40 px apart: index 0 lands at -180, index 9 at +180.
        final float startX = -(9 * spacing) / 2.0f; // 居中起始点
        final float targetX = startX + index * spacing;
        
        return Mth.m_14179_(progress, 0.0f, targetX);
    }
    public float getYOffset(int screenHeight) {
        float t = getElapsedTime();

        if (t < 0.7f) {
            float progress = t / 0.7f;
            progress = (float) Math.sin(progress * Math.PI / 2);
            
            // Cards start half a screen plus 100 px below center, off the bottom edge, and ease up
            // to center.
            float startY = screenHeight / 2f + 100f;
            float targetY = 0.0f;
            return Mth.m_14179_(progress, startY, targetY);
        }
        return 0.0f;
    }
    
    public float getFlipScale(int index) {
        float t = getElapsedTime();
        

        float flipStartTime = isTenPull ? 1.5f + (index * 0.1f) : 1.0f; // 十连时间隔0.1秒翻牌
        float flipEndTime = flipStartTime + 0.5f; // 翻牌动画持续0.5秒
        

        if (t < flipStartTime) {
            return 1.0f;
        } else if (t > flipEndTime) {
            return -1.0f;
        } else {
            float progress = (t - flipStartTime) / 0.5f;
            // The scale passes through 0 at the midpoint of the flip; its sign decides whether the
            // back or the face is drawn.
            return Mth.m_14179_(progress, 1.0f, -1.0f);
        }
    }
    public boolean isFinished() {
        return getElapsedTime() > (isTenPull ? 3.0f : 2.0f);
    }
}
