// Stand-in for Minecraft's AttributeSupplier.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public class AttributeSupplier {
    private final Map<Attribute, AttributeInstance> instances;

    /**
     * Map.copyOf gives no fixed iteration order, so the builder's insertion order is lost;
     * Minecraft's ImmutableMap copy keeps that order.
     */
    public AttributeSupplier(Map<Attribute, AttributeInstance> instances) { this.instances = Map.copyOf(instances); }

    public static Builder m_22244_() { return new Builder(); }

    private AttributeInstance template(Attribute a) {
        AttributeInstance t = instances.get(a);
        if (t == null) throw new IllegalArgumentException("Can't find attribute " + a);
        return t;
    }
    public double m_22245_(Attribute a) { return template(a).m_22135_(); }
    public AttributeInstance m_22250_(Consumer<AttributeInstance> onDirty, Attribute a) {
        AttributeInstance t = instances.get(a);
        if (t == null) return null;
        AttributeInstance inst = new AttributeInstance(a, onDirty);
        inst.m_22102_(t);
        return inst;
    }

    public static class Builder {
        private final Map<Attribute, AttributeInstance> builder = new LinkedHashMap<>();
        private boolean instanceFrozen;

        public Builder() {}
        public Builder(AttributeSupplier base) { builder.putAll(base.instances); }

        private AttributeInstance create(Attribute a) {
            AttributeInstance inst = new AttributeInstance(a, i -> {
                if (instanceFrozen) throw new UnsupportedOperationException("Tried to change value for default attribute instance: " + a);
            });
            builder.put(a, inst);
            return inst;
        }
        public Builder m_22266_(Attribute a) { create(a); return this; }
        public Builder m_22268_(Attribute a, double value) { create(a).m_22100_(value); return this; }
        public AttributeSupplier m_22265_() { instanceFrozen = true; return new AttributeSupplier(builder); }
    }
}
