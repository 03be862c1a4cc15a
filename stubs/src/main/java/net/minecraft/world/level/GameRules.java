// Stand-in for Minecraft's GameRules.
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.server.MinecraftServer;

public class GameRules {
    /**
     * Rules keep registration order here; Minecraft sorts its rule types by id.
     */
    private static final Map<Key<?>, Type<?>> GAME_RULE_TYPES = new LinkedHashMap<>();

    public static final Key<BooleanValue> f_46140_ = m_46189_("doDaylightCycle", Category.UPDATES, BooleanValue.m_46250_(true));
    public static final Key<BooleanValue> f_46133_ = m_46189_("keepInventory", Category.PLAYER, BooleanValue.m_46250_(false));
    public static final Key<IntegerValue> f_46143_ = m_46189_("randomTickSpeed", Category.UPDATES, IntegerValue.m_46312_(3));

    private final Map<Key<?>, Value<?>> rules = new LinkedHashMap<>();

    public GameRules() {
        GAME_RULE_TYPES.forEach((key, type) -> rules.put(key, type.m_46352_()));
    }

    public static synchronized <T extends Value<T>> Key<T> m_46189_(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name, category);
        if (GAME_RULE_TYPES.containsKey(key)) throw new IllegalStateException("Duplicate game rule registration for " + name);
        GAME_RULE_TYPES.put(key, type);
        return key;
    }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) {
        // Minecraft just reads its map; here a rule registered after this object was built gets
        // its default created, and an unknown key throws.
        Value<?> value = rules.get(key);
        if (value == null) {
            Type<?> type = GAME_RULE_TYPES.get(key);
            if (type == null) throw new IllegalArgumentException("Unknown game rule " + key);
            value = type.m_46352_();
            rules.put(key, value);
        }
        return (T) value;
    }

    /** Every registered rule with its type, in registration order (GameRuleCommand builds its literals from them). */
    public static void m_46164_(java.util.function.BiConsumer<Key<?>, Type<?>> visitor) { GAME_RULE_TYPES.forEach(visitor); }

    public boolean m_46207_(Key<BooleanValue> key) { return m_46170_(key).m_46223_(); }

    public int m_46215_(Key<IntegerValue> key) { return m_46170_(key).m_46288_(); }

    public enum Category { PLAYER, MOBS, SPAWNING, DROPS, UPDATES, CHAT, MISC }

    public static final class Key<T extends Value<T>> {
        private final String id;

        /**
         * The category is dropped here; Minecraft's key keeps it.
         */
        public Key(String id, Category category) {
            this.id = id;
        }

        public String m_46328_() { return id; }

        @Override
        public boolean equals(Object o) { return o instanceof Key<?> k && k.id.equals(id); }

        @Override
        public int hashCode() { return id.hashCode(); }

        @Override
        public String toString() { return id; }
    }

    public static class Type<T extends Value<T>> {
        private final java.util.function.Supplier<com.mojang.brigadier.arguments.ArgumentType<?>> argument;
        private final Function<Type<T>, T> constructor;

        public Type(java.util.function.Supplier<com.mojang.brigadier.arguments.ArgumentType<?>> argument, Function<Type<T>, T> constructor) {
            this.argument = argument;
            this.constructor = constructor;
        }

        public com.mojang.brigadier.builder.RequiredArgumentBuilder<net.minecraft.commands.CommandSourceStack, ?> m_46358_(String name) {
            return net.minecraft.commands.Commands.m_82129_(name, argument.get());
        }

        public T m_46352_() { return constructor.apply(this); }
    }

    public abstract static class Value<T extends Value<T>> {
        protected Value(Type<T> type) { }

        public abstract String m_5831_();

        /** Sets the value from a command's argument of that name. */
        public void m_46370_(com.mojang.brigadier.context.CommandContext<net.minecraft.commands.CommandSourceStack> context, String name) {
            // Minecraft then runs the rule's change callback with the server; no callbacks exist
            // here.
            m_7377_(context, name);
        }

        protected abstract void m_7377_(com.mojang.brigadier.context.CommandContext<net.minecraft.commands.CommandSourceStack> context, String name);

        public abstract int m_6855_();

        @Override
        public String toString() { return m_5831_(); }
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        public BooleanValue(Type<BooleanValue> type, boolean value) {
            super(type);
            this.value = value;
        }

        public static Type<BooleanValue> m_46250_(boolean defaultValue) {
            return new Type<>(com.mojang.brigadier.arguments.BoolArgumentType::bool, type -> new BooleanValue(type, defaultValue));
        }

        public boolean m_46223_() { return value; }
        /**
         * The server is ignored; Minecraft also runs the rule's change callback.
         */
        public void m_46246_(boolean value, MinecraftServer server) { this.value = value; }
        public String m_5831_() { return Boolean.toString(value); }
        @Override
        protected void m_7377_(com.mojang.brigadier.context.CommandContext<net.minecraft.commands.CommandSourceStack> context, String name) {
            value = com.mojang.brigadier.arguments.BoolArgumentType.getBool(context, name);
        }
        public int m_6855_() { return value ? 1 : 0; }
    }

    public static class IntegerValue extends Value<IntegerValue> {
        private int value;

        public IntegerValue(Type<IntegerValue> type, int value) {
            super(type);
            this.value = value;
        }

        public static Type<IntegerValue> m_46312_(int defaultValue) {
            return new Type<>(com.mojang.brigadier.arguments.IntegerArgumentType::integer, type -> new IntegerValue(type, defaultValue));
        }

        public int m_46288_() { return value; }
        /**
         * The server is ignored; Minecraft also runs the rule's change callback.
         */
        public void m_151489_(int value, MinecraftServer server) { this.value = value; }
        public String m_5831_() { return Integer.toString(value); }
        @Override
        protected void m_7377_(com.mojang.brigadier.context.CommandContext<net.minecraft.commands.CommandSourceStack> context, String name) {
            value = com.mojang.brigadier.arguments.IntegerArgumentType.getInteger(context, name);
        }
        public int m_6855_() { return value; }
    }
}
