package com.lanlenor.creeper100tco.item;

import com.lanlenor.creeper100tco.entity.FrozenPowderProjectile;
import com.lanlenor.creeper100tco.registry.ModEntityTypes;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Thrown like a snowball: the projectile gives frostbite to the living entity it hits.
 */
public class FrozenPowderItem extends Item {
	public FrozenPowderItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		// This runs on both sides, before the server check, so the throw sound is not tied to the
		// projectile.
		level.playSound(null, player.blockPosition(), SoundEvents.SNOWBALL_THROW, SoundSource.NEUTRAL, 0.5F, 0.4F);
		// The projectile only exists on the server; it leaves from the eyes along the look
		// direction at snowball speed.
		if (level instanceof ServerLevel serverLevel) {
			FrozenPowderProjectile projectile = new FrozenPowderProjectile(ModEntityTypes.FROZEN_POWDER_PROJECTILE, serverLevel);
			projectile.setOwner(player);
			projectile.setPos(player.getX(), player.getEyeY() - 0.1D, player.getZ());
			// The projectile carries one item. The copy is made before the shrink below, because a
			// stack shrunk to zero is empty.
			projectile.setItem(stack.copyWithCount(1));
			// No added tilt, speed 1.5 and spread 1.0.
			projectile.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 1.5F, 1.0F);
			serverLevel.addFreshEntity(projectile);
		}

		// Creative players, who have infinite materials, keep the item.
		if (!player.hasInfiniteMaterials()) {
			stack.shrink(1);
		}

		// Success on either side, also when a creative player keeps the item.
		return InteractionResult.SUCCESS;
	}
}
