// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): render state; only remembers the shader textures set.
package com.mojang.blaze3d.systems;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private static final Map<Integer, ResourceLocation> SHADER_TEXTURES = new HashMap<>();

    private RenderSystem() {}

    /** Binds a texture to a shader slot; here it is only remembered. */
    public static void setShaderTexture(int slot, ResourceLocation texture) {
        SHADER_TEXTURES.put(slot, texture);
    }
}
