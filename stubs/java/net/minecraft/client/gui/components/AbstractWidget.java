// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a rectangular widget with a message, hover and click handling.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    private int x;
    private int y;
    /** width */
    protected int f_93618_;
    /** height */
    protected int f_93619_;
    /** active: an inactive widget ignores clicks. */
    public boolean f_93623_ = true;
    /** visible: a hidden widget is neither drawn nor clicked. */
    public boolean visible = true;
    /** isHovered, worked out on each render. */
    protected boolean isHovered;
    private Component message;
    private boolean focused;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    /** getX */
    public int m_252754_() {
        return x;
    }

    /** getY */
    public int m_252907_() {
        return y;
    }

    /** Plain: the width. */
    public int getWidth() {
        return f_93618_;
    }

    /** Plain: the height. */
    public int getHeight() {
        return f_93619_;
    }

    /** getMessage */
    public Component m_6035_() {
        return message;
    }

    /** setMessage */
    public void m_93666_(Component message) {
        this.message = message;
    }

    /** setFocused */
    @Override
    public void m_93692_(boolean focused) {
        this.focused = focused;
    }

    /** isFocused */
    @Override
    public boolean m_93696_() {
        return focused;
    }

    /** isMouseOver: active, visible and the point is inside. */
    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        return f_93623_ && visible && inside(mouseX, mouseY);
    }

    private boolean inside(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    /** render: works out hover, then draws the widget when visible. */
    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        isHovered = inside(mouseX, mouseY);
        m_87963_(gfx, mouseX, mouseY, partialTick);
    }

    /** renderWidget: draws the widget itself. */
    public abstract void m_87963_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick);

    /** mouseClicked: a left click inside an active, visible widget calls onClick. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // No click sound is played here. The game's widget plays one before onClick.
        if (!f_93623_ || !visible || button != 0 || !inside(mouseX, mouseY)) return false;
        m_5716_(mouseX, mouseY);
        return true;
    }

    /** mouseReleased: a left release calls onRelease. */
    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (button != 0) return false;
        m_7691_(mouseX, mouseY);
        return true;
    }

    /** onClick */
    public void m_5716_(double mouseX, double mouseY) {
    }

    /** onRelease */
    public void m_7691_(double mouseX, double mouseY) {
    }
}
