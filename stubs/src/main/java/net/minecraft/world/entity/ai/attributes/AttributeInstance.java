// Stand-in for Minecraft's AttributeInstance.
package net.minecraft.world.entity.ai.attributes;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraftforge.registries.ForgeRegistries;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<AttributeModifier.Operation, Set<AttributeModifier>> byOperation = new EnumMap<>(AttributeModifier.Operation.class);
    private final Map<UUID, AttributeModifier> byId = new HashMap<>();
    private final Set<AttributeModifier> permanent = new HashSet<>();
    private final Consumer<AttributeInstance> onDirty;
    private double baseValue;
    private boolean dirty = true;
    private double cachedValue;

    public AttributeInstance(Attribute attribute, Consumer<AttributeInstance> onDirty) {
        this.attribute = attribute;
        this.onDirty = onDirty;
        this.baseValue = attribute.m_22082_();
    }

    public Attribute m_22099_() { return attribute; }
    public void m_22100_(double value) {
        if (value != baseValue) { baseValue = value; setDirty(); }
    }

    public Set<AttributeModifier> m_22116_(AttributeModifier.Operation op) { return byOperation.computeIfAbsent(op, o -> new LinkedHashSet<>()); }
    public AttributeModifier m_22111_(UUID id) { return byId.get(id); }

    private void addModifier(AttributeModifier m) {
        if (byId.putIfAbsent(m.m_22209_(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        m_22116_(m.m_22217_()).add(m);
        setDirty();
    }
    public void m_22118_(AttributeModifier m) { addModifier(m); }
    public void m_22125_(AttributeModifier m) { addModifier(m); permanent.add(m); }
    public void m_22130_(AttributeModifier m) {
        m_22116_(m.m_22217_()).remove(m);
        byId.remove(m.m_22209_());
        permanent.remove(m);
        setDirty();
    }
    public void m_22120_(UUID id) {
        AttributeModifier m = m_22111_(id);
        if (m != null) m_22130_(m);
    }

    protected void setDirty() {
        dirty = true;
        if (onDirty != null) onDirty.accept(this);
    }

    public double m_22135_() {
        if (dirty) { cachedValue = calculateValue(); dirty = false; }
        return cachedValue;
    }

    private double calculateValue() {
        double base = baseValue;
        for (AttributeModifier m : m_22116_(AttributeModifier.Operation.ADDITION)) base += m.m_22218_();
        double total = base;
        for (AttributeModifier m : m_22116_(AttributeModifier.Operation.MULTIPLY_BASE)) total += base * m.m_22218_();
        for (AttributeModifier m : m_22116_(AttributeModifier.Operation.MULTIPLY_TOTAL)) total *= 1.0 + m.m_22218_();
        return attribute.m_6740_(total);
    }

    public void m_22102_(AttributeInstance other) {
        this.baseValue = other.baseValue;
        byId.clear(); byOperation.clear(); permanent.clear();
        for (AttributeModifier m : other.byId.values()) addModifier(m);
        permanent.addAll(other.permanent);
        setDirty();
    }

    /** Saves the base value and the permanent modifiers, under the attribute's registry name. */
    public CompoundTag m_22136_() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", String.valueOf(ForgeRegistries.ATTRIBUTES.getKey(attribute)));
        tag.m_128347_("Base", baseValue);
        if (!permanent.isEmpty()) {
            ListTag modifiers = new ListTag();
            for (AttributeModifier m : permanent) modifiers.add(m.m_22219_());
            tag.m_128365_("Modifiers", modifiers);
        }
        return tag;
    }
    public void m_22113_(CompoundTag tag) {
        baseValue = tag.m_128459_("Base");
        for (Tag saved : tag.m_128437_("Modifiers", 10)) {
            AttributeModifier m = AttributeModifier.m_22212_((CompoundTag) saved);
            byId.put(m.m_22209_(), m);
            m_22116_(m.m_22217_()).add(m);
            permanent.add(m);
        }
        setDirty();
    }
}
