/*
 * Gives players calamity hearts: a dependency flag and a signed max-health offset, saved with
 * player data and applied as one transient MAX_HEALTH modifier under a fixed id. Consuming
 * calamity powder sets the flag and adds a heart, a death penalty takes a heart away, and copying
 * from a previous holder carries both values over. Each of these paths ends in
 * applyCalamityHeartModifier, which rebuilds the modifier and clamps the offset so max health
 * stays at least 2. Falls can also be absorbed by ModStatusEffects' no-pain counter.
 */
package com.lanlenor.creeper100tco.mixin;

import com.lanlenor.creeper100tco.Creeper100Tco;
import com.lanlenor.creeper100tco.effect.ModStatusEffects;
import com.lanlenor.creeper100tco.player.CalamityHeartHolder;

import net.minecraft.resources.Identifier;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public abstract class PlayerMixin implements CalamityHeartHolder {
    /**
     * Save keys for the two fields. The modifier is transient, so these keys are the only record
     * that survives a reload.
     */
    @Unique
    private static final String CREEPER_100_TCO_CALAMITY_DEPENDENT_TAG = "Creeper100TcoCalamityDependent";

    @Unique
    private static final String CREEPER_100_TCO_CALAMITY_HEALTH_OFFSET_TAG = "Creeper100TcoCalamityHealthOffset";

    @Unique
    private static final Identifier CREEPER_100_TCO_CALAMITY_HEALTH_ID = Creeper100Tco.id("calamity_health");

    /**
     * One heart is two health points; powder adds this much to the offset and each death penalty
     * removes it.
     */
    @Unique
    private static final double CREEPER_100_TCO_HEALTH_PER_HEART = 2.0;

    /**
     * Lowest max health the offset clamp allows: one heart.
     */
    @Unique
    private static final double CREEPER_100_TCO_MIN_MAX_HEALTH = 2.0;

    /**
     * Offsets within this distance of zero count as zero, so floating-point leftovers never create
     * a near-empty modifier.
     */
    @Unique
    private static final double CREEPER_100_TCO_ZERO_OFFSET_EPSILON = 1.0E-6;

    /**
     * Becomes true when powder is consumed and otherwise changes only through loading or copying;
     * while it is false, death costs no hearts.
     */
    @Unique
    private boolean creeper100tco$calamityDependent;

    /**
     * Signed health points added to max health; powder raises it and death penalties lower it down
     * to the floor.
     */
    @Unique
    private double creeper100tco$calamityHealthOffset;

    @Inject(method = "causeFallDamage", at = @At("HEAD"), cancellable = true)
    private void creeper100tco$consumeNoPainCounter(
            double fallDistance,
            float damageMultiplier,
            DamageSource damageSource,
            CallbackInfoReturnable<Boolean> callback
    ) {
        Player player = (Player) (Object) this;
        // When the counter absorbs the fall, fall distance is reset and false is returned, so no
        // fall damage is dealt.
        if (ModStatusEffects.consumeNoPainCounter(player, fallDistance)) {
            player.resetFallDistance();
            callback.setReturnValue(false);
        }
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void creeper100tco$readCalamityHearts(ValueInput valueInput, CallbackInfo callback) {
        creeper100tco$calamityDependent = valueInput.getBooleanOr(CREEPER_100_TCO_CALAMITY_DEPENDENT_TAG, false);
        creeper100tco$calamityHealthOffset = valueInput.getDoubleOr(CREEPER_100_TCO_CALAMITY_HEALTH_OFFSET_TAG, 0.0);
        // Re-applies the modifier after loading, because the transient modifier is not in save
        // data.
        creeper100tco$applyCalamityHeartModifier((Player) (Object) this);
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void creeper100tco$saveCalamityHearts(ValueOutput valueOutput, CallbackInfo callback) {
        valueOutput.putBoolean(CREEPER_100_TCO_CALAMITY_DEPENDENT_TAG, creeper100tco$calamityDependent);
        valueOutput.putDouble(CREEPER_100_TCO_CALAMITY_HEALTH_OFFSET_TAG, creeper100tco$calamityHealthOffset);
    }

    @Override
    public void creeper100tco$consumeCalamityPowder() {
        Player player = (Player) (Object) this;
        // Example: the offset goes from 0 to 2 and max health from 20 to 22, then heal fills the
        // new heart.
        creeper100tco$calamityDependent = true;
        creeper100tco$calamityHealthOffset += CREEPER_100_TCO_HEALTH_PER_HEART;
        creeper100tco$applyCalamityHeartModifier(player);
        player.heal((float) CREEPER_100_TCO_HEALTH_PER_HEART);
    }

    @Override
    public void creeper100tco$applyCalamityDeathPenalty() {
        // Players who never consumed powder lose nothing on death.
        if (!creeper100tco$calamityDependent) {
            return;
        }

        Player player = (Player) (Object) this;
        // Re-applies the modifier first, so max health matches the current offset before the floor
        // check.
        creeper100tco$applyCalamityHeartModifier(player);
        // Max health is already at the floor of 2, so there is no heart left to take.
        if (player.getMaxHealth() <= CREEPER_100_TCO_MIN_MAX_HEALTH + CREEPER_100_TCO_ZERO_OFFSET_EPSILON) {
            return;
        }

        // Example: base max 20 and offset 2 (max 22) give minimumOffset 2 - 20 = -18, so the new
        // offset is max(0, -18) = 0 and max health is 20; later deaths can push it down to -18
        // (max 2).
        double maxHealthWithoutCalamity = creeper100tco$getMaxHealthWithoutCalamity(player);
        double minimumOffset = CREEPER_100_TCO_MIN_MAX_HEALTH - maxHealthWithoutCalamity;
        creeper100tco$calamityHealthOffset =
                Math.max(creeper100tco$calamityHealthOffset - CREEPER_100_TCO_HEALTH_PER_HEART, minimumOffset);
        creeper100tco$applyCalamityHeartModifier(player);
    }

    @Override
    public void creeper100tco$copyCalamityHeartsFrom(CalamityHeartHolder previous) {
        // Takes both values from the previous holder and applies them to this player straight
        // away.
        creeper100tco$calamityDependent = previous.creeper100tco$hasCalamityDependency();
        creeper100tco$calamityHealthOffset = previous.creeper100tco$getCalamityHealthOffset();
        creeper100tco$applyCalamityHeartModifier((Player) (Object) this);
    }

    @Override
    public boolean creeper100tco$hasCalamityDependency() {
        return creeper100tco$calamityDependent;
    }

    @Override
    public double creeper100tco$getCalamityHealthOffset() {
        return creeper100tco$calamityHealthOffset;
    }

    @Unique
    private void creeper100tco$applyCalamityHeartModifier(Player player) {
        // Removes the old modifier before reading the attribute, so getValue below returns max
        // health without calamity.
        AttributeInstance maxHealth = player.getAttribute(Attributes.MAX_HEALTH);
        if (maxHealth == null) {
            return;
        }

        maxHealth.removeModifier(CREEPER_100_TCO_CALAMITY_HEALTH_ID);
        // A player who is neither dependent nor carries an offset keeps the attribute with no
        // modifier.
        if (!creeper100tco$calamityDependent && Math.abs(creeper100tco$calamityHealthOffset) <= CREEPER_100_TCO_ZERO_OFFSET_EPSILON) {
            return;
        }

        // Clamp the offset so max health never drops below the minimum.
        double maxHealthWithoutCalamity = maxHealth.getValue();
        double minimumOffset = CREEPER_100_TCO_MIN_MAX_HEALTH - maxHealthWithoutCalamity;
        // Stores the clamped offset back; for example, base 6 with offset -8 becomes -4, which
        // gives a max health of 2.
        creeper100tco$calamityHealthOffset = Math.max(creeper100tco$calamityHealthOffset, minimumOffset);
        if (Math.abs(creeper100tco$calamityHealthOffset) > CREEPER_100_TCO_ZERO_OFFSET_EPSILON) {
            maxHealth.addOrUpdateTransientModifier(new AttributeModifier(
                    CREEPER_100_TCO_CALAMITY_HEALTH_ID,
                    creeper100tco$calamityHealthOffset,
                    AttributeModifier.Operation.ADD_VALUE
            ));
        }

        // Caps current health at the new maximum whenever lowering the maximum would leave health
        // above it.
        if (player.getHealth() > player.getMaxHealth()) {
            player.setHealth(player.getMaxHealth());
        }
    }

    /**
     * Returns max health as if the calamity modifier were absent, and leaves the attribute with
     * the same modifiers it had.
     */
    @Unique
    private double creeper100tco$getMaxHealthWithoutCalamity(Player player) {
        AttributeInstance maxHealth = player.getAttribute(Attributes.MAX_HEALTH);
        if (maxHealth == null) {
            return player.getMaxHealth();
        }

        AttributeModifier calamityModifier = maxHealth.getModifier(CREEPER_100_TCO_CALAMITY_HEALTH_ID);
        if (calamityModifier == null) {
            return maxHealth.getValue();
        }

        // Temporarily remove the modifier to read the base value, then put it back.
        maxHealth.removeModifier(CREEPER_100_TCO_CALAMITY_HEALTH_ID);
        double value = maxHealth.getValue();
        maxHealth.addOrUpdateTransientModifier(calamityModifier);
        return value;
    }
}
