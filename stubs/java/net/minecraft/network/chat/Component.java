// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): Component, a chat text (literal or translatable) with a style and appended siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component extends FormattedText {
    Style getStyle();

    List<Component> getSiblings();

    /** The text of this component alone, without siblings (translation resolved). */
    String getOwnString();

    /** All text: this component's own, then each sibling's. */
    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(getOwnString());
        for (Component c : getSiblings()) sb.append(c.getString());
        return sb.toString();
    }

    /** A mutable deep copy. */
    MutableComponent m_6881_();

    static MutableComponent m_237113_(String text) { return MutableComponent.literal(text); }

    static MutableComponent m_237115_(String key) { return MutableComponent.translatable(key, new Object[0]); }

    static MutableComponent m_237110_(String key, Object... args) { return MutableComponent.translatable(key, args); }

    static MutableComponent m_237119_() { return MutableComponent.literal(""); }
}
