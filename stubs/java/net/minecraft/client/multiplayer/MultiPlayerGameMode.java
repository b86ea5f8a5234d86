// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): the client's game mode; hands menu button clicks straight to the server player's menu.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class MultiPlayerGameMode {
    private final ServerPlayer serverPlayer;

    public MultiPlayerGameMode(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    /** Plain: the server player the clicks go to. */
    public ServerPlayer getServerPlayer() {
        return serverPlayer;
    }

    /**
     * handleInventoryButtonClick: as the packet would, runs the button on the server player's open
     * menu when its id matches (the host then mirrors the menu's changes to the client).
     */
    public void m_105208_(int containerId, int buttonId) {
        AbstractContainerMenu menu = serverPlayer.containerMenu;
        if (menu == null || menu.f_38840_ != containerId) return;
        // There is no spectator or stillValid check here, unlike the server's handler.
        menu.m_6366_(serverPlayer, buttonId);
    }
}
