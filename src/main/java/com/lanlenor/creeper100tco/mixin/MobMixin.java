/*
 * At the start of each tick, a mob that implements Enemy drops its target and stops its navigation
 * when that target is a server player ModStatusEffects says hostiles cannot detect. Because the
 * check repeats every tick, a target re-acquired later is cleared again on the next tick.
 */
package com.lanlenor.creeper100tco.mixin;

import com.lanlenor.creeper100tco.effect.ModStatusEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Mob.class)
public abstract class MobMixin {
    @Inject(method = "tick", at = @At("HEAD"))
    private void creeper100tco$clearStealthedPlayerTarget(CallbackInfo callback) {
        Mob mob = (Mob) (Object) this;
        if (!(mob instanceof Enemy)) {
            return;
        }

        LivingEntity target = mob.getTarget();
        if (target instanceof ServerPlayer player && !ModStatusEffects.canHostileDetect(player)) {
            mob.setTarget(null);
            mob.getNavigation().stop();
        }
    }
}
