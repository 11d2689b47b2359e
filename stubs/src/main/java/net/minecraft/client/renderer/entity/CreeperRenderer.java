// Stand-in for Minecraft's CreeperRenderer: the vanilla texture and swell scale; nothing is drawn.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.state.CreeperRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.monster.Creeper;

public class CreeperRenderer extends EntityRenderer<Creeper, CreeperRenderState> {
    private static final Identifier CREEPER_LOCATION = Identifier.withDefaultNamespace("textures/entity/creeper/creeper.png");

    public CreeperRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    public Identifier getTextureLocation(CreeperRenderState renderState) {
        return CREEPER_LOCATION;
    }

    /**
     * The only part of drawing kept here: the pose is scaled for the render state.
     */
    public void render(CreeperRenderState renderState, PoseStack poseStack) {
        scale(renderState, poseStack);
    }

    protected void scale(CreeperRenderState renderState, PoseStack poseStack) {
        float swelling = renderState.swelling;
        float wobble = 1.0F + (float) Math.sin(swelling * 100.0F) * swelling * 0.01F;
        float grown = Math.max(0.0F, Math.min(1.0F, swelling));
        grown *= grown;
        grown *= grown;
        float horizontal = (1.0F + grown * 0.4F) * wobble;
        float vertical = (1.0F + grown * 0.1F) / wobble;
        poseStack.scale(horizontal, vertical, horizontal);
    }
}
