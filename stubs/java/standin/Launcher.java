// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): the launcher: starts the game, logs one player in, runs a few ticks, prints what was registered.
package standin;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

public final class Launcher {
    private Launcher() {
    }

    /**
     * Unlike the real game, which keeps running until it is quit, main runs only five ticks for
     * one player, prints the registered content and then exits the process.
     */
    public static void main(String[] args) {
        Game game = Game.start();
        for (ModLoader.LoadedMod mod : ModLoader.getMods()) {
            System.out.println("Loaded mod " + mod.modId() + " (" + mod.modClass().getName() + ")");
        }
        ServerPlayer player = game.loginPlayer("Player");
        game.tick(5);
        System.out.println("Logged in " + player.m_20148_() + "; game time " + game.getLevel().m_46467_());

        printModEntries("Items", ForgeRegistries.ITEMS);
        printModEntries("Blocks", ForgeRegistries.BLOCKS);
        printModEntries("Block entity types", ForgeRegistries.BLOCK_ENTITY_TYPES);
        printModEntries("Menu types", ForgeRegistries.MENU_TYPES);
        printModEntries("Attributes", ForgeRegistries.ATTRIBUTES);

        System.out.println("Creative tabs:");
        for (Map.Entry<ResourceLocation, List<ItemStack>> tab : ModLoader.getCreativeTabContents().entrySet()) {
            StringBuilder line = new StringBuilder("  " + tab.getKey() + ":");
            for (ItemStack stack : tab.getValue()) line.append(' ').append(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
            System.out.println(line);
        }

        System.out.println("Screens for menu types: " + names(MenuScreens.getRegistered(), ForgeRegistries.MENU_TYPES));
        System.out.println("Block entity renderers: " + names(BlockEntityRenderers.getRegistered(), ForgeRegistries.BLOCK_ENTITY_TYPES));
        for (SimpleChannel channel : NetworkRegistry.getChannels().values()) {
            StringBuilder line = new StringBuilder("Channel " + channel.getName() + " v" + channel.getProtocolVersion() + ":");
            for (SimpleChannel.Message<?> message : channel.getMessages()) {
                line.append(' ').append(message.index()).append('=').append(message.type().getSimpleName());
            }
            System.out.println(line);
        }
        System.out.println("Capabilities: " + CapabilityManager.getAll());
        System.out.println("Player capabilities attached: " + player.getCapabilityKeys());
        System.exit(0);
    }

    /** Prints the entries outside the minecraft namespace, and how many vanilla ones there are. */
    private static <V> void printModEntries(String title, IForgeRegistry<V> registry) {
        long vanilla = registry.getKeys().stream().filter(k -> k.m_135827_().equals("minecraft")).count();
        System.out.println(title + " (" + vanilla + " vanilla):");
        registry.getKeys().stream()
                .filter(k -> !k.m_135827_().equals("minecraft"))
                .sorted(java.util.Comparator.comparing(ResourceLocation::toString))
                .forEach(k -> System.out.println("  " + k + " -> " + registry.getValue(k).getClass().getSimpleName()));
    }

    @SuppressWarnings("unchecked")
    private static <V> String names(java.util.Collection<?> values, IForgeRegistry<V> registry) {
        Function<Object, String> name = v -> String.valueOf(registry.getKey((V) v));
        return values.stream().map(name).sorted().toList().toString();
    }
}
