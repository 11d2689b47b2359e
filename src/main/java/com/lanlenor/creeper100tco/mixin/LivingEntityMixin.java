/*
 * Hooks LivingEntity to drive the mod's custom status effects and weapon enhancements on the
 * server. Every tick hands the entity to ModStatusEffects, and damage is cancelled outright while
 * the entity is phantom protected. After a hit that lands and is dealt directly by a server
 * player, the enhancements on that player's main-hand weapon fire. Explosive strike deals its own
 * nested damage through hurtServer; one static flag, shared by all entities, stops that nested
 * call from running the weapon effects again.
 */
package com.lanlenor.creeper100tco.mixin;

import com.lanlenor.creeper100tco.effect.ModStatusEffects;
import com.lanlenor.creeper100tco.item.ModItemEnhancements;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {
    /**
     * Damage of the extra explosion hit dealt by explosive strike.
     */
    @Unique
    private static final float CREEPER_100_TCO_EXPLOSIVE_STRIKE_DAMAGE = 3.0F;

    /**
     * Length of the horizontal knockback vector once the push direction is normalized.
     */
    @Unique
    private static final double CREEPER_100_TCO_EXPLOSIVE_STRIKE_KNOCKBACK = 0.8;

    // Keeps the explosive strike's own damage from re-triggering weapon effects.
    @Unique
    private static boolean creeper100tco$handlingExplosiveStrikeDamage;

    /**
     * Runs only on a server level, so client-side copies of entities do not tick the custom
     * effects.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void creeper100tco$tickCustomStatusEffects(CallbackInfo callback) {
        LivingEntity entity = (LivingEntity) (Object) this;
        if (entity.level() instanceof ServerLevel serverLevel) {
            ModStatusEffects.tickLiving(serverLevel, entity);
        }
    }

    /**
     * Setting false at HEAD skips the rest of the vanilla damage handling, so the hit counts as
     * not taken.
     */
    @Inject(method = "hurtServer", at = @At("HEAD"), cancellable = true)
    private void creeper100tco$blockDamageWhilePhantomProtected(
            ServerLevel level,
            DamageSource damageSource,
            float amount,
            CallbackInfoReturnable<Boolean> callback
    ) {
        if (ModStatusEffects.isPhantomProtected((LivingEntity) (Object) this)) {
            callback.setReturnValue(false);
        }
    }

    @Inject(method = "hurtServer", at = @At("RETURN"))
    private void creeper100tco$applyWeaponAndPlayerEffects(
            ServerLevel level,
            DamageSource damageSource,
            float amount,
            CallbackInfoReturnable<Boolean> callback
    ) {
        // Bails out for nested explosive strike damage, for hits that did not land (hurtServer
        // returned false), and for damage not credited to a server player.
        if (creeper100tco$handlingExplosiveStrikeDamage
                || !callback.getReturnValue()
                || !(damageSource.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // The player must also be the direct source, so damage that comes through another entity,
        // such as a projectile, does not trigger weapon effects.
        if (damageSource.getDirectEntity() != player) {
            return;
        }

        LivingEntity target = (LivingEntity) (Object) this;
        // Damage a player deals to themselves triggers nothing.
        if (target == player) {
            return;
        }

        ModStatusEffects.onPlayerDealtDamage(player, target);

        // Enhancements are read from the main hand at the moment of the hit, and each is checked
        // on its own, so one hit can fire several of them.
        ItemStack weapon = player.getMainHandItem();
        int burnLevel = ModItemEnhancements.getBurnLevel(weapon);
        if (burnLevel > 0) {
            ModStatusEffects.applyBurn(target, burnLevel);
        }
        if (ModItemEnhancements.hasVampiric(weapon)) {
            player.heal(2.0F);
        }
        if (ModItemEnhancements.hasParalysis(weapon)) {
            ModStatusEffects.tryApplyWeaponParalysis(player, target);
        }
        if (ModItemEnhancements.hasExplosiveStrike(weapon)) {
            creeper100tco$applyExplosiveStrike(level, player, target);
        }
    }

    @Unique
    private void creeper100tco$applyExplosiveStrike(ServerLevel serverLevel, ServerPlayer player, LivingEntity target) {
        // The hit that triggered the strike may already have killed the target; if so, there is no
        // knockback, sound, particle or extra damage.
        if (!target.isAlive()) {
            return;
        }

        // Points from player to target; below 1.0E-4 squared horizontal distance the look
        // direction is used instead. Example: player at (0,64,0) and target at (3,64,4) give
        // (3,0,4), which normalizes to (0.6,0,0.8) and scales to (0.48,0,0.64).
        Vec3 push = target.position().subtract(player.position());
        if (push.horizontalDistanceSqr() < 1.0E-4) {
            push = player.getLookAngle();
        }

        Vec3 horizontalPush = new Vec3(push.x, 0.0, push.z).normalize().scale(CREEPER_100_TCO_EXPLOSIVE_STRIKE_KNOCKBACK);
        // The upward push is a fixed 0.18, whatever the horizontal strength.
        target.push(horizontalPush.x, 0.18, horizontalPush.z);

        // One explosion particle at the middle of the target's bounding box height, with no spread
        // and no speed.
        serverLevel.sendParticles(
                ParticleTypes.EXPLOSION,
                target.getX(),
                target.getY() + target.getBbHeight() * 0.5,
                target.getZ(),
                1,
                0.0,
                0.0,
                0.0,
                0.0
        );
        // A null player means no one is excluded from hearing the sound, the attacker included.
        serverLevel.playSound(
                null,
                target.blockPosition(),
                SoundEvents.GENERIC_EXPLODE.value(),
                SoundSource.PLAYERS,
                0.6F,
                1.45F
        );

        // Set before the nested hurtServer call so the RETURN hook ignores it, and reset in
        // finally so one exception cannot turn weapon effects off for good. The hit that triggered
        // the strike has just started the target's invulnerability, which would swallow the extra
        // damage, so it is cleared first.
        creeper100tco$handlingExplosiveStrikeDamage = true;
        target.invulnerableTime = 0;
        try {
            target.hurtServer(
                    serverLevel,
                    serverLevel.damageSources().explosion(null, player),
                    CREEPER_100_TCO_EXPLOSIVE_STRIKE_DAMAGE
            );
        } finally {
            creeper100tco$handlingExplosiveStrikeDamage = false;
        }
    }
}
