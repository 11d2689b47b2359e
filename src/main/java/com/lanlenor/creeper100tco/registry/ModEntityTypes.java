/*
 * Builds and registers every mod entity type as a static field, so registration happens when the
 * class first initializes; register() only logs, and calling it is what forces that
 * initialization. Each builder sets the factory, mob category, hitbox and client tracking range,
 * and the shared helper turns a path into a registry key before building. The creepers use the
 * monster category and the frozen powder projectile uses misc.
 */
package com.lanlenor.creeper100tco.registry;

import com.lanlenor.creeper100tco.Creeper100Tco;
import com.lanlenor.creeper100tco.entity.AquaCreeperEntity;
import com.lanlenor.creeper100tco.entity.BanqueCreeperEntity;
import com.lanlenor.creeper100tco.entity.EarthCreeperEntity;
import com.lanlenor.creeper100tco.entity.EarthMinecreeperEntity;
import com.lanlenor.creeper100tco.entity.ElectroCreeperEntity;
import com.lanlenor.creeper100tco.entity.FrozenPowderProjectile;
import com.lanlenor.creeper100tco.entity.PhantomCreeperEntity;
import com.lanlenor.creeper100tco.entity.PinkCalamityEntity;
import com.lanlenor.creeper100tco.entity.PinkMiniCalamityEntity;
import com.lanlenor.creeper100tco.entity.RedCreeperEntity;
import com.lanlenor.creeper100tco.entity.ShadowCreeperEntity;
import com.lanlenor.creeper100tco.entity.SnowyCreeperEntity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class ModEntityTypes {
	/**
	 * Standard creeper hitbox of 0.6 wide by 1.7 tall, reused by most of the creepers here.
	 */
	public static final EntityType<SnowyCreeperEntity> WHITE_CREEPER = register(
			"white_creeper",
			EntityType.Builder.of(SnowyCreeperEntity::new, MobCategory.MONSTER)
					.sized(0.6F, 1.7F)
					.clientTrackingRange(8)
	);
	public static final EntityType<RedCreeperEntity> RED_CREEPER = register(
			"red_creeper",
			EntityType.Builder.of(RedCreeperEntity::new, MobCategory.MONSTER)
					.sized(0.6F, 1.7F)
					.clientTrackingRange(8)
	);
	public static final EntityType<PhantomCreeperEntity> PHANTOM_CREEPER = register(
			"phantom_creeper",
			EntityType.Builder.of(PhantomCreeperEntity::new, MobCategory.MONSTER)
					.sized(0.6F, 1.7F)
					.clientTrackingRange(8)
	);
	public static final EntityType<EarthCreeperEntity> EARTH_CREEPER = register(
			"earth_creeper",
			EntityType.Builder.of(EarthCreeperEntity::new, MobCategory.MONSTER)
					.sized(0.6F, 1.7F)
					.clientTrackingRange(8)
	);
	public static final EntityType<ShadowCreeperEntity> SHADOW_CREEPER = register(
			"shadow_creeper",
			EntityType.Builder.of(ShadowCreeperEntity::new, MobCategory.MONSTER)
					.sized(0.6F, 1.7F)
					.clientTrackingRange(8)
	);
	public static final EntityType<ElectroCreeperEntity> ELECTRO_CREEPER = register(
			"electro_creeper",
			EntityType.Builder.of(ElectroCreeperEntity::new, MobCategory.MONSTER)
					.sized(0.6F, 1.7F)
					.clientTrackingRange(8)
	);
	/**
	 * Sets the eye height explicitly to 1.35 instead of leaving the builder's default.
	 */
	public static final EntityType<AquaCreeperEntity> CYAN_CREEPER = register(
			"cyan_creeper",
			EntityType.Builder.of(AquaCreeperEntity::new, MobCategory.MONSTER)
					.sized(0.6F, 1.7F)
					.eyeHeight(1.35F)
					.clientTrackingRange(8)
	);
	public static final EntityType<BanqueCreeperEntity> PURPLE_CREEPER = register(
			"purple_creeper",
			EntityType.Builder.of(BanqueCreeperEntity::new, MobCategory.MONSTER)
					.sized(0.6F, 1.7F)
					.clientTrackingRange(8)
	);
	/**
	 * The registry path is pink_creeper, not the field name, so ids and resources for this type
	 * use that path. The hitbox is double the creeper's, and the eye height of 2.72 is 0.8 of the
	 * 3.4 height.
	 */
	public static final EntityType<PinkCalamityEntity> PINK_CALAMITY = register(
			"pink_creeper",
			EntityType.Builder.of(PinkCalamityEntity::new, MobCategory.MONSTER)
					.sized(1.2F, 3.4F)
					.eyeHeight(2.72F)
					.clientTrackingRange(10)
	);
	public static final EntityType<PinkMiniCalamityEntity> MINI_PINK_CALAMITY = register(
			"mini_pink_calamity",
			EntityType.Builder.of(PinkMiniCalamityEntity::new, MobCategory.MONSTER)
					.sized(0.6F, 1.7F)
					.clientTrackingRange(8)
	);
	/**
	 * Half the creeper hitbox; the eye height of 0.68 is again 0.8 of its 0.85 height.
	 */
	public static final EntityType<EarthMinecreeperEntity> EARTH_MINECREEPER = register(
			"earth_minecreeper",
			EntityType.Builder.of(EarthMinecreeperEntity::new, MobCategory.MONSTER)
					.sized(0.3F, 0.85F)
					.eyeHeight(0.68F)
					.clientTrackingRange(8)
	);
	/**
	 * Shares the path frozen_powder with the item in ModItems, which works because entity types
	 * and items live in separate registries. Position updates go out every 10 ticks within a short
	 * 4-chunk tracking range.
	 */
	public static final EntityType<FrozenPowderProjectile> FROZEN_POWDER_PROJECTILE = register(
			"frozen_powder",
			EntityType.Builder.of(FrozenPowderProjectile::new, MobCategory.MISC)
					.sized(0.25F, 0.25F)
					.clientTrackingRange(4)
					.updateInterval(10)
	);

	private ModEntityTypes() {
	}

	public static void register() {
		Creeper100Tco.LOGGER.info("Registered Creeper Tco entity types.");
	}

	/**
	 * The built type needs its own key, so the key is made from the same id that the type is then
	 * registered under.
	 */
	private static <T extends Entity> EntityType<T> register(String path, EntityType.Builder<T> builder) {
		Identifier id = Creeper100Tco.id(path);
		ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, id);
		return Registry.register(BuiltInRegistries.ENTITY_TYPE, id, builder.build(key));
	}
}
