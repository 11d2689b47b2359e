// Stand-in for Minecraft's CreeperRenderState: how far the creeper has swelled.
package net.minecraft.client.renderer.entity.state;

public class CreeperRenderState extends EntityRenderState {
    public float swelling;
}
