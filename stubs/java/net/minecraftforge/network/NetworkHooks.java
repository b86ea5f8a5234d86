// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): opens a menu on the server and the matching client menu and screen.
package net.minecraftforge.network;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import standin.Game;

public class NetworkHooks {
    private static int nextContainerId = 0;

    private NetworkHooks() {
    }

    /** Plain: the next container id, 1..100 in turn (shared by every menu the host opens). */
    public static synchronized int nextContainerId() {
        // Forge keeps this counter per player, not shared.
        nextContainerId = nextContainerId % 100 + 1;
        return nextContainerId;
    }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier) {
        openScreen(player, containerSupplier, buf -> { });
    }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, BlockPos pos) {
        openScreen(player, containerSupplier, buf -> buf.m_130064_(pos));
    }

    /**
     * Server: closes the open menu, creates the provider's menu and fires PlayerContainerEvent.Open.
     * Client (when this player is the local one): builds the client menu with the menu type's
     * factory from the written buffer, and opens the screen registered for that type.
     */
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        Game game = Game.current();
        if (game != null) game.closeMenu(player);
        int id = nextContainerId();
        AbstractContainerMenu menu = containerSupplier.m_7208_(id, player.m_150109_(), player);
        if (menu == null) return;
        player.containerMenu = menu;
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, menu));

        FriendlyByteBuf buf = new FriendlyByteBuf();
        // No size limit here; Forge rejects extra data over 32600 bytes.
        extraDataWriter.accept(buf);
        LocalPlayer local = game == null ? null : game.getLocalPlayer(player);
        if (local == null) return;
        MenuType<?> type = menu.getType();
        AbstractContainerMenu clientMenu = type.create(id, local.m_150109_(), buf);
        local.containerMenu = clientMenu;
        game.syncMenu(player);
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == local) {
            MenuScreens.create(type, minecraft, id, containerSupplier.m_5446_());
        }
    }
}
