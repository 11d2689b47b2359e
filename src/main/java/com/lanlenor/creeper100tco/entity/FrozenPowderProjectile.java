/*
 * Throwable projectile that carries the frozen powder item and gives frostbite to any living
 * entity it strikes. After any hit, on an entity or a block, the server removes it. The base onHit
 * passes entity hits on to onHitEntity, so frostbite is applied before the removal that follows.
 */
package com.lanlenor.creeper100tco.entity;

import com.lanlenor.creeper100tco.effect.ModStatusEffects;
import com.lanlenor.creeper100tco.registry.ModItems;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Thrown frozen powder: a living entity it hits gets frostbite, and the projectile is gone after
 * any hit.
 */
public class FrozenPowderProjectile extends ThrowableItemProjectile {
	public FrozenPowderProjectile(EntityType<? extends FrozenPowderProjectile> entityType, Level level) {
		super(entityType, level);
	}

	@Override
	protected Item getDefaultItem() {
		return ModItems.FROZEN_POWDER;
	}

	@Override
	protected void onHitEntity(EntityHitResult result) {
		super.onHitEntity(result);
		if (result.getEntity() instanceof LivingEntity target) {
			ModStatusEffects.applyFrostbite(target);
		}
	}

	@Override
	protected void onHit(HitResult result) {
		super.onHit(result);
		// Removal runs only on the server, which owns the entity; the client copy is left alone
		// here.
		if (!this.level().isClientSide()) {
			this.discard();
		}
	}
}
