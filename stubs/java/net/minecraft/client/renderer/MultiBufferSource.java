// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): where render calls would put their vertices (nothing is drawn).
package net.minecraft.client.renderer;

/**
 * There is no getBuffer here, unlike the game's interface.
 */
public interface MultiBufferSource {
    /** Plain: a buffer source that takes nothing. */
    static MultiBufferSource empty() {
        return new MultiBufferSource() {};
    }
}
