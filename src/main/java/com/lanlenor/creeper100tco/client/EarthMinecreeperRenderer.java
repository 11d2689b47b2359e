/*
 * Renders the minecreeper with the earth creeper texture it inherits from EarthCreeperRenderer,
 * then shrinks it to half size with an extra scaling step.
 */
package com.lanlenor.creeper100tco.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.CreeperRenderState;

public class EarthMinecreeperRenderer extends EarthCreeperRenderer {
    private static final float MINECREEPER_SCALE = 0.5F;

    public EarthMinecreeperRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void scale(CreeperRenderState renderState, PoseStack poseStack) {
        super.scale(renderState, poseStack);
        poseStack.scale(MINECREEPER_SCALE, MINECREEPER_SCALE, MINECREEPER_SCALE);
    }
}
