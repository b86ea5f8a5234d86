// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a few int values a menu keeps in step between server and client.
package net.minecraft.world.inventory;

public interface ContainerData {
    /** get */
    int m_6413_(int index);

    /** set */
    void m_8050_(int index, int value);

    /** Plain: how many values. */
    int getCount();
}
