/*
 * Routes the vanilla default-attribute lookups through ModEntityAttributes first, so the mod's
 * entity types get attribute suppliers without a vanilla table entry. Any type the mod does not
 * cover falls through to the vanilla code unchanged.
 */
package com.lanlenor.creeper100tco.mixin;

import com.lanlenor.creeper100tco.registry.ModEntityAttributes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(DefaultAttributes.class)
public abstract class DefaultAttributesMixin {
	/**
	 * A null supplier means the type is not the mod's, so the callback is left alone and the
	 * vanilla lookup runs.
	 */
	@Inject(method = "getSupplier", at = @At("HEAD"), cancellable = true)
	private static void creeper100tco$getSupplier(EntityType<? extends LivingEntity> entityType,
			CallbackInfoReturnable<AttributeSupplier> callback) {
		AttributeSupplier supplier = ModEntityAttributes.getSupplier(entityType);
		if (supplier != null) {
			callback.setReturnValue(supplier);
		}
	}

	/**
	 * This only ever forces true; a false answer from the mod lets vanilla decide, so vanilla
	 * types keep their own result.
	 */
	@Inject(method = "hasSupplier", at = @At("HEAD"), cancellable = true)
	private static void creeper100tco$hasSupplier(EntityType<?> entityType, CallbackInfoReturnable<Boolean> callback) {
		if (ModEntityAttributes.hasSupplier(entityType)) {
			callback.setReturnValue(true);
		}
	}
}
