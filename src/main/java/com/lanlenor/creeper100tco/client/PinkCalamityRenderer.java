/*
 * Draws the pink calamity as a vanilla creeper with the pink skin, at double size.
 */
package com.lanlenor.creeper100tco.client;

import com.lanlenor.creeper100tco.Creeper100Tco;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.CreeperRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.CreeperRenderState;
import net.minecraft.resources.Identifier;

public class PinkCalamityRenderer extends CreeperRenderer {
	private static final Identifier TEXTURE = Creeper100Tco.id("textures/entity/creeper/pink_creeper.png");

	public PinkCalamityRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public Identifier getTextureLocation(CreeperRenderState renderState) {
		return TEXTURE;
	}

	/**
	 * Calls the base creeper scaling first, which applies the swell before exploding, then scales
	 * the pose stack by 2 on all three axes. A base scale of 1.0 therefore becomes 2.0, and any
	 * swell is doubled along with it.
	 */
	@Override
	protected void scale(CreeperRenderState renderState, PoseStack poseStack) {
		super.scale(renderState, poseStack);
		poseStack.scale(2.0F, 2.0F, 2.0F);
	}
}
