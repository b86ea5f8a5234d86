// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a kind of menu; builds the client menu from the data the server sent.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
    /** Plain: the vanilla three-row chest menu (27 slots). */
    public static final MenuType<ChestMenu> GENERIC_9x3 = new MenuType<>(ChestMenu::threeRows);

    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    /** Plain: the client menu for a window id, with the buffer the server wrote (Forge factories read it). */
    public T create(int windowId, Inventory inventory, @Nullable FriendlyByteBuf buf) {
        if (constructor instanceof IContainerFactory<T> factory) {
            return factory.create(windowId, inventory, buf);
        }
        return constructor.create(windowId, inventory);
    }

    /** Plain: the client menu without extra data. */
    public T create(int windowId, Inventory inventory) {
        return constructor.create(windowId, inventory);
    }

    /** Builds a menu from a window id and the player's inventory. */
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int windowId, Inventory inventory);
    }
}
