package com.lanlenor.creeper100tco.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanlenor.creeper100tco.TestWorlds;
import com.lanlenor.creeper100tco.effect.ModStatusEffects;
import com.lanlenor.creeper100tco.registry.ModEntityTypes;
import com.lanlenor.creeper100tco.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/**
 * Electro, aqua, banque, pink calamity and mini calamity creepers in a ticked world.
 */
class CreepersTwoTest {
	private final ServerLevel level = TestWorlds.flat();

	private ServerPlayer player(double x) {
		return TestWorlds.player(level, x + 0.5D, 0.5D);
	}

	private static ServerPlayer tough(ServerPlayer player) {
		player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000.0D);
		player.setHealth(1000.0F);
		return player;
	}

	@Test
	void electroCreeperChasesStrikesAndShocksButNeverExplodes() {
		ServerPlayer player = player(1.0D);
		ElectroCreeperEntity electro = TestWorlds.spawn(level, ModEntityTypes.ELECTRO_CREEPER, 0.5D, 0.5D);
		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.FLINT_AND_STEEL));
		electro.interact(player, InteractionHand.MAIN_HAND);
		TestWorlds.tick(level, 1);
		assertSame(player, electro.getTarget());
		assertEquals(player.blockPosition(), electro.getNavigation().getTargetPos());
		assertEquals(17.0F, player.getHealth());
		TestWorlds.tick(level, 14);
		assertEquals(17.0F, player.getHealth());
		TestWorlds.tick(level, 1);
		assertEquals(14.0F, player.getHealth());
		assertTrue(level.explosions.isEmpty());

		ServerLevel field = TestWorlds.flat();
		ServerPlayer near = TestWorlds.player(field, 2.28D, 0.5D);
		TestWorlds.spawn(field, ModEntityTypes.ELECTRO_CREEPER, 0.5D, 0.5D);
		TestWorlds.tick(field, 99);
		assertNull(near.getEffect(MobEffects.SLOWNESS));
		assertEquals(20.0F, near.getHealth());
		TestWorlds.tick(field, 1);
		assertEquals(255, near.getEffect(MobEffects.SLOWNESS).getAmplifier());
		assertEquals(0.0D, near.getDeltaMovement().lengthSqr());
		CreepersOneTest.killingRolls(ModEntityTypes.ELECTRO_CREEPER, ModItems.ELECTRO_POWDER);
	}

	private void pool() {
		for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-12, 64, -12), new BlockPos(12, 67, 12))) {
			level.setBlockAndUpdate(pos, Blocks.WATER.defaultBlockState());
		}
	}

	private static void tickPinned(ServerLevel level, ServerPlayer player, int ticks) {
		double x = player.getX();
		for (int tick = 0; tick < ticks; tick++) {
			player.setPos(x, 65.0D, 0.5D);
			player.setDeltaMovement(0.0D, 0.0D, 0.0D);
			level.tick();
		}
	}

	@Test
	void aquaCreeperSwimsKeepsItsDistanceAndShootsWaterJets() {
		pool();
		ServerPlayer player = TestWorlds.player(level, 6.5D, 0.5D);
		player.setPos(6.5D, 65.0D, 0.5D);
		AquaCreeperEntity aqua = TestWorlds.spawn(level, ModEntityTypes.CYAN_CREEPER, 0.5D, 0.5D);
		aqua.setPos(0.5D, 65.0D, 0.5D);
		aqua.setAirSupply(10);
		tickPinned(level, player, 1);
		assertTrue(aqua.isNoGravity());
		assertEquals(aqua.getMaxAirSupply(), aqua.getAirSupply());
		assertTrue(aqua.getDeltaMovement().x > 0.0D);
		tickPinned(level, player, 19);
		assertEquals(20.0F, player.getHealth());
		tickPinned(level, player, 1);
		assertEquals(18.0F, player.getHealth());
		assertTrue(player.hasEffect(ModStatusEffects.CREEPER_BURN));
		ModStatusEffects.applyAntiBurn(player);
		tickPinned(level, player, 80);
		assertEquals(10.0F, player.getHealth());
		tickPinned(level, player, 79);
		assertEquals(10.0F, player.getHealth());
		tickPinned(level, player, 1);
		assertEquals(8.0F, player.getHealth());

		aqua.setPos(player.getX() - 2.0D, 65.0D, 0.5D);
		tickPinned(level, player, 2);
		assertTrue(aqua.getDeltaMovement().x < 0.0D);

		ServerLevel dry = TestWorlds.flat();
		AquaCreeperEntity stranded = TestWorlds.spawn(dry, ModEntityTypes.CYAN_CREEPER, 0.5D, 0.5D);
		TestWorlds.tick(dry, 1);
		assertFalse(stranded.isNoGravity());
		assertTrue(stranded.getDeltaMovement().y < 0.0D);
		CreepersOneTest.killingRolls(ModEntityTypes.CYAN_CREEPER, ModItems.WATER_POWDER);
	}

	@Test
	void aquaCreeperHeatsTheWaterAroundPlayers() {
		pool();
		ServerPlayer player = TestWorlds.player(level, 6.5D, 0.5D);
		TestWorlds.spawn(level, ModEntityTypes.CYAN_CREEPER, 0.5D, 0.5D).setPos(0.5D, 65.0D, 0.5D);
		for (int step = 0; step < 5; step++) {
			ModStatusEffects.applyPhantomProtection(player);
			tickPinned(level, player, 80);
			assertEquals(step, player.getEffect(ModStatusEffects.HOT_WATER_EFFECT).getAmplifier());
		}
		tickPinned(level, player, 1);
		assertEquals(150, player.getAirSupply());
		player.setPos(40.0D, 64.0D, 40.0D);
		for (int step = 3; step > 0; step--) {
			TestWorlds.tick(level, 50);
			assertEquals(step, player.getEffect(ModStatusEffects.HOT_WATER_EFFECT).getAmplifier());
		}
		player.setPos(6.5D, 65.0D, 0.5D);
		player.setAirSupply(300);
		ModStatusEffects.applyPhantomProtection(player);
		tickPinned(level, player, 5);
		assertEquals(300, player.getAirSupply());
	}

	@Test
	void banqueCreeperDrainsFoodKeepsItsDistanceAndDodgesProjectiles() {
		ServerPlayer player = player(12.0D);
		BanqueCreeperEntity banque = TestWorlds.spawn(level, ModEntityTypes.PURPLE_CREEPER, 0.5D, 0.5D);
		banque.setHealth(30.0F);
		TestWorlds.tick(level, 60);
		assertEquals(19, player.getFoodData().getFoodLevel());
		assertTrue(banque.getNavigation().isDone());
		TestWorlds.tick(level, 60);
		assertEquals(18, player.getFoodData().getFoodLevel());
		assertEquals(32.0F, banque.getHealth());
		player.getFoodData().setFoodLevel(9);
		TestWorlds.tick(level, 30);
		assertEquals(7, player.getFoodData().getFoodLevel());
		ModStatusEffects.applyVeryFull(player);
		player.getFoodData().setFoodLevel(15);
		TestWorlds.tick(level, 60);
		assertEquals(15, player.getFoodData().getFoodLevel());

		player.setPos(6.5D, 64.0D, 0.5D);
		TestWorlds.tick(level, 1);
		assertTrue(banque.getNavigation().getTargetPos().getX() < -5);
		player.setPos(18.5D, 64.0D, 0.5D);
		TestWorlds.tick(level, 1);
		assertEquals(player.blockPosition(), banque.getNavigation().getTargetPos());

		float health = banque.getHealth();
		Arrow arrow = EntityType.ARROW.create(level, EntitySpawnReason.COMMAND);
		FireworkRocketEntity firework = EntityType.FIREWORK_ROCKET.create(level, EntitySpawnReason.COMMAND);
		level.addFreshEntity(arrow);
		arrow.setPos(5.0D, 65.0D, 0.5D);
		assertFalse(banque.hurtServer(level, level.damageSources().arrow(arrow, player), 5.0F));
		assertTrue(arrow.isRemoved());
		assertTrue(Math.abs(banque.getDeltaMovement().z) > 0.5D);
		assertFalse(banque.hurtServer(level, level.damageSources().fireworks(firework, player), 5.0F));
		assertEquals(health, banque.getHealth());
		assertTrue(banque.hurtServer(level, level.damageSources().playerAttack(player), 5.0F));
	}

	@Test
	void banqueCreeperPrimesAtLowHealthAndItsBlastCanDropEdiblePowder() {
		BanqueCreeperEntity banque = TestWorlds.spawn(level, ModEntityTypes.PURPLE_CREEPER, 0.5D, 0.5D);
		banque.setHealth(4.0F);
		TestWorlds.tick(level, 1);
		assertTrue(banque.isIgnited());
		TestWorlds.tick(level, 59);
		assertTrue(level.explosions.isEmpty());
		TestWorlds.tick(level, 1);
		assertEquals(1, level.explosions.size());
		assertTrue(banque.isRemoved());

		for (int attempt = 0; attempt < 60; attempt++) {
			ServerLevel blast = TestWorlds.flat();
			TestWorlds.spawn(blast, ModEntityTypes.PURPLE_CREEPER, 0.5D, 0.5D).setHealth(4.0F);
			TestWorlds.tick(blast, 61);
			int dropped = TestWorlds.dropped(blast, ModItems.EDIBLE_POWDER);
			assertTrue(dropped <= 2);
			if (dropped > 0) {
				CreepersOneTest.killingRolls(ModEntityTypes.PURPLE_CREEPER, ModItems.EDIBLE_POWDER);
				return;
			}
		}
		throw new AssertionError("no edible powder from 60 blasts");
	}

	@Test
	void pinkCalamityFleesSummonsMinisAndExplodesAfterADirectHit() {
		ServerPlayer player = tough(player(19.0D));
		PinkCalamityEntity pink = TestWorlds.spawn(level, ModEntityTypes.PINK_CALAMITY, 0.5D, 0.5D);
		assertTrue(pink.isPersistenceRequired());
		assertFalse(pink.removeWhenFarAway(100.0D));
		TestWorlds.tick(level, 100);
		assertTrue(pink.getNavigation().isDone());
		assertEquals(0, TestWorlds.all(level, PinkMiniCalamityEntity.class).size());
		TestWorlds.tick(level, 1);
		assertEquals(1, TestWorlds.all(level, PinkMiniCalamityEntity.class).size());
		player.setPos(10.5D, 64.0D, 0.5D);
		TestWorlds.tick(level, 1);
		assertTrue(pink.getNavigation().getTargetPos().getX() < -5);

		ServerLevel arena = TestWorlds.flat();
		PinkCalamityEntity hunted = TestWorlds.spawn(arena, ModEntityTypes.PINK_CALAMITY, 0.5D, 0.5D);
		Creeper stalker = TestWorlds.spawn(arena, EntityType.CREEPER, -7.5D, 0.5D);
		stalker.setTarget(hunted);
		TestWorlds.tick(arena, 1);
		assertTrue(hunted.getNavigation().getTargetPos().getX() > 5);

		ServerLevel shot = TestWorlds.flat();
		PinkCalamityEntity target = TestWorlds.spawn(shot, ModEntityTypes.PINK_CALAMITY, 0.5D, 0.5D);
		target.hurtServer(shot, shot.damageSources().explosion(null, TestWorlds.player(shot, 0.5D, 0.5D)), 1.0F);
		TestWorlds.tick(shot, 100);
		assertTrue(shot.explosions.isEmpty());

		ServerLevel blast = TestWorlds.flat();
		PinkCalamityEntity hit = TestWorlds.spawn(blast, ModEntityTypes.PINK_CALAMITY, 0.5D, 0.5D);
		ServerPlayer attacker = tough(TestWorlds.player(blast, 0.5D, 0.5D));
		attacker.attack(hit);
		TestWorlds.tick(blast, 99);
		assertTrue(blast.explosions.isEmpty());
		TestWorlds.tick(blast, 1);
		assertEquals(10.0F, blast.explosions.get(0).radius());
		assertEquals(1000.0F - 155.0F, attacker.getHealth(), 0.01F);
		assertEquals(1, TestWorlds.dropped(blast, ModItems.CALAMITY_POWDER));
	}

	@Test
	void miniCalamityPrimesNearItsTargetAndSparesCalamities() {
		ServerPlayer player = tough(player(2.0D));
		PinkCalamityEntity pink = TestWorlds.spawn(level, ModEntityTypes.PINK_CALAMITY, -1.5D, 0.5D);
		pink.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000.0D);
		pink.setHealth(1000.0F);
		PinkMiniCalamityEntity mini = TestWorlds.spawn(level, ModEntityTypes.MINI_PINK_CALAMITY, 0.5D, 0.5D);
		TestWorlds.tick(level, 1);
		assertSame(player, mini.getTarget());
		TestWorlds.tick(level, 28);
		assertTrue(level.explosions.isEmpty());
		TestWorlds.tick(level, 1);
		assertEquals(2.5F, level.explosions.get(0).radius());
		assertTrue(mini.isRemoved());
		assertEquals(5.0F, (1000.0F - player.getHealth()) - (1000.0F - pink.getHealth()), 0.01F);
		assertTrue(TestWorlds.all(level, ItemEntity.class).isEmpty());

		ServerLevel quiet = TestWorlds.flat();
		PinkMiniCalamityEntity lit = TestWorlds.spawn(quiet, ModEntityTypes.MINI_PINK_CALAMITY, 0.5D, 0.5D);
		lit.ignite();
		TestWorlds.tick(quiet, 30);
		assertEquals(1, quiet.explosions.size());

		ServerLevel far = TestWorlds.flat();
		PinkMiniCalamityEntity dying = TestWorlds.spawn(far, ModEntityTypes.MINI_PINK_CALAMITY, 0.5D, 0.5D);
		dying.hurtServer(far, far.damageSources().generic(), 100.0F);
		TestWorlds.tick(far, 1);
		assertTrue(TestWorlds.all(far, Entity.class).isEmpty());
	}
}
