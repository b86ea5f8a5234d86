// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): FloatTag, an NBT float.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private final float value;

    private FloatTag(float value) { this.value = value; }

    public static FloatTag valueOf(float value) { return new FloatTag(value); }

    @Override public byte getId() { return 5; }
    @Override public Number getAsNumber() { return value; }
    @Override public String toString() { return value + "f"; }
}
