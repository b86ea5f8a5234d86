// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): Forge's way to make a menu type whose client menu reads the extra data the server wrote.
package net.minecraftforge.common.extensions;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.IContainerFactory;

public interface IForgeMenuType<T> {
    /** A menu type whose MenuType.create(id, inventory, buffer) calls the factory with the buffer. */
    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        return new MenuType<>(factory);
    }
}
