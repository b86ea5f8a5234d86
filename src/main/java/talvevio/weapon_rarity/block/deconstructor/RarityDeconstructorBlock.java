/*
 * Defines the deconstructor block. Interacting with it on the server opens the menu its block
 * entity provides, and each placed block gets a new RarityDeconstructorBlockEntity. Replacing it
 * with another block spills the block entity's grids before the removal continues.
 */
package talvevio.weapon_rarity.block.deconstructor;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Block of the rarity deconstructor; its block entity holds the input and output grids.
 */
public class RarityDeconstructorBlock extends Block implements EntityBlock {

    public RarityDeconstructorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * A menu opens only when the block entity at pos is a MenuProvider and the player is a
     * ServerPlayer; otherwise nothing opens, and the same result is returned either way.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The menu is opened on the server only; its client factory reads no extra data.
        if (!level.f_46443_) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof MenuProvider provider && player instanceof ServerPlayer serverPlayer) {
                NetworkHooks.openScreen(serverPlayer, provider);
            }
        }
        // The result depends only on which side the call runs on, not on whether a menu opened.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Called for each placed block; the new entity starts with 18 empty slots.
        return new RarityDeconstructorBlockEntity(pos, state);
    }

    /**
     * The drop runs before super, while the block entity can still be looked up at pos.
     */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Both grids drop only when the block is replaced by a different block.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof RarityDeconstructorBlockEntity deconstructorBe) {
                deconstructorBe.drops();
                level.m_46717_(pos, this);
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
