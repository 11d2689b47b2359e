/*
 * Creeper renderer for the electro creeper that keeps the vanilla creeper geometry and behaviour
 * and swaps in its own skin.
 */
package com.lanlenor.creeper100tco.client;

import com.lanlenor.creeper100tco.Creeper100Tco;

import net.minecraft.client.renderer.entity.CreeperRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.CreeperRenderState;
import net.minecraft.resources.Identifier;

public class ElectroCreeperRenderer extends CreeperRenderer {
	private static final Identifier TEXTURE = Creeper100Tco.id("textures/entity/creeper/electro_creeper.png");

	public ElectroCreeperRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	/**
	 * Returns the constant electro_creeper.png identifier no matter which render state is passed
	 * in.
	 */
	@Override
	public Identifier getTextureLocation(CreeperRenderState renderState) {
		return TEXTURE;
	}
}
