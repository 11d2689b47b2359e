// Stand-in for Minecraft's Player: food, experience levels, game-mode checks and melee attacks.
package net.minecraft.world.entity.player;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class Player extends LivingEntity {
    public int experienceLevel;
    private final FoodData foodData = new FoodData();

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0D).add(Attributes.MOVEMENT_SPEED, 0.1D);
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public abstract boolean isCreative();

    public boolean hasInfiniteMaterials() {
        return isCreative();
    }

    public void giveExperienceLevels(int levels) {
        experienceLevel = Math.max(0, experienceLevel + levels);
    }

    public void openItemGui(ItemStack stack, InteractionHand hand) {
    }

    /**
     * A direct melee hit with the attack damage attribute.
     */
    public void attack(Entity target) {
        // A bare hit here, without Minecraft's cooldown scaling, critical hits, knockback or
        // sweep.
        if (level() instanceof ServerLevel serverLevel) {
            target.hurtServer(serverLevel, serverLevel.damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource damageSource, float amount) {
        // Creative and spectator players take no damage of any kind here, while in Minecraft
        // damage that bypasses invulnerability, such as the void, still hurts them.
        if (isCreative() || isSpectator()) {
            return false;
        }
        return super.hurtServer(level, damageSource, amount);
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float damageMultiplier, DamageSource damageSource) {
        return super.causeFallDamage(fallDistance, damageMultiplier, damageSource);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        experienceLevel = input.getIntOr("XpLevel", 0);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("XpLevel", experienceLevel);
    }
}
