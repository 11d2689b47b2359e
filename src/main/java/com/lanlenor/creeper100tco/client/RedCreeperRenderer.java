/*
 * Draws a creeper with the vanilla creeper model and animation but replaces its skin with the
 * mod's red creeper texture. The texture lookup ignores the render state, so every frame uses the
 * same image.
 */
package com.lanlenor.creeper100tco.client;

import com.lanlenor.creeper100tco.Creeper100Tco;

import net.minecraft.client.renderer.entity.CreeperRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.CreeperRenderState;
import net.minecraft.resources.Identifier;

public class RedCreeperRenderer extends CreeperRenderer {
    /**
     * This is built once when the class loads and shared by every renderer instance, so no
     * identifier is created per frame.
     */
    private static final Identifier TEXTURE = Creeper100Tco.id("textures/entity/creeper/red_creeper.png");

    public RedCreeperRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public Identifier getTextureLocation(CreeperRenderState renderState) {
        return TEXTURE;
    }
}
