/*
 * Starts a game through HostTestSupport and checks that everything WeaponRarity registers is
 * visible. The checks cover items, blocks, block entity types and menus by id, creative tab
 * contents and order, client screens and renderers, the network messages, and the player's magic
 * find capability.
 */
package talvevio.weapon_rarity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import talvevio.weapon_rarity.data.MagicFindCapability;
import talvevio.weapon_rarity.network.SyncHealthPacket;
import talvevio.weapon_rarity.network.WeaponRarityNetwork;

/** Job 1: the loader starts the mod and everything it registers is there. */
class StartTest {
    private static ResourceLocation wr(String path) {
        return new ResourceLocation("weaponrarity", path);
    }

    /**
     * Keeps only the path, so ids compare without the weaponrarity namespace.
     */
    private static List<String> ids(List<ItemStack> stacks) {
        return stacks.stream().map(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).m_135815_()).toList();
    }

    @Test
    void startRegistersContent() {
        // Must run first, since starting the game is what fills the registries and tabs.
        var player = HostTestSupport.start();
        List<String> blocks = List.of("power_enchant_table", "rarity_infusion_table", "secondary_reroll_table", "rarity_deconstructor");
        for (String id : List.of("fusion_fragment", "mini_enchant_protector", "enchant_protector")) assertTrue(ForgeRegistries.ITEMS.containsKey(wr(id)), id);
        // Each table id is shared by its item, block, block entity type and menu type.
        for (String id : blocks) {
            assertTrue(ForgeRegistries.ITEMS.containsKey(wr(id)), id);
            assertTrue(ForgeRegistries.BLOCKS.containsKey(wr(id)), id);
            assertTrue(ForgeRegistries.BLOCK_ENTITY_TYPES.containsKey(wr(id)), id);
            assertTrue(ForgeRegistries.MENU_TYPES.containsKey(wr(id)), id);
        }
        var tabs = HostTestSupport.game.getCreativeTabContents();
        assertEquals(List.of("fusion_fragment", "mini_enchant_protector", "enchant_protector", "rarity_deconstructor",
                "power_enchant_table", "rarity_infusion_table", "secondary_reroll_table"), ids(tabs.get(wr("weapon_rarity_tab"))));
        // Only this mod's entries in the vanilla ingredients tab are compared. The two protectors
        // must be absent, and the rest must appear in this order.
        assertEquals(List.of("fusion_fragment", "rarity_deconstructor", "power_enchant_table", "rarity_infusion_table",
                "secondary_reroll_table"), ids(tabs.get(new ResourceLocation("minecraft", "ingredients"))).stream()
                .filter(ForgeRegistries.ITEMS.getKeys().stream().filter(k -> k.m_135827_().equals("weaponrarity"))
                        .map(ResourceLocation::m_135815_).toList()::contains).toList());
        for (String id : blocks) assertTrue(MenuScreens.getRegistered().contains(ForgeRegistries.MENU_TYPES.getValue(wr(id))), id);
        // Only these two tables have block entity renderers.
        for (String id : List.of("power_enchant_table", "rarity_infusion_table"))
            assertTrue(BlockEntityRenderers.getRegistered().contains(ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(wr(id))), id);
        // Exactly one message type must be registered on the channel.
        assertEquals(List.of(SyncHealthPacket.class), WeaponRarityNetwork.INSTANCE.getMessages().stream().map(m -> (Object) m.type()).toList());
        // The capability must be attached to the logged-in player, not just registered.
        assertTrue(player.getCapability(MagicFindCapability.MAGIC_FIND).isPresent());
    }
}
