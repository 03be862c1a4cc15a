// Stand-in for Minecraft's StateHolder.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
    protected final O f_61112_;
    private final Map<Property<?>, Comparable<?>> values;
    private Map<Property<?>, Map<Comparable<?>, S>> neighbours = Collections.emptyMap();

    protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
        this.f_61112_ = owner;
        this.values = Collections.unmodifiableMap(values);
    }

    public Collection<Property<?>> m_61147_() { return values.keySet(); }

    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + f_61112_);
        return property.m_61709_().cast(v);
    }

    public <T extends Comparable<T>, V extends T> S m_61124_(Property<T> property, V value) {
        Map<Comparable<?>, S> row = neighbours.get(property);
        if (row == null) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + f_61112_);
        S state = row.get(value);
        if (state == null) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + f_61112_);
        return state;
    }

    /** Links this state to every state that differs from it in exactly one property. */
    void populateNeighbours(Collection<S> all) {
        Map<Property<?>, Map<Comparable<?>, S>> table = new HashMap<>();
        for (S other : all) {
            Map<Property<?>, Comparable<?>> ov = ((StateHolder<?, ?>) other).values;
            Property<?> differing = null;
            int diffs = 0;
            for (Map.Entry<Property<?>, Comparable<?>> e : values.entrySet()) {
                if (!e.getValue().equals(ov.get(e.getKey()))) {
                    differing = e.getKey();
                    diffs++;
                }
            }
            if (diffs == 0) {
                for (Property<?> p : values.keySet()) table.computeIfAbsent(p, k -> new HashMap<>()).put(values.get(p), other);
            } else if (diffs == 1) {
                table.computeIfAbsent(differing, k -> new HashMap<>()).put(ov.get(differing), other);
            }
        }
        this.neighbours = table;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(String.valueOf(f_61112_));
        if (!values.isEmpty()) {
            sb.append('[');
            boolean first = true;
            for (Map.Entry<Property<?>, Comparable<?>> e : values.entrySet()) {
                if (!first) sb.append(',');
                first = false;
                sb.append(e.getKey().m_61708_()).append('=').append(e.getValue());
            }
            sb.append(']');
        }
        return sb.toString();
    }
}
