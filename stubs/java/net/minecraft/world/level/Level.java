// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a world: blocks and block entities by position, entities, game time, a random source, and the sounds and particles played in it (recorded).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level implements LevelAccessor {
    /** A sound played at a position. */
    public record PlayedSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    /** A particle spawned (count 1 for addParticle; sendParticles keeps its count, spread and speed). */
    public record SpawnedParticle(ParticleOptions type, double x, double y, double z,
                                  double xSpeed, double ySpeed, double zSpeed, int count, double speed) {}

    /** isClientSide */
    public final boolean f_46443_;

    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<PlayedSound> sounds = new ArrayList<>();
    private final List<SpawnedParticle> particles = new ArrayList<>();
    private long gameTime;
    private RandomSource random = RandomSource.m_216327_();

    protected Level(boolean isClientSide) {
        this.f_46443_ = isClientSide;
    }

    /** isClientSide */
    @Override
    public boolean m_5776_() {
        return f_46443_;
    }

    /** getServer: none on a client level. */
    @Nullable
    public MinecraftServer m_7654_() {
        return null;
    }

    // ---- blocks ----

    /** The state of air, where nothing was placed. */
    protected static BlockState air() {
        return Blocks.AIR.defaultBlockState();
    }

    /** Plain: true when the state is air. */
    public static boolean isAir(BlockState state) {
        return state.m_60734_() == Blocks.AIR;
    }

    /** getBlockState */
    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : air();
    }

    /**
     * Plain: puts a block. A different old block gets onRemove (server side only) and loses its
     * block entity; a new EntityBlock gets its block entity from newBlockEntity.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        // Flags only reach onBlockSet; vanilla's neighbour updates and client sync are not done
        // here.
        if (isAir(state)) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        Block oldBlock = old.m_60734_();
        Block newBlock = state.m_60734_();
        boolean sameBlock = oldBlock == newBlock;
        if (!sameBlock) {
            // Vanilla calls onRemove on the server for every state change, same block included;
            // here it runs only when the block differs.
            if (!f_46443_) {
                oldBlock.m_6810_(old, this, pos, state, false);
            }
            removeBlockEntity(pos);
        } else {
            BlockEntity be = blockEntities.get(pos);
            if (be != null) be.setBlockState(state);
        }
        if (newBlock instanceof EntityBlock entityBlock && !blockEntities.containsKey(pos)) {
            BlockEntity be = entityBlock.m_142194_(pos, state);
            if (be != null) setBlockEntity(be);
        }
        onBlockSet(pos, old, state, flags);
        return true;
    }

    /** Hook after a block was set (the server mirrors it to the client level). */
    protected void onBlockSet(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** Plain: replaces the block with air. */
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Vanilla leaves the fluid's block and adds flag 64 when moving; this stub always puts air
        // with flags 3.
        return setBlock(pos, air(), 3);
    }

    /** getBlockEntity */
    @Nullable
    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        BlockEntity be = blockEntities.get(pos);
        return be == null || be.isRemoved() ? null : be;
    }

    /** Plain: puts a block entity at its own position (replacing any old one) and gives it this level. */
    public void setBlockEntity(BlockEntity be) {
        BlockEntity old = blockEntities.put(be.m_58899_(), be);
        if (old != null && old != be) old.setRemoved();
        be.setLevel(this);
        be.clearRemoved();
    }

    /** Plain: takes the block entity away from a position. */
    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    /** Plain: runs each block entity's ticker (from its EntityBlock.getTicker). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tickBlockEntities() {
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.isRemoved()) continue;
            BlockState state = be.m_58900_();
            if (state.m_60734_() instanceof EntityBlock entityBlock) {
                BlockEntityTicker ticker = entityBlock.m_142354_(this, state, be.getType());
                if (ticker != null) ticker.tick(this, be.m_58899_(), state, be);
            }
        }
    }

    /** sendBlockUpdated: tells clients about a changed block (nothing to do without a client). */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** updateNeighbourForOutputSignal: no redstone here, so nothing to do. */
    public void m_46717_(BlockPos pos, Block block) {
    }

    // ---- entities ----

    /** Plain: adds an entity to this level. */
    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    @Override
    public List<Entity> getEntities() {
        List<Entity> live = new ArrayList<>();
        for (Entity e : entities) {
            if (!e.isRemoved()) live.add(e);
        }
        return live;
    }

    @Override
    public List<? extends Player> players() {
        List<Player> list = new ArrayList<>();
        for (Entity e : getEntities()) {
            if (e instanceof Player p) list.add(p);
        }
        return list;
    }

    // ---- time and random ----

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }

    /** Plain: sets the game time. */
    public void setGameTime(long time) {
        this.gameTime = time;
    }

    /** getRandom */
    public RandomSource m_213780_() {
        return random;
    }

    /** Plain: replaces the random source (for repeatable runs). */
    public void setRandom(RandomSource random) {
        this.random = random;
    }

    // ---- sounds and particles (recorded) ----

    /** playSound: recorded. */
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(player, pos, sound, source, volume, pitch));
    }

    /** addParticle: recorded. */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        particles.add(new SpawnedParticle(particle, x, y, z, xSpeed, ySpeed, zSpeed, 1, 0.0));
    }

    /** Plain: the sounds played so far. */
    public List<PlayedSound> getSounds() {
        return sounds;
    }

    /** Plain: the particles spawned so far. */
    public List<SpawnedParticle> getParticles() {
        return particles;
    }

    /** Plain: records a particle (used by sendParticles). */
    protected void recordParticle(SpawnedParticle particle) {
        particles.add(particle);
    }
}
