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
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerExplosion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/**
 * Snowy, red, phantom, earth, minecreeper and shadow creepers in a ticked world.
 */
class CreepersOneTest {
	private final ServerLevel level = TestWorlds.flat();

	private ServerPlayer player(double x) {
		return TestWorlds.player(level, x + 0.5D, 0.5D);
	}

	private <T extends LivingEntity> T creeper(EntityType<T> type) {
		return TestWorlds.spawn(level, type, 0.5D, 0.5D);
	}

	private boolean hasBlock(Block block, int radius) {
		for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-radius, 60, -radius), new BlockPos(radius, 68, radius))) {
			if (level.getBlockState(pos).is(block)) {
				return true;
			}
		}
		return false;
	}

	private ServerExplosion onlyExplosion() {
		assertEquals(1, level.explosions.size());
		return level.explosions.get(0);
	}

	/**
	 * Kills fresh creepers of the type until one drops the item; fails after 60.
	 */
	static <T extends LivingEntity> void killingRolls(EntityType<T> type, Item item) {
		for (int kill = 0; kill < 60; kill++) {
			ServerLevel killLevel = TestWorlds.flat();
			T creeper = TestWorlds.spawn(killLevel, type, 0.5D, 0.5D);
			creeper.hurtServer(killLevel, killLevel.damageSources().generic(), 1000.0F);
			if (TestWorlds.dropped(killLevel, item) > 0) {
				return;
			}
		}
		throw new AssertionError("no " + item + " from " + type);
	}

	@Test
	void snowyCreeperHuntsInPacksFreezesLiftsAndExplodesIntoPowderSnow() {
		SnowyCreeperEntity mate = TestWorlds.spawn(level, ModEntityTypes.WHITE_CREEPER, 11.5D, 0.5D);
		ServerPlayer player = player(-8.0D);
		SnowyCreeperEntity snowy = creeper(ModEntityTypes.WHITE_CREEPER);
		TestWorlds.tick(level, 1);
		assertSame(player, snowy.getTarget());
		assertSame(player, mate.getTarget());
		assertTrue(player.hasEffect(ModStatusEffects.FROSTBITE_EFFECT));
		assertEquals(1.5D, player.getDeltaMovement().y);

		player.setPos(-20.0D, 64.0D, 0.5D);
		snowy.setHealth(10.0F);
		TestWorlds.tick(level, 59);
		assertTrue(level.explosions.isEmpty());
		TestWorlds.tick(level, 1);
		assertEquals(3.0F, onlyExplosion().radius());
		assertTrue(snowy.isRemoved());
		assertTrue(hasBlock(Blocks.POWDER_SNOW, 3));

		ServerLevel wild = TestWorlds.flat();
		ModEntityTypes.WHITE_CREEPER.spawn(wild, new BlockPos(0, 64, 0), EntitySpawnReason.NATURAL);
		assertEquals(3, TestWorlds.all(wild, SnowyCreeperEntity.class).size());
		killingRolls(ModEntityTypes.WHITE_CREEPER, ModItems.FROZEN_POWDER);
	}

	@Test
	void redCreeperThrowsFireSwellsAndExplodesInFlames() {
		ServerPlayer player = player(5.0D);
		RedCreeperEntity red = creeper(ModEntityTypes.RED_CREEPER);
		assertFalse(red.hurtServer(level, level.damageSources().onFire(), 5.0F));
		TestWorlds.tick(level, 1);
		assertTrue(hasBlock(Blocks.FIRE, 6));
		assertEquals(80, player.getRemainingFireTicks());
		assertTrue(player.hasEffect(ModStatusEffects.CREEPER_BURN));

		player.setPos(2.5D, 64.0D, 0.5D);
		TestWorlds.tick(level, 40);
		assertTrue(onlyExplosion().fire());
		assertTrue(red.isRemoved());

		ServerLevel other = TestWorlds.flat();
		RedCreeperEntity dying = TestWorlds.spawn(other, ModEntityTypes.RED_CREEPER, 0.5D, 0.5D);
		dying.hurtServer(other, other.damageSources().generic(), 100.0F);
		assertTrue(other.explosions.get(0).fire());
		killingRolls(ModEntityTypes.RED_CREEPER, ModItems.RED_CREEPER_POWDER);
	}

	@Test
	void phantomCreeperKeepsAwaySummonsPhantomsAndExplodesWhenApproached() {
		ServerPlayer player = player(7.0D);
		PhantomCreeperEntity creeper = creeper(ModEntityTypes.PHANTOM_CREEPER);
		TestWorlds.tick(level, 1);
		assertTrue(creeper.getNavigation().getTargetPos().getX() < -5);
		Phantom summoned = TestWorlds.all(level, Phantom.class).get(0);
		assertSame(player, summoned.getTarget());
		assertTrue(summoned.isPersistenceRequired());
		assertTrue(summoned.fireImmune());
		assertFalse(EntityType.PHANTOM.create(level, EntitySpawnReason.COMMAND).fireImmune());
		TestWorlds.tick(level, 200);
		assertEquals(1, TestWorlds.all(level, Phantom.class).size());
		TestWorlds.tick(level, 1);
		assertEquals(2, TestWorlds.all(level, Phantom.class).size());

		player.setPos(4.5D, 64.0D, 0.5D);
		TestWorlds.tick(level, 100);
		assertEquals(3.0F, onlyExplosion().radius());
		assertEquals(2 + 5, TestWorlds.all(level, Phantom.class).size());
		TestWorlds.tick(level, 1200 - 301);
		assertTrue(summoned.isRemoved());

		ServerLevel other = TestWorlds.flat();
		PhantomCreeperEntity dying = TestWorlds.spawn(other, ModEntityTypes.PHANTOM_CREEPER, 0.5D, 0.5D);
		dying.hurtServer(other, other.damageSources().generic(), 100.0F);
		assertEquals(3, TestWorlds.all(other, Phantom.class).size());
		killingRolls(ModEntityTypes.PHANTOM_CREEPER, ModItems.PHANTOM_POWDER);
	}

	@Test
	void explosionsSparePhantomPowderButNotOtherItems() {
		ItemEntity powder = new ItemEntity(level, 1.5D, 64.0D, 0.5D, new ItemStack(ModItems.PHANTOM_POWDER));
		ItemEntity stick = new ItemEntity(level, 1.5D, 64.0D, 1.5D, new ItemStack(Items.STICK));
		level.addFreshEntity(powder);
		level.addFreshEntity(stick);
		level.explode(null, 0.5D, 64.0D, 0.5D, 3.0F, Level.ExplosionInteraction.MOB);
		assertFalse(powder.isRemoved());
		assertTrue(stick.isRemoved());
		assertFalse(powder.hurtServer(level, level.damageSources().explosion(null, player(8.0D)), 4.0F));
	}

	private static void wall(ServerLevel level, Block block) {
		for (int z = -24; z <= 24; z++) {
			for (int y = 64; y <= 66; y++) {
				level.setBlockAndUpdate(new BlockPos(3, y, z), block.defaultBlockState());
			}
		}
	}

	@Test
	void earthCreeperSensesThroughWallsAndDigsOnlyItsBlocksWithoutDrops() {
		wall(level, Blocks.DIRT);
		ServerPlayer player = player(8.0D);
		EarthCreeperEntity earth = creeper(ModEntityTypes.EARTH_CREEPER);
		TestWorlds.tick(level, 1);
		assertSame(player, earth.getTarget());
		assertTrue(level.getBlockState(new BlockPos(3, 64, 0)).isAir());
		assertTrue(TestWorlds.all(level, ItemEntity.class).isEmpty());
		player.setGameMode(GameType.CREATIVE);
		TestWorlds.tick(level, 1);
		assertNull(earth.getTarget());

		ServerLevel open = TestWorlds.flat();
		TestWorlds.spawn(open, ModEntityTypes.EARTH_CREEPER, 0.5D, 0.5D);
		TestWorlds.player(open, 8.5D, 0.5D);
		open.setBlockAndUpdate(new BlockPos(1, 64, 0), Blocks.DIRT.defaultBlockState());
		TestWorlds.tick(open, 1);
		assertFalse(open.getBlockState(new BlockPos(1, 64, 0)).isAir());

		ServerLevel vault = TestWorlds.flat();
		wall(vault, Blocks.OBSIDIAN);
		TestWorlds.spawn(vault, ModEntityTypes.EARTH_CREEPER, 0.5D, 0.5D);
		TestWorlds.player(vault, 8.5D, 0.5D);
		TestWorlds.tick(vault, 50);
		assertTrue(vault.getBlockState(new BlockPos(3, 64, 0)).is(Blocks.OBSIDIAN));
	}

	@Test
	void earthCreeperHeadbuttsThenExplodesIntoMinecreepers() {
		ServerPlayer player = player(1.0D);
		creeper(ModEntityTypes.EARTH_CREEPER);
		TestWorlds.tick(level, 1);
		assertEquals(18.0F, player.getHealth());
		assertTrue(player.getDeltaMovement().x > 0.0D);
		player.setPos(1.5D, 64.0D, 0.5D);
		player.setDeltaMovement(0.0D, 0.0D, 0.0D);
		TestWorlds.tick(level, 29);
		assertEquals(18.0F, player.getHealth());
		TestWorlds.tick(level, 1);
		assertEquals(16.0F, player.getHealth());
		TestWorlds.tick(level, 69);
		assertEquals(3.0F, onlyExplosion().radius());
		assertEquals(4, TestWorlds.all(level, EarthMinecreeperEntity.class).size());

		ServerLevel other = TestWorlds.flat();
		EarthCreeperEntity lit = TestWorlds.spawn(other, ModEntityTypes.EARTH_CREEPER, 0.5D, 0.5D);
		ServerPlayer igniter = TestWorlds.player(other, 20.5D, 20.5D);
		igniter.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.FLINT_AND_STEEL));
		lit.interact(igniter, InteractionHand.MAIN_HAND);
		TestWorlds.tick(other, 31);
		assertEquals(1, other.explosions.size());
		assertEquals(4, TestWorlds.all(other, EarthMinecreeperEntity.class).size());

		ServerLevel dyingLevel = TestWorlds.flat();
		EarthCreeperEntity dying = TestWorlds.spawn(dyingLevel, ModEntityTypes.EARTH_CREEPER, 0.5D, 0.5D);
		dying.hurtServer(dyingLevel, dyingLevel.damageSources().generic(), 100.0F);
		assertEquals(1, TestWorlds.all(dyingLevel, EarthMinecreeperEntity.class).size());
		killingRolls(ModEntityTypes.EARTH_CREEPER, ModItems.EARTH_CREEPER_POWDER);

		ServerLevel wild = TestWorlds.flat();
		ModEntityTypes.EARTH_CREEPER.spawn(wild, new BlockPos(0, 64, 0), EntitySpawnReason.NATURAL);
		assertEquals(2, TestWorlds.all(wild, EarthCreeperEntity.class).size());
	}

	@Test
	void minecreeperNeverArmsCannotBeLitDropsNothingAndExpires() {
		ServerPlayer player = player(1.0D);
		EarthMinecreeperEntity mini = creeper(ModEntityTypes.EARTH_MINECREEPER);
		assertEquals(0.3F, mini.getBbWidth());
		assertEquals(0.85F, mini.getBbHeight());
		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.FLINT_AND_STEEL));
		mini.interact(player, InteractionHand.MAIN_HAND);
		TestWorlds.tick(level, 150);
		assertTrue(level.explosions.isEmpty());
		assertTrue(player.getHealth() < 20.0F);
		TestWorlds.tick(level, 1200 - 150);
		assertTrue(mini.isRemoved());

		EarthMinecreeperEntity dying = creeper(ModEntityTypes.EARTH_MINECREEPER);
		dying.hurtServer(level, level.damageSources().generic(), 100.0F);
		TestWorlds.tick(level, 1);
		assertTrue(TestWorlds.all(level, ItemEntity.class).isEmpty());
		assertEquals(0, TestWorlds.all(level, EarthMinecreeperEntity.class).size());
	}

	@Test
	void shadowCreeperWatchesVanishesStrikesThenBurstsAway() {
		ServerPlayer player = player(1.2D);
		ShadowCreeperEntity shadow = creeper(ModEntityTypes.SHADOW_CREEPER);
		TestWorlds.tick(level, 60);
		assertTrue(shadow.isInvisible());
		assertEquals(20.0F, player.getHealth());
		TestWorlds.tick(level, 1);
		assertEquals(17.0F, player.getHealth());
		TestWorlds.tick(level, 159);
		assertFalse(shadow.isInvisible());
		assertEquals(4, TestWorlds.all(level, Bat.class).size());
		assertEquals(10.0D, Math.sqrt(shadow.distanceToSqr(new Vec3(0.5D, 64.0D, 0.5D))), 1.5D);
		assertNull(shadow.getTarget());
		assertTrue(level.explosions.isEmpty());

		ServerLevel other = TestWorlds.flat();
		ShadowCreeperEntity hurt = TestWorlds.spawn(other, ModEntityTypes.SHADOW_CREEPER, 0.5D, 0.5D);
		ShadowCreeperEntity lit = TestWorlds.spawn(other, ModEntityTypes.SHADOW_CREEPER, -10.5D, -10.5D);
		hurt.setHealth(10.0F);
		lit.ignite();
		TestWorlds.tick(other, 61);
		assertEquals(8, TestWorlds.all(other, Bat.class).size());
		assertTrue(other.explosions.isEmpty());
		killingRolls(ModEntityTypes.SHADOW_CREEPER, ModItems.NIGHT_POWDER);
	}
}
