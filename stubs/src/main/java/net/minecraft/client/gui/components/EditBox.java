// Stand-in for Minecraft's EditBox (single-line text field: typing, backspace, delete, cursor keys).
package net.minecraft.client.gui.components;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private boolean editable = true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void m_94144_(String text) {
        this.value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        this.cursorPos = this.value.length();
    }

    public String m_94155_() { return value; }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) m_94144_(value);
    }

    public void m_94164_(String text) {
        if (!editable) return;
        String next = value.substring(0, cursorPos) + text + value.substring(cursorPos);
        if (next.length() > maxLength) return;
        value = next;
        cursorPos += text.length();
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        // Accepts the section sign too, which Minecraft's EditBox rejects along with control
        // characters and DEL.
        if (!m_93696_() || !editable || c < ' ' || c == 127) return false;
        m_94164_(String.valueOf(c));
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!m_93696_()) return false;
        // No Ctrl shortcuts or selection: Minecraft's EditBox also handles select-all, copy, cut,
        // paste and word deletion, and Shift extends a selection.
        switch (keyCode) {
            case GLFW.GLFW_KEY_BACKSPACE -> {
                if (editable && cursorPos > 0) {
                    value = value.substring(0, cursorPos - 1) + value.substring(cursorPos);
                    cursorPos--;
                }
            }
            case GLFW.GLFW_KEY_DELETE -> {
                if (editable && cursorPos < value.length()) value = value.substring(0, cursorPos) + value.substring(cursorPos + 1);
            }
            case GLFW.GLFW_KEY_LEFT -> cursorPos = Math.max(0, cursorPos - 1);
            case GLFW.GLFW_KEY_RIGHT -> cursorPos = Math.min(value.length(), cursorPos + 1);
            case GLFW.GLFW_KEY_HOME -> cursorPos = 0;
            case GLFW.GLFW_KEY_END -> cursorPos = value.length();
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        m_93692_(true);
        cursorPos = Math.max(0, Math.min(value.length(), (int) (mouseX - m_252754_() - 4) / Font.ADVANCE));
    }
}
