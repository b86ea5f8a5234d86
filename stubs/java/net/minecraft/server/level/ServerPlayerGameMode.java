// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a server player's game mode.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType gameType = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** getGameModeForPlayer */
    public GameType m_9290_() {
        return gameType;
    }

    /** Plain: changes the mode; creative grants instabuild, flying and invulnerability. */
    public void setGameModeForPlayer(GameType type) {
        this.gameType = type;
        boolean creative = type == GameType.CREATIVE;
        player.m_150110_().f_35937_ = creative;
        // The flying flag stays as it was; Minecraft also sets it for each mode.
        player.m_150110_().mayfly = creative || type == GameType.SPECTATOR;
        player.m_150110_().invulnerable = creative || type == GameType.SPECTATOR;
    }
}
