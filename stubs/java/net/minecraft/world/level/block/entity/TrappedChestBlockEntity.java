// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): the vanilla trapped chest block entity (a chest of its own type).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class TrappedChestBlockEntity extends ChestBlockEntity {
    public TrappedChestBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.TRAPPED_CHEST, pos, state);
    }
}
