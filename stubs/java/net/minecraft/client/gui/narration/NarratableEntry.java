// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): marks a widget the narrator could read (no narration here).
package net.minecraft.client.gui.narration;

/**
 * This is empty here, unlike the game's interface, which has narration methods.
 */
public interface NarratableEntry {
}
