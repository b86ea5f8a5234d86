// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): the client game: local player, game mode, client level, open screen, font, item renderer.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;

public class Minecraft {
    /** Plain: the window size screens are laid out for. */
    public static final int SCREEN_WIDTH = 427;
    public static final int SCREEN_HEIGHT = 240;

    private static Minecraft instance = new Minecraft();

    /** player: the local player (set by the host when a player logs in). */
    @Nullable
    public LocalPlayer f_91074_;
    /** gameMode: sends the local player's actions to the server. */
    @Nullable
    public MultiPlayerGameMode f_91072_;
    /** Plain: the client level. */
    @Nullable
    public ClientLevel level;
    /** Plain: the open screen, or null. */
    @Nullable
    public Screen screen;
    /** Plain: the font. */
    public final Font font = new Font();
    private final ItemRenderer itemRenderer = new ItemRenderer();

    /** getInstance */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** Plain: starts over with a fresh client (no player, level or screen). */
    public static Minecraft reset() {
        instance = new Minecraft();
        return instance;
    }

    /** getItemRenderer */
    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    /** Plain (setScreen): the old screen is removed, the new one is laid out at 427x240. */
    public void setScreen(@Nullable Screen next) {
        Screen old = this.screen;
        if (old != null && old != next) old.m_7861_();
        this.screen = next;
        // Always 427x240 here, where Minecraft uses the window's scaled size.
        if (next != null) next.init(this, SCREEN_WIDTH, SCREEN_HEIGHT);
    }
}
