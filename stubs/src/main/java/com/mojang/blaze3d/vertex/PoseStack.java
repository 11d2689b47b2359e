// Stand-in for Minecraft's PoseStack: keeps only the scale applied to it.
package com.mojang.blaze3d.vertex;

public class PoseStack {
    private float xScale = 1.0F;
    private float yScale = 1.0F;
    private float zScale = 1.0F;

    public void scale(float x, float y, float z) {
        xScale *= x;
        yScale *= y;
        zScale *= z;
    }

    public float getXScale() {
        return xScale;
    }

    public float getYScale() {
        return yScale;
    }

    public float getZScale() {
        return zScale;
    }
}
