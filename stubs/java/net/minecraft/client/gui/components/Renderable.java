// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): something a screen draws each frame.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

public interface Renderable {
    /** render */
    void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick);
}
