// Stand-in for Minecraft's KeyMapping (with Forge's extra constructor and getKey()).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;

public class KeyMapping implements Comparable<KeyMapping> {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private final String name;
    private final String category;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = type.m_84895_(keyCode);
        this.category = category;
        ALL.put(name, this);
    }

    /**
     * The context and modifier are dropped in this stub, so they never limit presses, clicks or
     * m_90857_; Forge keeps them and checks them.
     */
    public KeyMapping(String name, IKeyConflictContext context, KeyModifier modifier, InputConstants.Type type, int keyCode, String category) {
        this(name, type, keyCode, category);
    }

    /** Presses (true) or releases (false) every mapping bound to this key. */
    public static void m_90837_(InputConstants.Key key, boolean down) {
        for (KeyMapping m : bound(key)) m.m_7249_(down);
    }

    /** Counts one click on every mapping bound to this key. */
    public static void m_90835_(InputConstants.Key key) {
        for (KeyMapping m : bound(key)) ++m.clickCount;
    }

    public static List<KeyMapping> bound(InputConstants.Key key) {
        List<KeyMapping> out = new ArrayList<>();
        for (KeyMapping m : ALL.values()) {
            if (m.key != null && key != null && m.key.m_84868_() == key.m_84868_() && m.key.m_84873_() == key.m_84873_()) out.add(m);
        }
        return out;
    }

    public boolean m_90857_() { return isDown; }

    public void m_7249_(boolean down) { this.isDown = down; }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        --clickCount;
        return true;
    }

    public InputConstants.Key getKey() { return key; }

    /**
     * This sorts by the raw category and name strings, unlike Minecraft, which uses its own
     * category order and compares names by their translated text.
     */
    @Override
    public int compareTo(KeyMapping other) {
        int c = category.compareTo(other.category);
        return c != 0 ? c : name.compareTo(other.name);
    }
}
