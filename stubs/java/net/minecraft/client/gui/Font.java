// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a font with a fixed width per character.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class Font {
    /** Plain: every character is this many pixels wide. */
    public static final int CHAR_WIDTH = 6;

    /** lineHeight */
    public final int f_92710_ = 9;

    /** width of a plain string. */
    public int m_92895_(String text) {
        // Each character counts 6 pixels, where Minecraft's font reads each glyph's own width.
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }

    /** width of a text component (its resolved string). */
    public int m_92852_(Component text) {
        return text == null ? 0 : m_92895_(text.getString());
    }

    /** Plain: splits a string into lines no wider than maxWidth, breaking at spaces where it can. */
    public List<String> split(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        for (String paragraph : text.split("\n", -1)) {
            String rest = paragraph;
            while (rest.length() > perLine) {
                int cut = rest.lastIndexOf(' ', perLine);
                if (cut <= 0) cut = perLine;
                lines.add(rest.substring(0, cut));
                rest = rest.substring(cut).stripLeading();
            }
            lines.add(rest);
        }
        return lines;
    }
}
