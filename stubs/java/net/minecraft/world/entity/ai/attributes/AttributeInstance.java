// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): AttributeInstance, one entity's base value and modifiers of an attribute.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import javax.annotation.Nullable;

/**
 * Holds one entity's base value and modifiers for an attribute. Vanilla caches getValue and
 * reports each change through an on-dirty callback; this stub recomputes the value on every call
 * and reports no changes.
 */
public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.getDefaultValue();
    }

    public Attribute getAttribute() { return attribute; }

    public double m_22115_() { return baseValue; }

    public void m_22100_(double value) { baseValue = value; }

    @Nullable public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }

    public Set<AttributeModifier> getModifiers() { return Collections.unmodifiableSet(Set.copyOf(modifiers.values())); }

    public Set<AttributeModifier> getModifiers(AttributeModifier.Operation op) {
        return modifiers.values().stream().filter(m -> m.getOperation() == op).collect(Collectors.toUnmodifiableSet());
    }

    /** Adds a modifier that is not saved; one with the same id must not be present. */
    public void m_22118_(AttributeModifier m) {
        if (modifiers.putIfAbsent(m.getId(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }

    public void m_22120_(UUID id) {
        modifiers.remove(id);
    }

    public void m_22130_(AttributeModifier m) { m_22120_(m.getId()); }

    /** (base + additions), plus that sum times each MULTIPLY_BASE, then times (1 + each MULTIPLY_TOTAL). */
    public double m_22135_() {
        double base = baseValue;
        for (AttributeModifier m : modifiers.values())
            if (m.getOperation() == AttributeModifier.Operation.ADDITION) base += m.m_22218_();
        double value = base;
        for (AttributeModifier m : modifiers.values())
            if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_BASE) value += base * m.m_22218_();
        for (AttributeModifier m : modifiers.values())
            if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_TOTAL) value *= 1.0 + m.m_22218_();
        return attribute.sanitizeValue(value);
    }
}
