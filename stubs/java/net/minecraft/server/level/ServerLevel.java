// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): the server's world; mirrors its blocks to a linked client level and copies block entity update tags there on sendBlockUpdated.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    @Nullable
    private ClientLevel clientLevel;

    /** Also becomes the server's level when the server has none yet. */
    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
        if (server.getLevel() == null) server.setLevel(this);
    }

    /** getServer */
    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    /** Plain: links the client copy of this world (blocks and block entities are mirrored into it). */
    public void setClientLevel(@Nullable ClientLevel clientLevel) {
        this.clientLevel = clientLevel;
    }

    @Nullable
    public ClientLevel getClientLevel() {
        return clientLevel;
    }

    @Override
    protected void onBlockSet(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (clientLevel != null) {
            // The client places the same block, so it gets its own block entity of the same type.
            clientLevel.setBlock(pos, newState, flags);
        }
        if ((flags & 2) != 0) {
            m_7260_(pos, oldState, newState, flags);
        }
    }

    /** sendBlockUpdated: the client's block entity takes the server one's update tag (handleUpdateTag). */
    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (clientLevel == null) return;
        BlockEntity serverBe = m_7702_(pos);
        BlockEntity clientBe = clientLevel.m_7702_(pos);
        if (serverBe != null && clientBe != null) {
            clientBe.handleUpdateTag(serverBe.m_5995_());
        }
    }

    @Override
    public void setGameTime(long time) {
        super.setGameTime(time);
        if (clientLevel != null) clientLevel.setGameTime(time);
    }

    /** The players of the server that are in this level (plus any player entity added to it). */
    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> list = new ArrayList<>();
        for (ServerPlayer p : server.m_6846_().getPlayers()) {
            if (p.m_9236_() == this && !list.contains(p)) list.add(p);
        }
        for (var e : getEntities()) {
            if (e instanceof ServerPlayer p && !list.contains(p)) list.add(p);
        }
        return list;
    }

    /** sendParticles: recorded with its count, spread and speed; returns the number of players it reaches. */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
                                                   double xOffset, double yOffset, double zOffset, double speed) {
        recordParticle(new SpawnedParticle(type, x, y, z, xOffset, yOffset, zOffset, count, speed));
        // Counts every player in the level, while Minecraft counts only players near enough to
        // receive the particles.
        return players().size();
    }
}
