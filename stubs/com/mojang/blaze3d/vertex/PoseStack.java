/* Stand-in for Minecraft's PoseStack: a stack of 2D transforms. */
package com.mojang.blaze3d.vertex;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<AffineTransform> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new AffineTransform()); }

    public void pushPose() { stack.push(new AffineTransform(stack.peek())); }
    public void popPose() { stack.pop(); }
    public void translate(float x, float y, float z) { stack.peek().translate(x, y); }
    public void scale(float x, float y, float z) { stack.peek().scale(x, y); }
    /** Only the turn about the screen's axis counts in 2D. */
    public void mulPose(Quaternionf q) { stack.peek().rotate(2 * Math.atan2(q.z, q.w)); }
    public AffineTransform transform() { return stack.peek(); }
}
