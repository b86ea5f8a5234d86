// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): ItemLike, anything that stands for an item (an Item, a Block).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
