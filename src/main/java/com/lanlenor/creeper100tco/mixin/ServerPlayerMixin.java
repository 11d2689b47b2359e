/*
 * Ties calamity hearts to the server player's life cycle: the death penalty runs before vanilla
 * death handling, and when a new player object is restored from the old one, heart state is copied
 * across and, unless everything was kept, health is refilled.
 */
package com.lanlenor.creeper100tco.mixin;

import com.lanlenor.creeper100tco.player.CalamityHeartHolder;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerPlayer.class)
public abstract class ServerPlayerMixin {
	@Inject(method = "die", at = @At("HEAD"))
	private void creeper100tco$loseCalamityHeartOnDeath(DamageSource damageSource, CallbackInfo callback) {
		((CalamityHeartHolder) this).creeper100tco$applyCalamityDeathPenalty();
	}

	@Inject(method = "restoreFrom", at = @At("TAIL"))
	private void creeper100tco$copyCalamityHearts(ServerPlayer previousPlayer, boolean keepEverything, CallbackInfo callback) {
		ServerPlayer player = (ServerPlayer) (Object) this;
		((CalamityHeartHolder) player).creeper100tco$copyCalamityHeartsFrom((CalamityHeartHolder) previousPlayer);
		if (!keepEverything) {
			// Runs after the copy, so the maximum is read with the carried-over heart state.
			player.setHealth(player.getMaxHealth());
		}
	}
}
