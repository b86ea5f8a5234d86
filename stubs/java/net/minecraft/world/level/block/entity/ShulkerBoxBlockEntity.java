// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): the vanilla shulker box block entity: 27 slots that open a three-row chest menu, as a chest's.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike here, vanilla opens a ShulkerBoxMenu.
 */
public class ShulkerBoxBlockEntity extends ChestBlockEntity {
    public ShulkerBoxBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.SHULKER_BOX, pos, state);
    }

    @Override
    protected Component getDefaultName() {
        return Component.m_237115_("container.shulkerBox");
    }
}
