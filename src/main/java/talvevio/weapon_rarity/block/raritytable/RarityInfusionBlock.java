/*
 * Provides a block that owns a RarityInfusionBlockEntity and opens that entity's menu to one
 * player at a time. When level.f_46443_ is false, using the block asks the entity's canOpen,
 * stores the player's UUID with setUser, and opens a RarityInfusionMenu built over the entity and
 * its shared ContainerData. A stateless static ticker, handed out only when f_46443_ is false, now
 * and then spawns one dust particle near the block centre. m_214162_ does the reverse, running
 * only when f_46443_ is true and slot 0 holds an item, drawing a rising spiral above the block.
 * When the block is replaced by a different block, the entity's items are spilled first.
 */
package talvevio.weapon_rarity.block.raritytable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class RarityInfusionBlock extends Block implements EntityBlock {
    /**
     * The ticker goes on only on game ticks that divide evenly by this value, so at most one
     * particle attempt happens every 5 ticks.
     */
    private static final int PARTICLE_INTERVAL = 5;
    /**
     * Distance passed with the block centre to serverLevel.m_45914_; the ticker stops whenever
     * that call returns false.
     */
    private static final double PLAYER_CHECK_RADIUS = 12;
    /**
     * The ticker goes on only when the random float is at most this value.
     */
    private static final float PARTICLE_CHANCE = 0.4f;
    /**
     * Built once and shared by every ticker call, so no options object is created per particle.
     */
    private static final DustParticleOptions CACHED_DUST = new DustParticleOptions(new Vector3f(0.0f, 1.0f, 1.0f), 0.7f); // Светло-голубая пыль


    public RarityInfusionBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public boolean m_7923_(BlockState state) {
        return true;
    }

    @Override
    public boolean m_180643_(BlockState state, BlockGetter level, BlockPos pos) {
        return false;
    }
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        // Every branch falls through to the same m_19078_ call with this flag. The only exception
        // is a busy table, which returns CONSUME.
        if (!level.f_46443_) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof RarityInfusionBlockEntity tableBe && player instanceof ServerPlayer serverPlayer) {
                // A user is still held and was found online, so the player gets a message and no
                // screen opens.
                if (!tableBe.canOpen()) {
                    player.m_5661_(Component.m_237115_("message.weaponrarity.table_in_use"), true);
                    return InteractionResult.CONSUME;
                }
                // The lock is taken before the screen opens. A second player's canOpen then sees
                // it until that UUID no longer resolves to a player.
                tableBe.setUser(player.m_20148_());

                // The menu receives the entity and the same ContainerData instance, and the block
                // position is written into the extra buffer sent with the open request.
                NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                        (id, inventory, p) -> new RarityInfusionMenu(id, inventory, tableBe, tableBe.getData()),
                        tableBe.m_5446_()
                ), buf -> buf.m_130064_(pos));
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new RarityInfusionBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // The unchecked cast is harmless here because SERVER_TICKER checks the entity type itself
        // before doing anything.
        if (level.f_46443_) return null;
        return (BlockEntityTicker<T>) SERVER_TICKER;
    }

    /**
     * A single ticker is shared by all tables and keeps no state, reading everything from its
     * arguments.
     */
    private static final BlockEntityTicker<BlockEntity> SERVER_TICKER = (lvl, pos, st, be) -> {
        if (!(be instanceof RarityInfusionBlockEntity tableBe) || !(lvl instanceof ServerLevel serverLevel)) return;

        long gameTime = lvl.m_46467_();
        // For example, game time 1003 returns here while 1005 goes on.
        if (gameTime % PARTICLE_INTERVAL != 0) return;

        double centerX = pos.m_123341_() + 0.5;
        double centerY = pos.m_123342_() + 0.5;
        double centerZ = pos.m_123343_() + 0.5;

        if (!serverLevel.m_45914_(centerX, centerY, centerZ, PLAYER_CHECK_RADIUS)) {
            return;
        }

        RandomSource random = serverLevel.m_213780_();
        if (random.m_188501_() > PARTICLE_CHANCE) return;

        // The spawn point sits 0.1 higher than the 0.5 centre used for the distance check.
        double cx = pos.m_123341_() + 0.5;
        double cy = pos.m_123342_() + 0.6;
        double cz = pos.m_123343_() + 0.5;

        // The radius is 0.25 plus up to 0.1 times a random double; a random value of 0.5 gives
        // 0.3, and with an angle of 0 that puts px at cx + 0.3.
        double radius = 0.25 + random.m_188500_() * 0.1;
        double angle = random.m_188500_() * Math.PI * 2;

        double px = cx + Math.cos(angle) * radius;
        double pz = cz + Math.sin(angle) * radius;
        double py = cy + random.m_188500_() * 0.05;

        // Each horizontal coordinate is jittered by (r - 0.5) * 0.05, which spans from -0.025 at r
        // = 0 to +0.025 at r = 1.
        px += (random.m_188500_() - 0.5) * 0.05;
        pz += (random.m_188500_() - 0.5) * 0.05;

        serverLevel.m_8767_(
                CACHED_DUST,
                px, py, pz,
                1,
                0, 0, 0,
                0.0
        );
    };

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // This is the mirror of the ticker and runs only when f_46443_ is true.
        if (!level.f_46443_) return;

        BlockEntity be = level.m_7702_(pos);
        if (be instanceof RarityInfusionBlockEntity tableBe) {
            if (tableBe.getItem(0).m_41619_()) return;

            double cx = pos.m_123341_() + 0.5;
            double cy = pos.m_123342_() + 1.05;
            double cz = pos.m_123343_() + 0.5;

            long time = level.m_46467_();
            // The base angle rises by 0.1 radian per tick and wraps to 0 every 360 ticks; time 725
            // gives 725 % 360 = 5, so the base angle is 0.5.
            double baseAngle = (time % 360) * 0.1;

            if (random.m_188501_() < 0.7f) {
                double radius = 0.2 + random.m_188500_() * 0.1;
                double angle = baseAngle + random.m_188500_() * 0.5;

                double px = cx + Math.cos(angle) * radius;
                double pz = cz + Math.sin(angle) * radius;
                // The height climbs 0.01 per tick through a 20-tick cycle, reaching up to 0.19
                // above cy, plus a small random lift.
                double py = cy + (time % 20) * 0.01 + random.m_188500_() * 0.03;

                double velY = 0.02 + random.m_188500_() * 0.02;
                // This velocity, (-sin, cos) * 0.012, is perpendicular to the radius, so the
                // particle drifts along the ring toward increasing angle while rising.
                double velX = -Math.sin(angle) * 0.012;
                double velZ = Math.cos(angle) * 0.012;

                level.m_7106_(ParticleTypes.f_123745_, px, py, pz, velX, velY, velZ);
            }

            // With a 5% chance, a second particle appears within ±0.4 of the centre on both
            // horizontal axes and moves straight up.
            if (random.m_188501_() < 0.05f) {
                double ex = cx + (random.m_188500_() - 0.5) * 0.8;
                double ez = cz + (random.m_188500_() - 0.5) * 0.8;
                double ey = cy + 0.1 + random.m_188500_() * 0.1;

                level.m_7106_(ParticleTypes.f_123809_, ex, ey, ez,
                        0, 0.04 + random.m_188500_() * 0.03, 0);
            }
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Contents are spilled before super runs, while the entity can still be read at pos. A
        // state change that keeps the same block leaves the items in place.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof RarityInfusionBlockEntity tableBe) {
                tableBe.drops();
                level.m_46717_(pos, this);
            }
            super.m_6810_(state, level, pos, newState, isMoving);
        } else {
            super.m_6810_(state, level, pos, newState, isMoving);
        }
    }
}
