// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a level as events hand it out (blocks, entities, side).
package net.minecraft.world.level;

public interface LevelAccessor extends BlockGetter, EntityGetter {
    /** isClientSide */
    boolean m_5776_();
}
