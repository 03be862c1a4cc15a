// Stand-in for Minecraft's AttributeModifier.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;

public class AttributeModifier {
    private final UUID id;
    private final Supplier<String> nameGetter;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation op) { this(id, () -> name, amount, op); }
    public AttributeModifier(UUID id, Supplier<String> nameGetter, double amount, Operation op) {
        this.id = id; this.nameGetter = nameGetter; this.amount = amount; this.operation = op;
    }

    public UUID m_22209_() { return id; }
    public String m_22214_() { return nameGetter.get(); }
    public Operation m_22217_() { return operation; }
    public double m_22218_() { return amount; }

    public CompoundTag m_22219_() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", m_22214_());
        tag.m_128347_("Amount", amount);
        tag.m_128405_("Operation", operation.value);
        tag.m_128362_("UUID", id);
        return tag;
    }
    public static AttributeModifier m_22212_(CompoundTag tag) {
        // An operation number outside 0 to 2 throws here, whereas Minecraft catches the failure,
        // logs a warning and returns null.
        return new AttributeModifier(tag.m_128342_("UUID"), tag.m_128461_("Name"), tag.m_128459_("Amount"), Operation.values()[tag.m_128451_("Operation")]);
    }

    @Override
    public boolean equals(Object o) { return o instanceof AttributeModifier m && m.id.equals(id); }
    @Override
    public int hashCode() { return id.hashCode(); }
    @Override
    public String toString() { return "AttributeModifier{amount=" + amount + ", operation=" + operation + ", name='" + m_22214_() + "', id=" + id + "}"; }

    public enum Operation {
        ADDITION(0), MULTIPLY_BASE(1), MULTIPLY_TOTAL(2);

        private final int value;
        Operation(int value) { this.value = value; }
    }
}
