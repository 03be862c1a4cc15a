// Stand-in for Minecraft's EnumProperty.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    protected EnumProperty(String name, Class<T> clazz, Collection<T> values) {
        super(name, clazz);
        this.values = List.copyOf(values);
    }

    public Collection<T> m_6908_() { return values; }

    /**
     * Uses the lowercased constant name, where Minecraft uses the value's serialized name.
     */
    public String m_6940_(T value) { return value.name().toLowerCase(Locale.ROOT); }

    public Optional<T> m_6215_(String name) {
        for (T v : values) if (m_6940_(v).equals(name)) return Optional.of(v);
        return Optional.empty();
    }
}
