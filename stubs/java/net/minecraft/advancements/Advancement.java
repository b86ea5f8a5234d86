// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): an advancement: its id and how it is shown.
package net.minecraft.advancements;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    @Nullable
    private final DisplayInfo display;

    public Advancement(ResourceLocation id, @Nullable DisplayInfo display) {
        this.id = id;
        this.display = display;
    }

    /** getDisplay: null for hidden recipe-like advancements. */
    @Nullable
    public DisplayInfo m_138320_() {
        return display;
    }

    /** getId */
    public ResourceLocation m_138327_() {
        return id;
    }

    @Override
    public String toString() {
        return "Advancement{" + id + "}";
    }
}
