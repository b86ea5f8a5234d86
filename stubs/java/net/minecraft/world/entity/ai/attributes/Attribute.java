// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): Attribute, a named entity stat with a default value.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;

    public Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    public String m_22087_() { return descriptionId; }

    public double getDefaultValue() { return defaultValue; }

    /** Brings a value into the attribute's range (no limits here). */
    public double sanitizeValue(double value) { return value; }

    @Override public String toString() { return descriptionId; }
}
