// Stand-in for Minecraft's AttributeMap.
package net.minecraft.world.entity.ai.attributes;

import com.google.common.collect.Multimap;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Set<AttributeInstance> dirtyAttributes = new HashSet<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }

    private void onAttributeModified(AttributeInstance inst) {
        if (inst.m_22099_().m_22086_()) dirtyAttributes.add(inst);
    }

    /** The syncable attributes changed since the server last sent them (it clears the set). */
    public Set<AttributeInstance> m_22145_() { return dirtyAttributes; }

    public AttributeInstance m_22146_(Attribute a) {
        if (a == null) return null;
        return attributes.computeIfAbsent(a, key -> supplier.m_22250_(this::onAttributeModified, key));
    }
    public AttributeInstance getInstance(Attribute a) { return m_22146_(a); }
    public boolean m_22171_(Attribute a) { return attributes.get(a) != null || supplier.m_22258_(a); }
    public boolean hasAttribute(Attribute a) { return m_22171_(a); }
    public boolean m_22154_(Attribute a, UUID id) {
        AttributeInstance inst = attributes.get(a);
        return inst != null ? inst.m_22111_(id) != null : supplier.m_22258_(a) && supplier.m_22250_(i -> {}, a).m_22111_(id) != null;
    }
    public boolean hasModifier(Attribute a, UUID id) { return m_22154_(a, id); }
    public double m_22181_(Attribute a) {
        AttributeInstance inst = attributes.get(a);
        return inst != null ? inst.m_22135_() : supplier.m_22245_(a);
    }
    public double getValue(Attribute a) { return m_22181_(a); }
    public double m_22185_(Attribute a) {
        AttributeInstance inst = attributes.get(a);
        return inst != null ? inst.m_22115_() : supplier.m_22253_(a);
    }
    public double getBaseValue(Attribute a) { return m_22185_(a); }

    public void m_22161_(Multimap<Attribute, AttributeModifier> mods) {
        mods.asMap().forEach((a, list) -> {
            AttributeInstance inst = attributes.get(a);
            if (inst != null) list.forEach(inst::m_22130_);
        });
    }
    public void removeAttributeModifiers(Multimap<Attribute, AttributeModifier> mods) { m_22161_(mods); }
    public void m_22178_(Multimap<Attribute, AttributeModifier> mods) {
        mods.forEach((a, m) -> {
            AttributeInstance inst = m_22146_(a);
            if (inst != null) {
                inst.m_22130_(m);
                inst.m_22118_(m);
            }
        });
    }
    public void addTransientAttributeModifiers(Multimap<Attribute, AttributeModifier> mods) { m_22178_(mods); }
}
