// Stand-in for Blaze3D's InputConstants.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

import org.lwjgl.glfw.GLFW;

public class InputConstants {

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
                    // Only letters and digits get Minecraft's names here, and any other key is
                    // named by its code, where Minecraft names each GLFW key from its constant, as
                    // key.keyboard.space.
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

        public int m_84873_() { return value; }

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
