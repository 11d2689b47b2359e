// Stand-in for Minecraft's Consumable: how long a stack is used and what eating it does.
package net.minecraft.world.item.component;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.level.Level;

public record Consumable(float consumeSeconds, ItemUseAnimation animation, Holder<SoundEvent> sound, boolean hasConsumeParticles) {
    public static Builder builder() {
        return new Builder();
    }

    public int consumeTicks() {
        return (int) (consumeSeconds * 20.0F);
    }

    /**
     * Applies the stack's food, then uses one item.
     */
    public ItemStack onConsume(Level level, LivingEntity entity, ItemStack stack) {
        // Vanilla also applies consume effects and other components that react to eating, such as
        // potion contents; here only food applies.
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food != null) {
            food.onConsume(level, entity, stack, this);
        }
        stack.consume(1, entity);
        return stack;
    }

    public static class Builder {
        private float consumeSeconds = 1.6F;
        private ItemUseAnimation animation = ItemUseAnimation.EAT;
        private Holder<SoundEvent> sound = SoundEvents.GENERIC_EAT;
        private boolean hasConsumeParticles = true;

        public Builder consumeSeconds(float consumeSeconds) {
            this.consumeSeconds = consumeSeconds;
            return this;
        }

        public Builder animation(ItemUseAnimation animation) {
            this.animation = animation;
            return this;
        }

        public Builder sound(Holder<SoundEvent> sound) {
            this.sound = sound;
            return this;
        }

        public Builder hasConsumeParticles(boolean hasConsumeParticles) {
            this.hasConsumeParticles = hasConsumeParticles;
            return this;
        }

        /**
         * The sound is dropped here; vanilla adds it as an effect that plays once consuming ends.
         */
        public Builder soundAfterConsume(Holder<SoundEvent> sound) {
            return this;
        }

        public Consumable build() {
            return new Consumable(consumeSeconds, animation, sound, hasConsumeParticles);
        }
    }
}
