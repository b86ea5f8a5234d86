// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a hit on a block: the point, the face and the block position.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    /**
     * Keeps only location; vanilla also keeps direction, blockPos and inside.
     */
    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        super(location);
    }
}
