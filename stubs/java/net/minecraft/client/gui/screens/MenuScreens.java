// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): which screen opens for each menu type.
package net.minecraft.client.gui.screens;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new LinkedHashMap<>();

    private MenuScreens() {}

    /** Builds the screen for a menu. */
    @FunctionalInterface
    public interface ScreenConstructor<M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> {
        U create(M menu, Inventory playerInventory, Component title);
    }

    /** register: the screen built for menus of this type (a second registration replaces the first). */
    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(
            MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        // A later registration replaces an earlier one here. The game throws IllegalStateException
        // on a duplicate.
        SCREENS.put(type, constructor);
    }

    /** m_96206_: the SRG name of register. */
    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void m_96206_(
            MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        register(type, constructor);
    }

    /**
     * Plain: builds the registered screen for the client menu the local player has open
     * (minecraft.player.containerMenu) and opens it. Null (nothing opened) when no screen is
     * registered for the type or the open menu is not of that type or id.
     */
    @Nullable
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Screen create(MenuType<?> type, Minecraft minecraft, int id, Component title) {
        ScreenConstructor constructor = SCREENS.get(type);
        if (constructor == null) {
            System.err.println("[MenuScreens] no screen registered for menu type " + type);
            return null;
        }
        // The open menu is reused here, whereas the game builds a new menu from the type.
        AbstractContainerMenu menu = minecraft.f_91074_.containerMenu;
        if (menu == null || menu.f_38840_ != id || menu.getType() != type) {
            System.err.println("[MenuScreens] the open client menu is not " + type + " #" + id);
            return null;
        }
        Screen screen = (Screen) constructor.create(menu, minecraft.f_91074_.m_150109_(), title);
        minecraft.setScreen(screen);
        return screen;
    }

    /** Plain: the menu types that have a screen. */
    public static Set<MenuType<?>> getRegistered() {
        return Collections.unmodifiableSet(SCREENS.keySet());
    }
}
