// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): render state; nothing is bound.
package com.mojang.blaze3d.systems;

import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private RenderSystem() {}

    /** Binds a texture to a shader slot; nothing is drawn here, so nothing to do. */
    public static void setShaderTexture(int slot, ResourceLocation texture) {
    }
}
