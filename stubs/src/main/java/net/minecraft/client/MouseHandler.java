// Stand-in for Minecraft's MouseHandler (cursor position and grab state only).
package net.minecraft.client;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos;
    private double ypos;
    private boolean mouseGrabbed;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Grabs the cursor for gameplay: centres it and closes any open screen, as the real one does. */
    public void m_91601_() {
        if (mouseGrabbed) return;
        mouseGrabbed = true;
        centre();
        minecraft.m_91152_(null);
    }

    public void m_91602_() {
        if (!mouseGrabbed) return;
        mouseGrabbed = false;
        centre();
    }

    private void centre() {
        this.xpos = minecraft.m_91268_().m_85441_() / 2.0;
        this.ypos = minecraft.m_91268_().m_85442_() / 2.0;
    }

    public double m_91589_() { return xpos; }

    public double m_91594_() { return ypos; }

    public void setPosition(double x, double y) {
        this.xpos = x;
        this.ypos = y;
    }
}
