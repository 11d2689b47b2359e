/*
 * Client-side tests built on the map of renderers that EntityRenderers creates from the registered
 * providers. They check that each mod creeper resolves to its own texture id and that the file
 * ships in the resources. They compare pose scales with a swelled vanilla creeper. They check that
 * the English language file has a key for each mod item, entity type and effect, plus the tab and
 * tooltip keys.
 */
package com.lanlenor.creeper100tco.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlenor.creeper100tco.Creeper100Tco;
import com.lanlenor.creeper100tco.registry.ModEntityTypes;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.minecraft.client.renderer.entity.CreeperRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.entity.state.CreeperRenderState;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.Test;

/**
 * The client start as the game uses it: renderers built from the providers the mod put in.
 */
class ClientRenderingTest {
	/**
	 * Built once for the class and read by every test. The casts to CreeperRenderer below expect
	 * each creeper type to have a creeper renderer.
	 */
	private static final Map<EntityType<?>, EntityRenderer<?, ?>> RENDERERS =
			EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());

	@Test
	void everyModEntityIsDrawnWithItsOwnTexture() {
		// The mini pink calamity shares the pink texture and the earth minecreeper shares the
		// earth one, so the names repeat by design of the map values.
		Map<EntityType<?>, String> textures = Map.ofEntries(
				Map.entry(ModEntityTypes.WHITE_CREEPER, "white"),
				Map.entry(ModEntityTypes.RED_CREEPER, "red"),
				Map.entry(ModEntityTypes.PHANTOM_CREEPER, "phantom"),
				Map.entry(ModEntityTypes.EARTH_CREEPER, "earth"),
				Map.entry(ModEntityTypes.SHADOW_CREEPER, "shadow"),
				Map.entry(ModEntityTypes.ELECTRO_CREEPER, "electro"),
				Map.entry(ModEntityTypes.CYAN_CREEPER, "cyan"),
				Map.entry(ModEntityTypes.PURPLE_CREEPER, "purple"),
				Map.entry(ModEntityTypes.PINK_CALAMITY, "pink"),
				Map.entry(ModEntityTypes.MINI_PINK_CALAMITY, "pink"),
				Map.entry(ModEntityTypes.EARTH_MINECREEPER, "earth"));
		textures.forEach((type, name) -> {
			Identifier texture = ((CreeperRenderer) RENDERERS.get(type)).getTextureLocation(new CreeperRenderState());
			assertEquals(Creeper100Tco.id("textures/entity/creeper/" + name + "_creeper.png"), texture);
			// A resource lookup proves the texture file is packaged; the id string serves as the
			// failure message.
			assertNotNull(getClass().getResource("/assets/creeper_100_tco/" + texture.getPath()), texture.toString());
		});
		// The projectile is drawn as its item, by the thrown-item renderer.
		assertInstanceOf(ThrownItemRenderer.class, RENDERERS.get(ModEntityTypes.FROZEN_POWDER_PROJECTILE));
	}

	@Test
	void pinkCalamityIsDrawnTwiceAndTheMinecreeperHalfTheSwelledVanillaSize() {
		PoseStack vanilla = render(EntityType.CREEPER);
		PoseStack pink = render(ModEntityTypes.PINK_CALAMITY);
		PoseStack minecreeper = render(ModEntityTypes.EARTH_MINECREEPER);
		// Swelling makes the vanilla scale exceed 1, so the ratios 2 and 0.5 below are checked
		// against a swelled size, not against the identity scale.
		assertTrue(vanilla.getXScale() > 1.0F);
		assertEquals(vanilla.getXScale() * 2.0F, pink.getXScale(), 1.0E-5F);
		assertEquals(vanilla.getYScale() * 2.0F, pink.getYScale(), 1.0E-5F);
		assertEquals(vanilla.getXScale() * 0.5F, minecreeper.getXScale(), 1.0E-5F);
		assertEquals(vanilla.getYScale() * 0.5F, minecreeper.getYScale(), 1.0E-5F);
	}

	private static PoseStack render(EntityType<?> type) {
		CreeperRenderState state = new CreeperRenderState();
		// The same swelling of 0.8 is used for every type, so only the renderer differs between
		// the compared pose stacks.
		state.swelling = 0.8F;
		PoseStack poseStack = new PoseStack();
		((CreeperRenderer) RENDERERS.get(type)).render(state, poseStack);
		return poseStack;
	}

	@Test
	void languageFileNamesTheTabTooltipsAndEveryRegisteredThing() throws Exception {
		// The language file is read from the test classpath as UTF-8 and parsed whole into one
		// JSON object.
		JsonObject lang;
		try (Reader reader = new InputStreamReader(
				getClass().getResourceAsStream("/assets/creeper_100_tco/lang/en_us.json"), StandardCharsets.UTF_8)) {
			lang = new JsonParser().parse(reader).getAsJsonObject();
		}
		assertTrue(lang.has("itemGroup.creeper_100_tco.creeper_100_tco"));
		// The burn tooltip must contain a %s placeholder so the formatted text has a slot for its
		// argument.
		assertTrue(lang.get("tooltip.creeper_100_tco.burn").getAsString().contains("%s"));
		for (String tooltip : new String[] {"vampiric", "paralysis", "speed_boots", "explosive_strike"}) {
			assertTrue(lang.has("tooltip.creeper_100_tco." + tooltip), tooltip);
		}
		assertNamed(lang, "item", BuiltInRegistries.ITEM);
		assertNamed(lang, "entity", BuiltInRegistries.ENTITY_TYPE);
		assertNamed(lang, "effect", BuiltInRegistries.MOB_EFFECT);
	}

	private static void assertNamed(JsonObject lang, String prefix, Registry<?> registry) {
		// Key form is prefix.namespace.path. For example, an item registered as <mod id>:some_path
		// needs the key item.<mod id>.some_path. The failing id is given as the message.
		registry.keySet().stream()
				.filter(id -> id.getNamespace().equals(Creeper100Tco.MOD_ID))
				.forEach(id -> assertTrue(lang.has(prefix + "." + id.getNamespace() + "." + id.getPath()), id.toString()));
	}
}
