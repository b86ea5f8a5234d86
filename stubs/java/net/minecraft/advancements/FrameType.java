// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): the frame of an advancement: task, challenge or goal.
package net.minecraft.advancements;

public enum FrameType {
    TASK,
    CHALLENGE,
    GOAL
}
