// Stand-in for Minecraft's AttributeMap.
package net.minecraft.world.entity.ai.attributes;

import com.google.common.collect.Multimap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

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
    public double m_22181_(Attribute a) {
        AttributeInstance inst = attributes.get(a);
        return inst != null ? inst.m_22135_() : supplier.m_22245_(a);
    }

    /** Saves the attributes made so far; loading finds each by its registry name (one the entity lacks is skipped). */
    public ListTag m_22180_() {
        ListTag list = new ListTag();
        for (AttributeInstance inst : attributes.values()) list.add(inst.m_22136_());
        return list;
    }
    public void m_22168_(ListTag list) {
        for (Tag saved : list) {
            CompoundTag tag = (CompoundTag) saved;
            // A malformed name throws from the ResourceLocation constructor, whereas Minecraft
            // parses it with tryParse and skips such an entry with a warning.
            AttributeInstance inst = m_22146_(ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation(tag.m_128461_("Name"))));
            if (inst != null) inst.m_22113_(tag);
        }
    }

    public void m_22161_(Multimap<Attribute, AttributeModifier> mods) {
        mods.asMap().forEach((a, list) -> {
            AttributeInstance inst = attributes.get(a);
            if (inst != null) list.forEach(inst::m_22130_);
        });
    }
    public void m_22178_(Multimap<Attribute, AttributeModifier> mods) {
        mods.forEach((a, m) -> {
            AttributeInstance inst = m_22146_(a);
            if (inst != null) {
                inst.m_22130_(m);
                inst.m_22118_(m);
            }
        });
    }
}
