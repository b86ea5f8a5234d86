// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): ForgeRegistries, the registries of blocks, items, block entity types, menus, attributes and creative tabs.
package net.minecraftforge.registries;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>(Registries.BLOCK);
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(Registries.f_256913_);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = new ForgeRegistry<>(Registries.BLOCK_ENTITY_TYPE);
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = new ForgeRegistry<>(Registries.MENU);
    public static final IForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = new ForgeRegistry<>(Registries.f_279569_);
    public static final IForgeRegistry<Attribute> ATTRIBUTES = new ForgeRegistry<>(Registries.ATTRIBUTE);

    /** Every registry, in vanilla's registration order: blocks, items, block entity types, menus, creative tabs, attributes. */
    public static final List<IForgeRegistry<?>> ALL = List.of(BLOCKS, ITEMS, BLOCK_ENTITY_TYPES, MENU_TYPES, CREATIVE_MODE_TABS, ATTRIBUTES);

    private ForgeRegistries() {}

    /** The registry with that key, or null. */
    @Nullable
    public static IForgeRegistry<?> byKey(ResourceKey<?> key) {
        for (IForgeRegistry<?> r : ALL) if (r.getRegistryKey() == key) return r;
        return null;
    }
}
