// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): AttributeModifier, an amount added to an attribute by one operation (equal when the ids are).
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

/**
 * Unlike vanilla, this stub has no numeric ids for operations and cannot save a modifier to NBT or
 * load one from it.
 */
public class AttributeModifier {
    public enum Operation { ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL }

    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public AttributeModifier(String name, double amount, Operation operation) {
        this(UUID.randomUUID(), name, amount, operation);
    }

    public UUID getId() { return id; }
    public String getName() { return name; }
    public double m_22218_() { return amount; }
    public Operation getOperation() { return operation; }

    @Override public boolean equals(Object o) { return o instanceof AttributeModifier m && m.id.equals(id); }
    @Override public int hashCode() { return id.hashCode(); }

    @Override public String toString() {
        return "AttributeModifier{" + name + ", " + amount + ", " + operation + ", id=" + id + "}";
    }
}
