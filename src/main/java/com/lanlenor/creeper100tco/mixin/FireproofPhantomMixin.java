/*
 * Gives phantoms tagged with PhantomCreeperEntity.FIREPROOF_PHANTOM_TAG fire immunity and a fixed
 * lifespan. The mixin targets Entity, so both hooks run for every entity and filter down to tagged
 * phantoms themselves.
 */
package com.lanlenor.creeper100tco.mixin;

import com.lanlenor.creeper100tco.entity.PhantomCreeperEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Phantom;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class FireproofPhantomMixin {
	@Inject(method = "fireImmune", at = @At("HEAD"), cancellable = true)
	private void creeper100tco$fireproofSummonedPhantoms(CallbackInfoReturnable<Boolean> callback) {
		// Untagged phantoms and other entities fall through to the normal fireImmune result.
		if ((Object) this instanceof Phantom phantom
				&& phantom.entityTags().contains(PhantomCreeperEntity.FIREPROOF_PHANTOM_TAG)) {
			callback.setReturnValue(true);
		}
	}

	@Inject(method = "tick", at = @At("TAIL"))
	private void creeper100tco$discardExpiredSummonedPhantoms(CallbackInfo callback) {
		// Checked after each tick, so a tagged phantom is removed on the first tick its tickCount
		// reaches the lifetime constant.
		if ((Object) this instanceof Phantom phantom
				&& phantom.entityTags().contains(PhantomCreeperEntity.FIREPROOF_PHANTOM_TAG)
				&& phantom.tickCount >= PhantomCreeperEntity.SUMMONED_PHANTOM_LIFETIME_TICKS) {
			phantom.discard();
		}
	}
}
