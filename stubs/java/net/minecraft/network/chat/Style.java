// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): Style, the colour and formats of a text (immutable).
package net.minecraft.network.chat;

import java.util.Objects;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, null, null, null, null);

    @Nullable private final Integer color;
    @Nullable private final Boolean bold, italic, underlined, strikethrough;

    private Style(@Nullable Integer color, @Nullable Boolean bold, @Nullable Boolean italic,
                  @Nullable Boolean underlined, @Nullable Boolean strikethrough) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
    }

    /** RGB colour, or null when unset. */
    @Nullable public Integer getColor() { return color; }
    /**
     * Compares by value, so a rebuilt style with nothing set counts as empty; the game checks
     * identity with EMPTY.
     */
    public boolean isEmpty() { return this.equals(EMPTY); }

    public Style m_178520_(int rgb) { return new Style(rgb & 0xFFFFFF, bold, italic, underlined, strikethrough); }

    public Style m_131136_(@Nullable Boolean b) { return new Style(color, b, italic, underlined, strikethrough); }

    public Style withItalic(@Nullable Boolean b) { return new Style(color, bold, b, underlined, strikethrough); }

    /** This style with one colour or format applied (RESET gives the empty style). */
    public Style applyFormat(ChatFormatting f) {
        return switch (f) {
            case RESET -> EMPTY;
            case BOLD -> m_131136_(true);
            case ITALIC -> withItalic(true);
            case UNDERLINE -> new Style(color, bold, italic, true, strikethrough);
            case STRIKETHROUGH -> new Style(color, bold, italic, underlined, true);
            case OBFUSCATED -> this;
            default -> m_178520_(f.getColor());
        };
    }

    @Override public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(s.color, color) && Objects.equals(s.bold, bold)
                && Objects.equals(s.italic, italic) && Objects.equals(s.underlined, underlined)
                && Objects.equals(s.strikethrough, strikethrough);
    }

    @Override public int hashCode() { return Objects.hash(color, bold, italic, underlined, strikethrough); }

    @Override public String toString() {
        return "Style{color=" + (color == null ? "none" : String.format("#%06X", color)) + ", bold=" + bold + "}";
    }
}
