// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a button that runs an OnPress action; drawn as a fill with its label.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractButton {
    /** The action run when a button is pressed. */
    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    protected final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** onPress runs the action. */
    @Override
    public void m_5691_() {
        onPress.onPress(this);
    }

    /** renderWidget: a plain box with the centred label. */
    @Override
    public void m_87963_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_(), y = m_252907_();
        // This is only a fill, which is never recorded. The game blits the button texture.
        gfx.m_280509_(x, y, x + f_93618_, y + f_93619_, isHovered ? 0xFF808080 : 0xFF404040);
        var font = Minecraft.m_91087_().font;
        gfx.m_280653_(font, m_6035_(), x + f_93618_ / 2, y + (f_93619_ - font.f_92710_) / 2, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }
}
