// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a screen holding widgets; render draws them, clicks go to the widget under the mouse.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class Screen implements Renderable, GuiEventListener {
    /** title */
    protected final Component f_96539_;
    /** minecraft, set by init */
    @Nullable
    protected Minecraft f_96541_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;
    /** font */
    protected Font f_96547_;

    private final List<Renderable> renderables = new ArrayList<>();
    private final List<GuiEventListener> children = new ArrayList<>();
    @Nullable
    private GuiEventListener focused;
    private boolean isFocused;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Plain: sets the game, font and size, drops the old widgets, then runs init(). */
    public final void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.font;
        this.f_96543_ = width;
        this.f_96544_ = height;
        renderables.clear();
        children.clear();
        focused = null;
        m_7856_();
    }

    /** init: where a screen adds its widgets. */
    protected void m_7856_() {
    }

    /** addRenderableWidget: the widget is drawn and gets clicks. */
    public <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    /** Plain: the things that take input, in order. */
    public List<GuiEventListener> getChildren() {
        return Collections.unmodifiableList(children);
    }

    /** render: draws every renderable. */
    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : renderables) {
            r.m_88315_(gfx, mouseX, mouseY, partialTick);
        }
    }

    /** renderBackground: darkens the whole screen. */
    public void m_280273_(GuiGraphics gfx) {
        gfx.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    /** mouseClicked: the first child that takes the click gets the focus. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : new ArrayList<>(children)) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                setFocusedChild(child);
                return true;
            }
        }
        return false;
    }

    /** mouseReleased: goes to the focused child. */
    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // The release goes to the focused child here. The game's screen sends it to the child
        // under the mouse.
        return focused != null && focused.m_6348_(mouseX, mouseY, button);
    }

    /** Plain: a left click (press and release) at a point; true when something took it. */
    public boolean click(double mouseX, double mouseY) {
        boolean used = m_6375_(mouseX, mouseY, 0);
        m_6348_(mouseX, mouseY, 0);
        return used;
    }

    private void setFocusedChild(GuiEventListener child) {
        if (focused != null && focused != child) focused.m_93692_(false);
        focused = child;
        child.m_93692_(true);
    }

    @Override
    public void m_93692_(boolean focused) {
        this.isFocused = focused;
    }

    @Override
    public boolean m_93696_() {
        return isFocused;
    }

    /** removed: called when the screen is replaced or closed. */
    public void m_7861_() {
    }
}
