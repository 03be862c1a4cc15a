// Stand-in for Forge's ForgeConfigSpec.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraftforge.fml.config.IConfigSpec;

/** A config spec; its file is a flat TOML file of dotted keys ("a.b = value"), comments above each key. */
public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    private final List<ConfigValue<?>> values;
    private Path file;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        for (ConfigValue<?> v : values) v.spec = this;
    }

    /**
     * Takes a file path and parses the file itself, where Forge's acceptConfig is handed a config
     * already read by NightConfig.
     */
    @Override
    public synchronized void acceptConfig(Path path) {
        this.file = path;
        Map<String, String> raw = new HashMap<>();
        if (Files.exists(path)) {
            try {
                String section = "";
                // Reads only [section] headers and single-line key = value pairs, so TOML arrays,
                // inline tables and multi-line strings, which Forge parses, come through as raw
                // text or are skipped here.
                for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                    String t = line.trim();
                    if (t.isEmpty() || t.startsWith("#")) continue;
                    if (t.startsWith("[") && t.endsWith("]")) {
                        section = t.substring(1, t.length() - 1).trim();
                        section = section.isEmpty() ? "" : section + ".";
                        continue;
                    }
                    int eq = t.indexOf('=');
                    if (eq < 0) continue;
                    raw.put(section + unquote(t.substring(0, eq).trim()), t.substring(eq + 1).trim());
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        for (ConfigValue<?> v : values) {
            String text = raw.get(v.key());
            v.load(text == null ? null : unquote(stripComment(text)));
        }
        save();
    }

    /**
     * Writes every value as a flat dotted key at top level, where Forge writes nested TOML tables.
     */
    public synchronized void save() {
        if (file == null) return;
        StringBuilder out = new StringBuilder();
        for (ConfigValue<?> v : values) {
            for (String c : v.comment) out.append("# ").append(c).append('\n');
            Object val = v.get();
            String text = val instanceof Boolean || val instanceof Number ? String.valueOf(val) : quote(String.valueOf(val instanceof Enum<?> e ? e.name() : val));
            out.append(v.key()).append(" = ").append(text).append("\n\n");
        }
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, out.toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String stripComment(String text) {
        if (text.startsWith("\"")) {
            int end = text.indexOf('"', 1);
            return end > 0 ? text.substring(0, end + 1) : text;
        }
        int hash = text.indexOf('#');
        return hash >= 0 ? text.substring(0, hash).trim() : text;
    }

    private static String unquote(String text) {
        if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            return text.substring(1, text.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
        }
        return text;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> path = new ArrayList<>();
        List<String> comment = new ArrayList<>();

        public Builder comment(String... lines) {
            comment.addAll(Arrays.asList(lines));
            return this;
        }

        /**
         * Ignores the key, where Forge stores it on the next defined value.
         */
        public Builder translation(String key) {
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = comment;
            comment = new ArrayList<>();
            values.add(value);
            return value;
        }

        private List<String> fullPath(String name) {
            List<String> full = new ArrayList<>(path);
            full.addAll(Arrays.asList(name.split("\\.")));
            return full;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(fullPath(name), defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(fullPath(name), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(fullPath(name), defaultValue, min, max));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String name, E defaultValue) {
            return add(new EnumValue<>(fullPath(name), defaultValue));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(new ArrayList<>(values));
        }
    }

    public static class ConfigValue<T> implements java.util.function.Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private T value;
        ForgeConfigSpec spec;
        List<String> comment = new ArrayList<>();

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> validator) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.value = defaultValue;
        }

        @Override
        public T get() {
            return value;
        }

        public void set(T newValue) {
            value = newValue;
        }

        String key() {
            return String.join(".", path);
        }

        /** Parses what the file holds; missing or unreadable text falls back to the default, a value the validator refuses is corrected. */
        void load(String text) {
            Object parsed = text == null ? null : parse(text);
            value = parsed == null ? defaultValue : validator.test(parsed) ? cast(parsed) : cast(correct(parsed));
        }

        /** What a value out of its range becomes: the default here; a ranged number, its nearest bound. */
        Object correct(Object parsed) {
            return defaultValue;
        }

        @SuppressWarnings("unchecked")
        private T cast(Object o) {
            return (T) o;
        }

        Object parse(String text) {
            if (defaultValue instanceof String) return text;
            if (defaultValue instanceof Boolean) return text.equalsIgnoreCase("true") ? Boolean.TRUE : text.equalsIgnoreCase("false") ? Boolean.FALSE : null;
            try {
                if (defaultValue instanceof Integer) return Integer.parseInt(text);
                if (defaultValue instanceof Double) return Double.parseDouble(text);
            } catch (NumberFormatException e) {
                return null;
            }
            return text;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, v -> v instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, v -> v instanceof Integer i && i >= min && i <= max);
            this.min = min;
            this.max = max;
        }

        @Override
        Object correct(Object parsed) {
            return Math.max(min, Math.min(max, (Integer) parsed));
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;

        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue, v -> v instanceof Double d && d >= min && d <= max);
            this.min = min;
            this.max = max;
        }

        @Override
        Object correct(Object parsed) {
            return Math.max(min, Math.min(max, (Double) parsed));
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private final Class<T> enumClass;

        EnumValue(List<String> path, T defaultValue) {
            super(path, defaultValue, v -> v != null && defaultValue.getDeclaringClass().isInstance(v));
            this.enumClass = defaultValue.getDeclaringClass();
        }

        @Override
        Object parse(String text) {
            for (T constant : enumClass.getEnumConstants()) {
                if (constant.name().equalsIgnoreCase(text)) return constant;
            }
            return null;
        }
    }
}
