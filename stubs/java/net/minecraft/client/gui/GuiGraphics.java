// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a GUI draw target that records every string, item and texture drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Vector3f;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** Plain: a string drawn; x and y are screen pixels after the pose transform. */
    public record DrawnString(String text, int x, int y, int color, boolean shadow) {}

    /** Plain: an item icon drawn at screen pixels x, y (after the pose transform). */
    public record DrawnItem(ItemStack stack, int x, int y) {}

    /** Plain: a part of a texture drawn; missing when the file is not on the classpath. */
    public record DrawnTexture(ResourceLocation texture, int x, int y, int width, int height, boolean missing) {}

    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final List<DrawnString> strings = new ArrayList<>();
    private final List<DrawnItem> items = new ArrayList<>();
    private final List<DrawnTexture> textures = new ArrayList<>();
    private final List<Record> drawn = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    // ---- strings ----

    /** drawString (String) */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        // A null text is recorded here as an empty string, and the call returns x. The game's
        // drawString draws nothing for null and returns 0.
        String s = text == null ? "" : text;
        Vector3f at = pose.transform(x, y, 0);
        strings.add(draw(new DrawnString(s, Math.round(at.x), Math.round(at.y), color, dropShadow)));
        return x + font.m_92895_(s);
    }

    /** drawString (Component) */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return m_280056_(font, text == null ? "" : text.getString(), x, y, color, dropShadow);
    }

    /** drawCenteredString (String): centred on x, with a shadow. */
    public void m_280137_(Font font, String text, int x, int y, int color) {
        String s = text == null ? "" : text;
        m_280056_(font, s, x - font.m_92895_(s) / 2, y, color, true);
    }

    /** drawCenteredString (Component) */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280137_(font, text == null ? "" : text.getString(), x, y, color);
    }

    // ---- items and tooltips ----

    /** renderItem */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack == null || stack.m_41619_()) return;
        Vector3f at = pose.transform(x, y, 0);
        items.add(draw(new DrawnItem(stack.m_41777_(), Math.round(at.x), Math.round(at.y))));
    }

    /** renderTooltip for an item stack at the mouse: not recorded (tooltips are the host's tooltip action). */
    public void m_280153_(Font font, ItemStack stack, int mouseX, int mouseY) {
    }

    // ---- textures ----

    /** blit from a 256x256 texture. */
    public void m_280218_(ResourceLocation texture, int x, int y, int uOffset, int vOffset, int width, int height) {
        // The u and v offsets are ignored here, so only position and size are recorded. The game
        // blits that region of the texture.
        recordTexture(texture, x, y, width, height);
    }

    /** blit from a texture of the given size. */
    public void m_280163_(ResourceLocation texture, int x, int y, float uOffset, float vOffset,
                          int width, int height, int textureWidth, int textureHeight) {
        recordTexture(texture, x, y, width, height);
    }

    private void recordTexture(ResourceLocation texture, int x, int y, int width, int height) {
        Vector3f at = pose.transform(x, y, 0);
        textures.add(draw(new DrawnTexture(texture, Math.round(at.x), Math.round(at.y), width, height, !textureExists(texture))));
    }

    private <T extends Record> T draw(T record) {
        drawn.add(record);
        return record;
    }

    /** Plain: whether assets/<namespace>/<path> of the texture is on the classpath. */
    public static boolean textureExists(ResourceLocation texture) {
        String file = "assets/" + texture.m_135827_() + "/" + texture.m_135815_();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = GuiGraphics.class.getClassLoader();
        return loader.getResource(file) != null;
    }

    // ---- fills and lines ----

    /** fill: plain colour, not recorded. */
    public void m_280509_(int minX, int minY, int maxX, int maxY, int color) {
    }

    /** hLine: plain colour, not recorded. */
    public void m_280656_(int minX, int maxX, int y, int color) {
    }

    /** vLine: plain colour, not recorded. */
    public void m_280315_(int x, int minY, int maxY, int color) {
    }

    // ---- plain readers for the host ----

    public Minecraft getMinecraft() {
        return minecraft;
    }

    public List<DrawnString> getStrings() {
        return Collections.unmodifiableList(strings);
    }

    /** Plain: just the text of every string drawn, in order. */
    public List<String> getStringTexts() {
        List<String> out = new ArrayList<>();
        for (DrawnString s : strings) out.add(s.text());
        return out;
    }

    public List<DrawnItem> getItems() {
        return Collections.unmodifiableList(items);
    }

    public List<DrawnTexture> getTextures() {
        return Collections.unmodifiableList(textures);
    }

    /** Plain: every string, item and texture, in the order drawn (later ones cover earlier ones). */
    public List<Record> getDrawn() {
        return Collections.unmodifiableList(drawn);
    }

    /** Plain: the distinct textures drawn that are not on the classpath. */
    public List<ResourceLocation> getMissingTextures() {
        List<ResourceLocation> out = new ArrayList<>();
        for (DrawnTexture t : textures) {
            if (t.missing() && !out.contains(t.texture())) out.add(t.texture());
        }
        return out;
    }
}
