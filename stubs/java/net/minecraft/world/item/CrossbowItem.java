// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): CrossbowItem, a crossbow.
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) {
        super(properties);
    }
}
