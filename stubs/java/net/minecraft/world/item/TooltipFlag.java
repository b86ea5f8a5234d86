// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): TooltipFlag, whether a tooltip shows advanced details.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;
    TooltipFlag ADVANCED = () -> true;

    boolean isAdvanced();

    default boolean isCreative() { return false; }
}
