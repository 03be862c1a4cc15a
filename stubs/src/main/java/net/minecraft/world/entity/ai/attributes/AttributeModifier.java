// Stand-in for Minecraft's AttributeModifier.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;
import java.util.function.Supplier;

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
    public UUID getId() { return m_22209_(); }
    public String m_22214_() { return nameGetter.get(); }
    public String getName() { return m_22214_(); }
    public Operation m_22217_() { return operation; }
    public double m_22218_() { return amount; }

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
