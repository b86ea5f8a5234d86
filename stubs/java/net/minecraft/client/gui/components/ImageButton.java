// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a button drawn from a texture, with a second frame when hovered.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ImageButton extends Button {
    protected final ResourceLocation texture;
    protected final int xTexStart;
    protected final int yTexStart;
    protected final int yDiffTex;
    protected final int textureWidth;
    protected final int textureHeight;

    /**
     * xTexStart/yTexStart: the normal frame in the texture; yDiffTex: how far down the hovered
     * frame is; textureWidth/textureHeight: the texture file's size.
     */
    public ImageButton(int x, int y, int width, int height, int xTexStart, int yTexStart, int yDiffTex,
                       ResourceLocation texture, int textureWidth, int textureHeight,
                       Button.OnPress onPress, Component message) {
        super(x, y, width, height, message, onPress);
        this.texture = texture;
        this.xTexStart = xTexStart;
        this.yTexStart = yTexStart;
        this.yDiffTex = yDiffTex;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    /** renderWidget: blits the normal or hovered frame. */
    @Override
    public void m_87963_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        // Only hover picks the second frame here. The game also uses it when focused, and shifts
        // by twice yDiffTex when inactive.
        int v = yTexStart + (isHovered ? yDiffTex : 0);
        gfx.m_280163_(texture, m_252754_(), m_252907_(), xTexStart, v, f_93618_, f_93619_, textureWidth, textureHeight);
    }
}
