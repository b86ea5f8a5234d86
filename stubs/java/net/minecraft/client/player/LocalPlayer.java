// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): the client's player: lives in the client level and shows the server player's inventory, abilities and attributes (as synced in the game).
package net.minecraft.client.player;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class LocalPlayer extends Player {
    private final ServerPlayer mirror;

    public LocalPlayer(ClientLevel level, ServerPlayer mirror) {
        super(level, mirror.getName(), mirror.m_150109_());
        this.mirror = mirror;
        setUUID(mirror.m_20148_());
        m_21153_(mirror.getHealth());
    }

    /** Plain: the server player this client player shows. */
    public ServerPlayer getServerPlayer() {
        return mirror;
    }

    /** The attributes are the server player's (the game syncs them to the client). */
    @Nullable
    @Override
    public AttributeInstance m_21051_(Attribute attribute) {
        return mirror == null ? super.m_21051_(attribute) : mirror.m_21051_(attribute);
    }

    @Override
    public Abilities m_150110_() {
        return mirror == null ? super.m_150110_() : mirror.m_150110_();
    }

    @Override
    public GameType getGameMode() {
        return mirror.getGameMode();
    }
}
