// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): SoundEvents, the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11665_ = sound("block.anvil.destroy");
    public static final SoundEvent f_11887_ = sound("block.enchantment_table.use");
    public static final SoundEvent f_12496_ = sound("ui.toast.challenge_complete");

    private SoundEvents() {}

    private static SoundEvent sound(String name) {
        return SoundEvent.createVariableRangeEvent(new ResourceLocation("minecraft", name));
    }
}
