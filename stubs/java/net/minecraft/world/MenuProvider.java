// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): something that opens a menu and names its screen.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

public interface MenuProvider extends MenuConstructor {
    /** getDisplayName: the screen title. */
    Component m_5446_();
}
