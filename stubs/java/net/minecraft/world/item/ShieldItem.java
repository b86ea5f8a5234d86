// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): ShieldItem, a shield (held in the off hand).
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem(Properties properties) {
        super(properties);
    }
}
