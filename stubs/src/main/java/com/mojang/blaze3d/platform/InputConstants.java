// Stand-in for Blaze3D's InputConstants.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class InputConstants {
    public static final int KEY_0 = GLFW.GLFW_KEY_0;
    public static final int KEY_1 = GLFW.GLFW_KEY_1;
    public static final int KEY_LSHIFT = GLFW.GLFW_KEY_LEFT_SHIFT;
    public static final int KEY_LCONTROL = GLFW.GLFW_KEY_LEFT_CONTROL;
    public static final int KEY_LALT = GLFW.GLFW_KEY_LEFT_ALT;
    public static final int KEY_ESCAPE = GLFW.GLFW_KEY_ESCAPE;
    public static final int KEY_RETURN = GLFW.GLFW_KEY_ENTER;
    public static final int KEY_TAB = GLFW.GLFW_KEY_TAB;
    public static final int KEY_SPACE = GLFW.GLFW_KEY_SPACE;
    public static final int MOUSE_BUTTON_LEFT = GLFW.GLFW_MOUSE_BUTTON_LEFT;
    public static final int MOUSE_BUTTON_RIGHT = GLFW.GLFW_MOUSE_BUTTON_RIGHT;
    public static final int MOUSE_BUTTON_MIDDLE = GLFW.GLFW_MOUSE_BUTTON_MIDDLE;
    public static final Key f_84822_ = Type.KEYSYM.m_84895_(-1);
    public static final Key UNKNOWN = f_84822_;

    public static Key m_84827_(int keyCode, int scanCode) {
        return keyCode == -1 ? Type.SCANCODE.m_84895_(scanCode) : Type.KEYSYM.m_84895_(keyCode);
    }

    public static Key getKey(int keyCode, int scanCode) { return m_84827_(keyCode, scanCode); }

    public static Key m_84851_(String name) {
        Key key = Key.NAME_MAP.get(name);
        if (key != null) return key;
        for (Type type : Type.values()) {
            if (name.startsWith(type.prefix)) {
                String rest = name.substring(type.prefix.length() + 1);
                int value = type == Type.MOUSE ? mouseButton(rest) : -1;
                return type.m_84895_(value);
            }
        }
        return f_84822_;
    }

    public static Key getKey(String name) { return m_84851_(name); }

    private static int mouseButton(String name) {
        return switch (name) {
            case "left" -> 0;
            case "right" -> 1;
            case "middle" -> 2;
            default -> {
                try {
                    yield Integer.parseInt(name) - 1;
                } catch (NumberFormatException e) {
                    yield -1;
                }
            }
        };
    }

    public static boolean m_84830_(long window, int key) {
        return false;
    }

    public static boolean isKeyDown(long window, int key) { return m_84830_(window, key); }

    public enum Type {
        KEYSYM("key.keyboard"),
        SCANCODE("scancode"),
        MOUSE("key.mouse");

        private final Map<Integer, Key> map = new HashMap<>();
        final String prefix;

        Type(String prefix) {
            this.prefix = prefix;
        }

        public Key m_84895_(int value) {
            return map.computeIfAbsent(value, v -> {
                String name = switch (this) {
                    case KEYSYM -> v == -1 ? prefix + ".unknown" : prefix + "." + keyName(v);
                    case SCANCODE -> prefix + "." + v;
                    case MOUSE -> prefix + "." + switch (v) {
                        case 0 -> "left";
                        case 1 -> "right";
                        case 2 -> "middle";
                        default -> String.valueOf(v + 1);
                    };
                };
                Key key = new Key(name, this, v);
                Key.NAME_MAP.put(name, key);
                return key;
            });
        }

        public Key getOrCreate(int value) { return m_84895_(value); }

        private static String keyName(int code) {
            if (code >= GLFW.GLFW_KEY_A && code <= GLFW.GLFW_KEY_Z) return String.valueOf((char) ('a' + code - GLFW.GLFW_KEY_A));
            if (code >= GLFW.GLFW_KEY_0 && code <= GLFW.GLFW_KEY_9) return String.valueOf((char) ('0' + code - GLFW.GLFW_KEY_0));
            return String.valueOf(code);
        }
    }

    public static final class Key {
        static final Map<String, Key> NAME_MAP = new HashMap<>();
        private final String name;
        private final Type type;
        private final int value;

        Key(String name, Type type, int value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        public Type m_84868_() { return type; }

        public Type getType() { return m_84868_(); }

        public int m_84873_() { return value; }

        public int getValue() { return m_84873_(); }

        public String m_84874_() { return name; }

        public String getName() { return m_84874_(); }

        public Component m_84875_() { return Component.m_237115_(name); }

        public Component getDisplayName() { return m_84875_(); }

        @Override
        public boolean equals(Object o) {
            return o instanceof Key other && other.type == type && other.value == value;
        }

        @Override
        public int hashCode() {
            return type.hashCode() * 31 + value;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
