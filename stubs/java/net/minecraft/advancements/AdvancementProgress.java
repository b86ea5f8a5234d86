// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a player's progress on one advancement.
package net.minecraft.advancements;

public class AdvancementProgress {
    private boolean done;

    /** isDone */
    public boolean m_8193_() {
        return done;
    }

    /** Plain: marks it done. */
    public void setDone() {
        done = true;
    }
}
