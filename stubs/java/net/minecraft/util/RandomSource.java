// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): RandomSource, a source of random numbers (java.util.Random underneath).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** The one abstract method; the others derive from it unless overridden (handy for a fixed test source). */
    long nextLong();

    default int nextInt() { return (int) (nextLong() >>> 32); }

    /** A number in [0, bound). */
    default int m_188503_(int bound) {
        if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
        return (int) Math.floorMod(nextLong(), (long) bound);
    }

    /** A number in [0, 1). */
    default double m_188500_() { return (nextLong() >>> 11) * 0x1.0p-53; }

    /** A number in [0, 1). */
    default float m_188501_() { return (nextLong() >>> 40) * 0x1.0p-24f; }

    default boolean nextBoolean() { return (nextLong() & 1) != 0; }

    static RandomSource m_216327_() { return new Source(new Random()); }

    static RandomSource create() { return m_216327_(); }

    static RandomSource create(long seed) { return new Source(new Random(seed)); }

    /** The plain implementation over java.util.Random. */
    final class Source implements RandomSource {
        private final Random random;

        Source(Random random) { this.random = random; }

        @Override public long nextLong() { return random.nextLong(); }
        @Override public int nextInt() { return random.nextInt(); }
        @Override public int m_188503_(int bound) { return random.nextInt(bound); }
        @Override public double m_188500_() { return random.nextDouble(); }
        @Override public float m_188501_() { return random.nextFloat(); }
        @Override public boolean nextBoolean() { return random.nextBoolean(); }
    }
}
