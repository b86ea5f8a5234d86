// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): NumericTag, base of the number tags.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract Number getAsNumber();

    public int getAsInt() { return getAsNumber().intValue(); }
    public double getAsDouble() { return getAsNumber().doubleValue(); }
    public byte getAsByte() { return getAsNumber().byteValue(); }

    @Override
    public Tag copy() { return this; } // immutable

    @Override
    public boolean equals(Object o) {
        // Boxed equals: NaN matches NaN and 0.0 differs from -0.0, unlike the game's ==.
        return o != null && o.getClass() == getClass() && ((NumericTag) o).getAsNumber().equals(getAsNumber());
    }

    @Override
    public int hashCode() { return getAsNumber().hashCode(); }

    @Override
    public String toString() { return getAsNumber().toString(); }
}
