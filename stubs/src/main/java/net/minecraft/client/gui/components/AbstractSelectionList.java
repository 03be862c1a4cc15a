// Stand-in for Minecraft's AbstractSelectionList (rows laid out top-down; click selects and forwards to the row).
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;

public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> implements GuiEventListener, Renderable, NarratableEntry {
    protected final int f_93387_;
    protected int f_93388_;
    protected int f_93390_;
    protected int f_93391_;
    protected int f_93392_;
    protected int f_93393_;
    private final List<E> children = new ArrayList<>();
    private double scrollAmount;
    private E selected;
    private boolean focused;

    public AbstractSelectionList(Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight) {
        this.f_93388_ = width;
        this.f_93390_ = y0;
        this.f_93391_ = y1;
        this.f_93387_ = itemHeight;
        this.f_93393_ = 0;
        this.f_93392_ = width;
    }

    public void m_93507_(int left) {
        this.f_93393_ = left;
        this.f_93392_ = left + f_93388_;
    }

    /**
     * These render toggles are ignored here, whereas the real list uses them to decide what it
     * draws around and behind the rows.
     */
    public void m_93488_(boolean value) { }

    public void m_93496_(boolean value) { }

    public void m_93471_(boolean value) { }

    protected int m_7085_(E entry) {
        children.add(entry);
        entry.f_93521_ = this;
        return children.size() - 1;
    }

    public E m_93511_() { return selected; }

    public void m_6987_(E entry) { this.selected = entry; }

    public int m_5759_() { return 220; }

    protected int m_5756_() { return f_93388_ / 2 + 124; }

    public int m_5747_() { return f_93393_ + f_93388_ / 2 - m_5759_() / 2 + 2; }

    protected int m_7610_(int index) { return f_93390_ + 4 - (int) scrollAmount + index * f_93387_; }

    public void m_93410_(double amount) {
        int max = Math.max(0, children.size() * f_93387_ + 4 - (f_93391_ - f_93390_ - 4));
        this.scrollAmount = Math.max(0, Math.min(max, amount));
    }

    protected E m_93412_(double mouseX, double mouseY) {
        int rowLeft = m_5747_();
        if (mouseX < rowLeft || mouseX > rowLeft + m_5759_() || mouseY < f_93390_ || mouseY > f_93391_) return null;
        int index = (int) Math.floor((mouseY - f_93390_ - 4 + scrollAmount) / f_93387_);
        return index >= 0 && index < children.size() ? children.get(index) : null;
    }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        return mouseY >= f_93390_ && mouseY <= f_93391_ && mouseX >= f_93393_ && mouseX <= f_93392_;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        E entry = m_93412_(mouseX, mouseY);
        if (entry == null) return false;
        m_6987_(entry);
        entry.m_6375_(mouseX, mouseY, button);
        return true;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        m_93410_(scrollAmount - delta * f_93387_ / 2.0);
        return true;
    }

    /**
     * Only the visible rows are asked to render here, whereas the real list also draws its
     * background and scrollbar.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int left = m_5747_();
        int width = m_5759_();
        int height = f_93387_ - 4;
        E hovered = m_5953_(mouseX, mouseY) ? m_93412_(mouseX, mouseY) : null;
        for (int i = 0; i < children.size(); i++) {
            int top = m_7610_(i);
            if (top + height >= f_93390_ && top <= f_93391_) {
                E e = children.get(i);
                e.m_6311_(graphics, i, top, left, width, height, mouseX, mouseY, e == hovered, partialTick);
            }
        }
    }

    @Override
    public void m_93692_(boolean focused) { this.focused = focused; }

    @Override
    public boolean m_93696_() { return focused; }

    public abstract static class Entry<E extends AbstractSelectionList.Entry<E>> implements GuiEventListener {
        protected AbstractSelectionList<E> f_93521_;

        public abstract void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY,
                                     boolean hovering, float partialTick);

        @Override
        public boolean m_5953_(double mouseX, double mouseY) {
            return f_93521_ != null && f_93521_.m_93412_(mouseX, mouseY) == this;
        }

        @Override
        public void m_93692_(boolean focused) {
        }

        @Override
        public boolean m_93696_() { return f_93521_ != null && f_93521_.m_93511_() == this; }
    }
}
