package com.lanlenor.creeper100tco.item;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;

/**
 * Eating sounds for the mod's consumables, timed the way food sounds are.
 */
final class ConsumableItemSounds {
	/**
	 * No sound in the first ticks of use, so a quick tap stays silent.
	 */
	private static final int SILENT_START_TICKS = 7;
	/**
	 * Past the silent start, a bite sound plays on every fourth remaining tick.
	 */
	private static final int SOUND_INTERVAL_TICKS = 4;

	private ConsumableItemSounds() {
	}

	static void playFoodSound(LivingEntity livingEntity) {
		// Volume 0.5 or 1.0 and a pitch around 1.0, so repeated bites do not sound the same.
		float volume = 0.5F + 0.5F * livingEntity.getRandom().nextInt(2);
		// The difference of two floats in [0, 1) lies in (-1, 1), so the pitch stays between 0.8
		// and 1.2.
		float pitch = (livingEntity.getRandom().nextFloat() - livingEntity.getRandom().nextFloat()) * 0.2F + 1.0F;
		livingEntity.playSound(SoundEvents.GENERIC_EAT.value(), volume, pitch);
	}

	/**
	 * remainingUseTicks counts down from useDuration toward zero.
	 */
	static void playFoodSoundDuringUse(LivingEntity livingEntity, int useDuration, int remainingUseTicks) {
		// With a 32-tick use the sound plays with 24, 20, 16, 12, 8 and 4 ticks left.
		if (remainingUseTicks <= useDuration - SILENT_START_TICKS && remainingUseTicks % SOUND_INTERVAL_TICKS == 0) {
			playFoodSound(livingEntity);
		}
	}
}
