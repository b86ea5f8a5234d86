/*
 * A block that holds one item in its block entity and opens that entity's menu when used. When
 * f_46443_ is false, m_6227_ opens the screen and sends only the block position as extra data.
 * m_142354_ then hands out a shared ticker that, every fifth game tick with a player within 12
 * blocks, spawns one orange dust particle with about 40% odds. When f_46443_ is true, m_214162_
 * draws swirling and occasional rising particles, but only while slot 0 of the entity holds a
 * stack. Replacing the block with a different block drops the stored item before the parent
 * removal runs.
 */
package talvevio.weapon_rarity.block.secondaryreroll;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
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

public class SecondaryRerollBlock extends Block implements EntityBlock {

    /**
     * The ticker acts only on game times divisible by this, so it makes at most one attempt per
     * five ticks.
     */
    private static final int PARTICLE_INTERVAL = 5;
    /**
     * Distance in blocks from the block centre, passed to m_45914_ as the nearby-player check.
     */
    private static final double PLAYER_CHECK_RADIUS = 12.0;
    /**
     * A draw above this value skips the particle, so roughly 40% of eligible ticks emit one.
     */
    private static final float PARTICLE_CHANCE = 0.4f;

    /**
     * Built once and reused on every tick: colour components 1.0, 0.5 and 0.0 with a scale of 0.7.
     */
    private static final DustParticleOptions CACHED_DUST =
            new DustParticleOptions(new Vector3f(1.0F, 0.5F, 0.0F), 0.7F);

    public SecondaryRerollBlock(BlockBehaviour.Properties properties) {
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
        // Only the branch where f_46443_ is false opens the screen, but both sides derive the
        // return value from the same flag.
        if (!level.f_46443_) {
            BlockEntity be = level.m_7702_(pos);
            // Nothing opens unless the entity is a MenuProvider and the player is a ServerPlayer.
            if (be instanceof MenuProvider provider && player instanceof ServerPlayer serverPlayer) {
                NetworkHooks.openScreen(serverPlayer, provider, buf -> buf.m_130064_(pos));
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SecondaryRerollBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is returned when f_46443_ is true, so the dust logic runs only when the flag
        // is false.
        if (level.f_46443_) return null;
        return SERVER_TICKER;
    }

    // Server side: occasionally spawns dust around the table while a player is nearby.
    @SuppressWarnings("rawtypes")
    private static final BlockEntityTicker SERVER_TICKER =
            (lvl, pos, st, be) -> {
                // One raw ticker is shared by every type that m_142354_ serves, so it checks the
                // entity type and the level type before doing anything.
                if (!(be instanceof SecondaryRerollBlockEntity tableBe)) return;
                if (!(lvl instanceof ServerLevel serverLevel)) return;

                long gameTime = lvl.m_46467_();
                // Example: at game time 1003 the remainder is 3 and the tick returns, while at
                // 1005 it continues.
                if (gameTime % PARTICLE_INTERVAL != 0) return;

                double centerX = pos.m_123341_() + 0.5;
                double centerY = pos.m_123342_() + 0.5;
                double centerZ = pos.m_123343_() + 0.5;

                // The player scan happens only on every fifth tick, and the random roll happens
                // only after a player is found.
                if (!serverLevel.m_45914_(centerX, centerY, centerZ, PLAYER_CHECK_RADIUS)) return;

                RandomSource random = serverLevel.m_213780_();
                if (random.m_188501_() > PARTICLE_CHANCE) return;

                double cx = pos.m_123341_() + 0.5;
                double cy = pos.m_123342_() + 0.6;
                double cz = pos.m_123343_() + 0.5;

                // A radius in [0.25, 0.35) and an angle in [0, 2π) place the particle on a ring.
                // For example, radius 0.3 at angle π/2 gives px = cx and pz = cz + 0.3.
                double radius = 0.25 + (random.m_188500_() * 0.1);
                double angle = random.m_188500_() * Math.PI * 2;

                double px = cx + Math.cos(angle) * radius;
                double pz = cz + Math.sin(angle) * radius;
                double py = cy + (random.m_188500_() * 0.05);

                // Adds up to ±0.025 of jitter in x and z so the particles do not sit exactly on
                // the ring.
                px += (random.m_188500_() - 0.5) * 0.05;
                pz += (random.m_188500_() - 0.5) * 0.05;

                // Sends one particle with zero spread and zero speed, so it appears exactly at the
                // computed point.
                serverLevel.m_8767_(CACHED_DUST, px, py, pz, 1, 0, 0, 0, 0.0);
            };

    // Client side: swirling particles above the table while it holds an item.
    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (!level.f_46443_) return;

        BlockEntity be = level.m_7702_(pos);
        if (!(be instanceof SecondaryRerollBlockEntity tableBe)) return;

        if (tableBe.getItem(0).m_41619_()) return;

        double cx = pos.m_123341_() + 0.5;
        double cy = pos.m_123342_() + 1.05;
        double cz = pos.m_123343_() + 0.5;

        long time = level.m_46467_();
        // The base angle climbs 0.1 radian per tick and wraps when time % 360 resets. For example,
        // time 365 gives 0.5.
        double baseAngle = (time % 360) * 0.1;

        if (random.m_188501_() < 0.7f) {
            double radius = 0.2 + (random.m_188500_() * 0.1);
            double angle = baseAngle + (random.m_188500_() * 0.5);

            double px = cx + Math.cos(angle) * radius;
            double pz = cz + Math.sin(angle) * radius;
            // Height rises 0.01 per tick over a 20-tick cycle (0 to 0.19 above cy), plus up to
            // 0.03 of random offset.
            double py = cy + (time % 20) * 0.01 + random.m_188500_() * 0.03;

            double velY = 0.02 + random.m_188500_() * 0.02;
            // The (-sin, cos) velocity is tangent to the ring in the direction of increasing angle
            // at 0.012, combined with an upward 0.02 to 0.04.
            double velX = -Math.sin(angle) * 0.012;
            double velZ = Math.cos(angle) * 0.012;

            level.m_7106_(ParticleTypes.f_123771_,
                    px, py, pz,
                    velX, velY, velZ);
        }

        // A rarer 5% particle appears anywhere within ±0.4 of the centre and rises at 0.04 to
        // 0.07.
        if (random.m_188501_() < 0.05f) {
            double ex = cx + (random.m_188500_() - 0.5) * 0.8;
            double ez = cz + (random.m_188500_() - 0.5) * 0.8;
            double ey = cy + 0.1 + random.m_188500_() * 0.1;

            level.m_7106_(ParticleTypes.f_123809_,
                    ex, ey, ez,
                    0, 0.04 + random.m_188500_() * 0.03, 0);
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Only a change to a different block drops the item and calls m_46717_. A state change of
        // the same block keeps the contents, and both paths end in the parent call.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof SecondaryRerollBlockEntity tableBe) {
                tableBe.drops();
                level.m_46717_(pos, this);
            }
            super.m_6810_(state, level, pos, newState, isMoving);
        } else {
            super.m_6810_(state, level, pos, newState, isMoving);
        }
    }
}
