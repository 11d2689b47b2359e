/*
 * Tests of frostbite and creeper burn on a vanilla creeper in a flat level. The effects are
 * applied straight through ModStatusEffects and the level is then ticked. JUnit creates the
 * instance fields anew for each test method, so each test starts with its own level and target.
 */
package com.lanlenor.creeper100tco.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.lanlenor.creeper100tco.TestWorlds;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/**
 * The timed effects as the game ticks them on a living entity.
 */
class StatusEffectRulesTest {
	private final ServerLevel level = TestWorlds.flat();
	private final Creeper target = TestWorlds.spawn(level, EntityType.CREEPER, 0.5D, 0.5D);

	@Test
	void frostbiteStacksToFiveHurtsPerStackAndHeatShortensIt() {
		for (int hit = 0; hit < 3; hit++) {
			ModStatusEffects.applyFrostbite(target);
		}
		// Three applications give amplifier 2, one step per hit starting from 0, and slowness is
		// applied at the same amplifier.
		assertEquals(2, target.getEffect(ModStatusEffects.FROSTBITE_EFFECT).getAmplifier());
		assertEquals(2, target.getEffect(MobEffects.SLOWNESS).getAmplifier());
		TestWorlds.tick(level, 60);
		// Sixty ticks bring the creeper from 20 health down to 14.
		assertEquals(14.0F, target.getHealth());
		for (int hit = 0; hit < 4; hit++) {
			ModStatusEffects.applyFrostbite(target);
		}
		// Four more hits would reach amplifier 6, but the effect stops at 4, which is five stacks.
		assertEquals(4, target.getEffect(ModStatusEffects.FROSTBITE_EFFECT).getAmplifier());

		level.setBlockAndUpdate(new BlockPos(2, 64, 0), Blocks.TORCH.defaultBlockState());
		TestWorlds.tick(level, 50);
		// Expected duration is 1200 minus the 50 ticks passed minus 100, within 1. So the torch
		// two blocks away cut 100 extra ticks in those 50.
		assertEquals(1200 - 50 - 100, target.getEffect(ModStatusEffects.FROSTBITE_EFFECT).getDuration(), 1);
	}

	@Test
	void creeperBurnHurtsEveryTwoSecondsAndWaterShortensIt() {
		ModStatusEffects.applyBurn(target, 4);
		assertEquals(3, target.getEffect(ModStatusEffects.CREEPER_BURN).getAmplifier());
		// Forty ticks at amplifier 3 cost 2 health, 20 to 18.
		TestWorlds.tick(level, 40);
		assertEquals(18.0F, target.getHealth());
		ModStatusEffects.applyBurn(target, 1);
		// A weaker application does not lower the existing amplifier.
		assertEquals(3, target.getEffect(ModStatusEffects.CREEPER_BURN).getAmplifier());

		// A separate level puts the swimmer in a water block at floor height, so the first creeper
		// stays dry.
		ServerLevel pool = TestWorlds.flat();
		pool.setBlockAndUpdate(new BlockPos(0, 64, 0), Blocks.WATER.defaultBlockState());
		Creeper swimmer = TestWorlds.spawn(pool, EntityType.CREEPER, 0.5D, 0.5D);
		ModStatusEffects.applyBurn(swimmer, 1);
		TestWorlds.tick(pool, 40);
		assertEquals(19.0F, swimmer.getHealth());
		// 600 - 40 - 100: over 40 ticks in water the burn lost 100 ticks on top of normal
		// countdown, while health fell only 1.
		assertEquals(600 - 40 - 100, swimmer.getEffect(ModStatusEffects.CREEPER_BURN).getDuration(), 1);
		TestWorlds.tick(pool, 400);
		// 400 more ticks are enough for the shortened burn to run out.
		assertFalse(swimmer.hasEffect(ModStatusEffects.CREEPER_BURN));
	}
}
