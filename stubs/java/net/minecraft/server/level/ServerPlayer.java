// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): the server side of a player: its server, game mode and advancement progress.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    /** server */
    public final MinecraftServer f_8924_;
    /** gameMode */
    public final ServerPlayerGameMode f_8941_;
    private final PlayerAdvancements advancements;

    /**
     * Takes a plain name here, while Minecraft's ServerPlayer takes a GameProfile.
     */
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
        this.f_8941_ = new ServerPlayerGameMode(this);
        this.advancements = new PlayerAdvancements(this);
    }

    /** getAdvancements */
    public PlayerAdvancements m_8960_() {
        return advancements;
    }

    @Override
    public GameType getGameMode() {
        return f_8941_.m_9290_();
    }
}
