// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): makes a block entity renderer from a context.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    /** create: makes the renderer. */
    BlockEntityRenderer<T> create(Context context);

    /** What a renderer may use when it is made. */
    class Context {
    }
}
