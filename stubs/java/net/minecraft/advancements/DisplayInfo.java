// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): how an advancement is shown: title, description, frame, toast and chat flags.
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;

public class DisplayInfo {
    private final Component title;
    private final Component description;
    private final FrameType frame;
    private final boolean showToast;
    private final boolean announceChat;

    /**
     * This stub accepts the hidden flag but does not store it and has no isHidden, whereas
     * Minecraft's DisplayInfo keeps it and also takes an icon and a background.
     */
    public DisplayInfo(Component title, Component description, FrameType frame, boolean showToast, boolean announceChat, boolean hidden) {
        this.title = title;
        this.description = description;
        this.frame = frame;
        this.showToast = showToast;
        this.announceChat = announceChat;
    }

    /** getTitle */
    public Component m_14977_() {
        return title;
    }

    public Component getDescription() {
        return description;
    }

    /** getFrame */
    public FrameType m_14992_() {
        return frame;
    }

    /** shouldShowToast */
    public boolean m_14995_() {
        return showToast;
    }

    /** shouldAnnounceChat */
    public boolean m_14996_() {
        return announceChat;
    }
}
