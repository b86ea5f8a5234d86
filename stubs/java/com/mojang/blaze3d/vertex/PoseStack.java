// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a stack of 4x4 transform matrices (nothing is drawn).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class PoseStack {
    // The top of the stack is the current transform; it starts as the identity.
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Matrix4f());
    }

    /** pushPose: saves a copy of the current transform. */
    public void m_85836_() {
        stack.push(new Matrix4f(stack.peek()));
    }

    /** popPose: goes back to the transform saved by the matching push. */
    public void m_85849_() {
        if (stack.size() <= 1) {
            throw new IllegalStateException("popPose without a matching pushPose");
        }
        stack.pop();
    }

    /** translate */
    public void m_252880_(float x, float y, float z) {
        stack.peek().translate(x, y, z);
    }

    /** scale */
    public void m_85841_(float x, float y, float z) {
        stack.peek().scale(x, y, z);
    }

    /** mulPose: applies a rotation. */
    public void m_252781_(Quaternionf rotation) {
        stack.peek().rotate(rotation);
    }

    /** Plain: how many pushes are open (0 when every push was popped). */
    public int depth() {
        return stack.size() - 1;
    }

    /** Plain: a copy of the current transform. */
    public Matrix4f matrix() {
        return new Matrix4f(stack.peek());
    }

    /** Plain: where the current transform puts a point. */
    public Vector3f transform(float x, float y, float z) {
        return stack.peek().transformPosition(new Vector3f(x, y, z));
    }
}
