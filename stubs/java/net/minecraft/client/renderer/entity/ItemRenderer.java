// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): renders items in the world by recording each stack with its pose.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    /** Plain: one renderStatic call: a copy of the stack, how and where it was drawn. */
    public record Rendered(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay,
                           Matrix4f pose, int poseDepth, int seed) {}

    private final List<Rendered> rendered = new ArrayList<>();

    /** renderStatic: records the stack (an empty stack draws nothing). */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay,
                          PoseStack poseStack, MultiBufferSource buffer, @Nullable Level level, int seed) {
        if (stack == null || stack.m_41619_()) return;
        // Records the call instead of drawing, unlike Minecraft; buffer and level are ignored.
        rendered.add(new Rendered(stack.m_41777_(), context, packedLight, packedOverlay,
                poseStack.matrix(), poseStack.depth(), seed));
    }

    /** Plain: everything rendered so far. */
    public List<Rendered> getRendered() {
        return Collections.unmodifiableList(rendered);
    }

    /** Plain: forgets what was rendered. */
    public void clear() {
        rendered.clear();
    }
}
