/*
 * Attaches renderers to the mod's entity types on the client by writing straight into the private
 * static PROVIDERS map of EntityRenderers through reflection. Each entry pairs an entity type with
 * a constructor reference that the game calls with a renderer context. The entries only take
 * effect if they are in place before the game builds its renderers from that map.
 */
package com.lanlenor.creeper100tco.client;

import com.lanlenor.creeper100tco.registry.ModEntityTypes;

import java.lang.reflect.Field;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.world.entity.EntityType;

public final class ModEntityRenderers {
	private ModEntityRenderers() {
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void register() {
		try {
			// The field is looked up by name, and if it is absent the NoSuchFieldException is
			// caught below and rethrown as an IllegalStateException.
			Field providersField = EntityRenderers.class.getDeclaredField("PROVIDERS");
			providersField.setAccessible(true);
			// Passing null reads the static field. The map is then changed in place, and each put
			// replaces any provider already stored for the same type.
			Map<EntityType<?>, EntityRendererProvider<?>> providers = (Map<EntityType<?>, EntityRendererProvider<?>>) providersField.get(null);

			// Raw provider casts let each renderer constructor bind without knowing the entity class here.
			providers.put(ModEntityTypes.WHITE_CREEPER, (EntityRendererProvider) SnowyCreeperRenderer::new);
			providers.put(ModEntityTypes.RED_CREEPER, (EntityRendererProvider) RedCreeperRenderer::new);
			providers.put(ModEntityTypes.PHANTOM_CREEPER, (EntityRendererProvider) PhantomCreeperRenderer::new);
			providers.put(ModEntityTypes.EARTH_CREEPER, (EntityRendererProvider) EarthCreeperRenderer::new);
			providers.put(ModEntityTypes.SHADOW_CREEPER, (EntityRendererProvider) ShadowCreeperRenderer::new);
			providers.put(ModEntityTypes.ELECTRO_CREEPER, (EntityRendererProvider) ElectroCreeperRenderer::new);
			providers.put(ModEntityTypes.CYAN_CREEPER, (EntityRendererProvider) AquaCreeperRenderer::new);
			providers.put(ModEntityTypes.PURPLE_CREEPER, (EntityRendererProvider) BanqueCreeperRenderer::new);
			providers.put(ModEntityTypes.PINK_CALAMITY, (EntityRendererProvider) PinkCalamityRenderer::new);
			providers.put(ModEntityTypes.MINI_PINK_CALAMITY, (EntityRendererProvider) PinkMiniCalamityRenderer::new);
			providers.put(ModEntityTypes.EARTH_MINECREEPER, (EntityRendererProvider) EarthMinecreeperRenderer::new);
			// The projectile uses vanilla ThrownItemRenderer, which draws the item the entity
			// supplies, rather than a creeper renderer.
			providers.put(ModEntityTypes.FROZEN_POWDER_PROJECTILE, (EntityRendererProvider) ThrownItemRenderer::new);
		} catch (ReflectiveOperationException exception) {
			throw new IllegalStateException("Unable to register Creeper Tco entity renderers.", exception);
		}
	}
}
