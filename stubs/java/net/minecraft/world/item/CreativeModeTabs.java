// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): CreativeModeTabs, a few vanilla creative tabs registered under minecraft:<id>.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers only three of the game's tabs, and each lists a handful of items where the game lists
 * many.
 */
public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = key("functional_blocks");
    public static final ResourceKey<CreativeModeTab> COMBAT = key("combat");
    public static final ResourceKey<CreativeModeTab> f_256968_ = key("ingredients");

    static {
        register(FUNCTIONAL_BLOCKS, "functional", CreativeModeTab.builder().m_257737_(() -> new ItemStack(Items.f_41997_))
                .m_257501_((p, out) -> {
                    out.m_246326_(Items.f_41997_);
                    out.m_246326_(Items.CHEST);
                    out.m_246326_(Items.BARREL);
                }));
        register(COMBAT, "combat", CreativeModeTab.builder().m_257737_(() -> new ItemStack(Items.IRON_SWORD))
                .m_257501_((p, out) -> {
                    out.m_246326_(Items.IRON_SWORD);
                    out.m_246326_(Items.IRON_AXE);
                    out.m_246326_(Items.TRIDENT);
                    out.m_246326_(Items.SHIELD);
                    out.m_246326_(Items.IRON_CHESTPLATE);
                    out.m_246326_(Items.BOW);
                    out.m_246326_(Items.CROSSBOW);
                }));
        register(f_256968_, "ingredients", CreativeModeTab.builder().m_257737_(() -> new ItemStack(Items.f_42416_))
                .m_257501_((p, out) -> {
                    out.m_246326_(Items.STICK);
                    out.m_246326_(Items.f_151052_);
                    out.m_246326_(Items.f_42416_);
                    out.m_246326_(Items.f_42616_);
                    out.m_246326_(Items.f_42415_);
                    out.m_246326_(Items.f_42517_);
                }));
    }

    private CreativeModeTabs() {}

    /** Loads this class (which registers the tabs); called by Bootstrap. */
    public static void init() {}

    private static ResourceKey<CreativeModeTab> key(String name) {
        return ResourceKey.create(Registries.f_279569_, new ResourceLocation("minecraft", name));
    }

    private static void register(ResourceKey<CreativeModeTab> key, String titleKey, CreativeModeTab.Builder builder) {
        ForgeRegistries.CREATIVE_MODE_TABS.register(key.m_135782_(),
                builder.m_257941_(Component.m_237115_("itemGroup." + titleKey)).m_257652_());
    }
}
