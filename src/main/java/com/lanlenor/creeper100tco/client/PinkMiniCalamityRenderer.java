/*
 * Shares the pink calamity's pink_creeper.png texture but, unlike PinkCalamityRenderer, leaves
 * scale alone, so it draws at normal creeper size.
 */
package com.lanlenor.creeper100tco.client;

import com.lanlenor.creeper100tco.Creeper100Tco;

import net.minecraft.client.renderer.entity.CreeperRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.CreeperRenderState;
import net.minecraft.resources.Identifier;

public class PinkMiniCalamityRenderer extends CreeperRenderer {
	private static final Identifier TEXTURE = Creeper100Tco.id("textures/entity/creeper/pink_creeper.png");

	public PinkMiniCalamityRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	/**
	 * Gives back the same constant pink texture for every render state, just as the full-size
	 * calamity does.
	 */
	@Override
	public Identifier getTextureLocation(CreeperRenderState renderState) {
		return TEXTURE;
	}
}
