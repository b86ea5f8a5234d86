// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): FriendlyByteBuf, a plain growable byte buffer with a reader and a writer index (no netty).
package net.minecraft.network;

import java.util.Arrays;
import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int readerIndex, writerIndex;

    public FriendlyByteBuf() {}

    private void ensure(int n) {
        if (writerIndex + n > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + n));
    }

    private void need(int n) {
        if (readerIndex + n > writerIndex)
            throw new IndexOutOfBoundsException("Reading " + n + " bytes at " + readerIndex + ", only " + writerIndex + " written");
    }

    public FriendlyByteBuf writeByte(int b) { ensure(1); data[writerIndex++] = (byte) b; return this; }
    public byte readByte() { need(1); return data[readerIndex++]; }

    public FriendlyByteBuf writeInt(int v) {
        for (int i = 3; i >= 0; i--) writeByte(v >>> (i * 8));
        return this;
    }

    public int readInt() {
        int v = 0;
        for (int i = 0; i < 4; i++) v = v << 8 | (readByte() & 0xFF);
        return v;
    }

    public FriendlyByteBuf writeFloat(float v) { return writeInt(Float.floatToIntBits(v)); }
    public float readFloat() { return Float.intBitsToFloat(readInt()); }

    /**
     * Writes three ints (12 bytes); the game packs the position into one long (8 bytes), so byte
     * counts differ.
     */
    public FriendlyByteBuf m_130064_(BlockPos pos) {
        writeInt(pos.m_123341_());
        writeInt(pos.m_123342_());
        return writeInt(pos.m_123343_());
    }

    public BlockPos m_130135_() { return new BlockPos(readInt(), readInt(), readInt()); }
}
