/*
 * Makes dropped phantom powder item entities survive explosions, while every other item entity
 * keeps the vanilla behaviour. Two hooks cover this: one makes the explosion ignore the entity,
 * the other refuses explosion damage that still reaches hurtServer.
 */
package com.lanlenor.creeper100tco.mixin;

import com.lanlenor.creeper100tco.registry.ModItems;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Explosion;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemEntity.class)
public abstract class ItemEntityMixin {
	@Inject(method = "ignoreExplosion", at = @At("HEAD"), cancellable = true)
	private void creeper100tco$phantomPowderIgnoresExplosion(Explosion explosion, CallbackInfoReturnable<Boolean> callback) {
		// Returning true tells the explosion to skip this item entity entirely.
		if (((ItemEntity) (Object) this).getItem().is(ModItems.PHANTOM_POWDER)) {
			callback.setReturnValue(true);
		}
	}

	@Inject(method = "hurtServer", at = @At("HEAD"), cancellable = true)
	private void creeper100tco$phantomPowderResistsExplosionDamage(ServerLevel level, DamageSource source, float amount,
			CallbackInfoReturnable<Boolean> callback) {
		// Both explosion damage types are checked, covering ordinary blasts and player-caused
		// ones; any other damage source, such as fire, still goes through vanilla hurtServer.
		if (((ItemEntity) (Object) this).getItem().is(ModItems.PHANTOM_POWDER)
				&& (source.is(DamageTypes.EXPLOSION) || source.is(DamageTypes.PLAYER_EXPLOSION))) {
			callback.setReturnValue(false);
		}
	}
}
