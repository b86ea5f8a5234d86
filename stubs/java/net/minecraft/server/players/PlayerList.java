// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): the players logged in to a server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** Plain: the logged-in players. */
    public List<ServerPlayer> getPlayers() {
        return players;
    }

    /** Plain: a player logs in. */
    public void addPlayer(ServerPlayer player) {
        if (!players.contains(player)) players.add(player);
    }

    /** Plain: a player leaves. */
    public void removePlayer(ServerPlayer player) {
        players.remove(player);
    }

    /** getPlayer: the logged-in player with this UUID, or null. */
    @Nullable
    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.m_20148_().equals(uuid)) return player;
        }
        return null;
    }
}
