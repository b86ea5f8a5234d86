/*
 * Provides a block that owns a PowerEnchantBlockEntity and drives it from several directions.
 * Using the block looks up that entity and hands it to NetworkHooks.openScreen as the menu source,
 * with the block position written into the extra buffer. When level.f_46443_ is false, a ticker
 * calls the entity's serverTick each tick. When the flag is true, m_214162_ reads slot 0 of the
 * same entity to decide whether to spawn particles. When the block is replaced by a different
 * block, the entity's items are dropped first.
 */
package talvevio.weapon_rarity.block.powerenchant;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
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

public class PowerEnchantBlock extends Block implements EntityBlock {

    public PowerEnchantBlock(BlockBehaviour.Properties properties) {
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
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof MenuProvider provider && player instanceof ServerPlayer serverPlayer) {
                NetworkHooks.openScreen(serverPlayer, provider, buf -> buf.m_130064_(pos));
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new PowerEnchantBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return level.f_46443_
                ? null
                : (lvl, pos, st, be) -> {
            if (be instanceof PowerEnchantBlockEntity) {
                ((PowerEnchantBlockEntity) be).serverTick();
            }
        };
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Particles are spawned only when level.f_46443_ is true and slot 0 of the table holds an
        // item.
        if (!level.f_46443_) return;

        BlockEntity be = level.m_7702_(pos);
        if (!(be instanceof PowerEnchantBlockEntity tableBe)) return;

        if (tableBe.getItem(0).m_41619_()) return;

        double cx = pos.m_123341_() + 0.5;
        double cy = pos.m_123342_() + 1.05;
        double cz = pos.m_123343_() + 0.5;

        long time = level.m_46467_();
        // baseAngle grows 0.1 radian per game tick and resets every 360 ticks. For example, at
        // time 725 it is 5 × 0.1 = 0.5, and it ranges from 0 to 35.9 radians, so it sweeps several
        // turns before jumping back.
        double baseAngle = (time % 360) * 0.1;

        // About 70% of calls spawn a particle on a ring of radius 0.2 to 0.3 around the block
        // centre. Its height climbs 0.01 per tick through a 20-tick cycle, reaching at most 0.19
        // plus jitter.
        if (random.m_188501_() < 0.7f) {
            double radius = 0.2 + random.m_188500_() * 0.1;
            double angle = baseAngle + random.m_188500_() * 0.5;

            double px = cx + Math.cos(angle) * radius;
            double pz = cz + Math.sin(angle) * radius;
            double py = cy + (time % 20) * 0.01 + random.m_188500_() * 0.03;

            double velY = 0.02 + random.m_188500_() * 0.02;
            // (−sin, cos) is perpendicular to the radius vector (cos, sin), so the horizontal
            // drift is tangent to the ring and the particle moves around it.
            double velX = -Math.sin(angle) * 0.012;
            double velZ = Math.cos(angle) * 0.012;

            level.m_7106_(ParticleTypes.f_123745_, px, py, pz, velX, velY, velZ);
        }

        // A rarer second particle, on about 5% of calls, starts within ±0.4 of centre horizontally
        // and rises straight up at 0.04 to 0.07.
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
        // Drops run only when the new state is a different block, not when the same block only
        // changes properties. Both branches still call super.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof PowerEnchantBlockEntity tableBe) {
                tableBe.drops();
                level.m_46717_(pos, this);
            }
            super.m_6810_(state, level, pos, newState, isMoving);
        } else {
            super.m_6810_(state, level, pos, newState, isMoving);
        }
    }
}
