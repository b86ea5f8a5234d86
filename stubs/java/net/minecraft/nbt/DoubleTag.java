// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): DoubleTag, an NBT double.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private final double value;

    private DoubleTag(double value) { this.value = value; }

    public static DoubleTag valueOf(double value) { return new DoubleTag(value); }

    @Override public byte getId() { return 6; }
    @Override public Number getAsNumber() { return value; }
    @Override public String toString() { return value + "d"; }
}
