/*
 * Behaviour tests for the mod's creepers. Each test builds flat levels, places players and
 * creepers, ticks a fixed number of times, and checks targets, health, effects, explosions,
 * spawned entities and drops. The level field is fresh per test method, and tests open extra
 * levels when they need their own count of explosions or entities. killingRolls covers random loot
 * by retrying in new levels. tough, pool and tickPinned keep players alive or fixed in place so
 * exact tick timings can be asserted.
 */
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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.arrow.Arrow;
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
 * The mod's eleven creepers in a ticked world.
 */
class CreepersTest {
	/**
	 * Most tests spawn the creeper at the block centre 0.5, 0.5 of this level.
	 */
	private final ServerLevel level = TestWorlds.flat();

	/**
	 * x is a block offset; adding 0.5 puts the player at a block centre on the creeper's row z =
	 * 0.5. For example, player(8.0) stands at x = 8.5, 8 blocks east.
	 */
	private ServerPlayer player(double x) {
		return TestWorlds.player(level, x + 0.5D, 0.5D);
	}

	private <T extends LivingEntity> T creeper(EntityType<T> type) {
		return TestWorlds.spawn(level, type, 0.5D, 0.5D);
	}

	/**
	 * Scans x and z from -radius to radius and y from 60 to 68. That covers the floor and the
	 * blocks just above it around the origin.
	 */
	private boolean hasBlock(Block block, int radius) {
		for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-radius, 60, -radius), new BlockPos(radius, 68, radius))) {
			if (level.getBlockState(pos).is(block)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Fails unless exactly one explosion was recorded. This stops a radius or fire check from
	 * reading some other explosion.
	 */
	private ServerExplosion onlyExplosion() {
		assertEquals(1, level.explosions.size());
		return level.explosions.get(0);
	}

	/**
	 * Kills fresh creepers of the type until one drops the item; fails after 60.
	 */
	static <T extends LivingEntity> void killingRolls(EntityType<T> type, Item item) {
		// Each roll uses a new level, so items from earlier kills never add to the count that is
		// checked.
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
		// The mate stands 11 blocks east of the creeper while the player is 8 blocks west. After
		// one tick both creepers target the player.
		SnowyCreeperEntity mate = TestWorlds.spawn(level, ModEntityTypes.WHITE_CREEPER, 11.5D, 0.5D);
		ServerPlayer player = player(-8.0D);
		SnowyCreeperEntity snowy = creeper(ModEntityTypes.WHITE_CREEPER);
		TestWorlds.tick(level, 1);
		assertSame(player, snowy.getTarget());
		assertSame(player, mate.getTarget());
		assertTrue(player.hasEffect(ModStatusEffects.FROSTBITE_EFFECT));
		// Upward speed of exactly 1.5 after the first tick is the lift, and frostbite is already
		// on the player.
		assertEquals(1.5D, player.getDeltaMovement().y);

		player.setPos(-20.0D, 64.0D, 0.5D);
		// The player is moved 20 blocks away and the creeper is set to half health. No explosion
		// happens in 59 ticks; it comes on the 60th.
		snowy.setHealth(10.0F);
		TestWorlds.tick(level, 59);
		assertTrue(level.explosions.isEmpty());
		TestWorlds.tick(level, 1);
		assertEquals(3.0F, onlyExplosion().radius());
		assertTrue(snowy.isRemoved());
		assertTrue(hasBlock(Blocks.POWDER_SNOW, 3));

		ServerLevel wild = TestWorlds.flat();
		// One natural spawn leaves three snowy creepers in the level.
		ModEntityTypes.WHITE_CREEPER.spawn(wild, new BlockPos(0, 64, 0), EntitySpawnReason.NATURAL);
		assertEquals(3, TestWorlds.all(wild, SnowyCreeperEntity.class).size());
		killingRolls(ModEntityTypes.WHITE_CREEPER, ModItems.FROZEN_POWDER);
	}

	@Test
	void redCreeperThrowsFireSwellsAndExplodesInFlames() {
		ServerPlayer player = player(5.0D);
		RedCreeperEntity red = creeper(ModEntityTypes.RED_CREEPER);
		// Fire damage is refused: hurtServer returns false.
		assertFalse(red.hurtServer(level, level.damageSources().onFire(), 5.0F));
		TestWorlds.tick(level, 1);
		assertTrue(hasBlock(Blocks.FIRE, 6));
		// After one tick, the player 5 blocks away has 80 fire ticks and creeper burn, and fire
		// blocks lie within 6 blocks.
		assertEquals(80, player.getRemainingFireTicks());
		assertTrue(player.hasEffect(ModStatusEffects.CREEPER_BURN));

		// Moving the player within 2 blocks brings a fire explosion within 40 ticks, and the
		// creeper is removed.
		player.setPos(2.5D, 64.0D, 0.5D);
		TestWorlds.tick(level, 40);
		assertTrue(onlyExplosion().fire());
		assertTrue(red.isRemoved());

		ServerLevel other = TestWorlds.flat();
		RedCreeperEntity dying = TestWorlds.spawn(other, ModEntityTypes.RED_CREEPER, 0.5D, 0.5D);
		// Death from generic damage in a separate level also produces an explosion with fire.
		dying.hurtServer(other, other.damageSources().generic(), 100.0F);
		assertTrue(other.explosions.get(0).fire());
		killingRolls(ModEntityTypes.RED_CREEPER, ModItems.RED_CREEPER_POWDER);
	}

	@Test
	void phantomCreeperKeepsAwaySummonsPhantomsAndExplodesWhenApproached() {
		ServerPlayer player = player(7.0D);
		PhantomCreeperEntity creeper = creeper(ModEntityTypes.PHANTOM_CREEPER);
		TestWorlds.tick(level, 1);
		// The navigation target lies beyond x = -5, on the side away from the player at x = 7.5.
		assertTrue(creeper.getNavigation().getTargetPos().getX() < -5);
		Phantom summoned = TestWorlds.all(level, Phantom.class).get(0);
		assertSame(player, summoned.getTarget());
		// Summoned phantoms are persistent and fire immune, unlike a phantom created from the
		// vanilla type.
		assertTrue(summoned.isPersistenceRequired());
		assertTrue(summoned.fireImmune());
		assertFalse(EntityType.PHANTOM.create(level, EntitySpawnReason.COMMAND).fireImmune());
		TestWorlds.tick(level, 200);
		// The second phantom appears on tick 202, 201 ticks after the first.
		assertEquals(1, TestWorlds.all(level, Phantom.class).size());
		TestWorlds.tick(level, 1);
		assertEquals(2, TestWorlds.all(level, Phantom.class).size());

		player.setPos(4.5D, 64.0D, 0.5D);
		TestWorlds.tick(level, 100);
		assertEquals(3.0F, onlyExplosion().radius());
		// The explosion adds five phantoms to the two already summoned.
		assertEquals(2 + 5, TestWorlds.all(level, Phantom.class).size());
		// Ticks so far: 1 + 200 + 1 + 100 + 899 = 1201. By then the phantom summoned on tick 1 is
		// gone.
		TestWorlds.tick(level, 1200 - 301);
		assertTrue(summoned.isRemoved());

		ServerLevel other = TestWorlds.flat();
		PhantomCreeperEntity dying = TestWorlds.spawn(other, ModEntityTypes.PHANTOM_CREEPER, 0.5D, 0.5D);
		dying.hurtServer(other, other.damageSources().generic(), 100.0F);
		// Death alone, without an explosion, releases three phantoms.
		assertEquals(3, TestWorlds.all(other, Phantom.class).size());
		killingRolls(ModEntityTypes.PHANTOM_CREEPER, ModItems.PHANTOM_POWDER);
	}

	@Test
	void explosionsSparePhantomPowderButNotOtherItems() {
		ItemEntity powder = new ItemEntity(level, 1.5D, 64.0D, 0.5D, new ItemStack(ModItems.PHANTOM_POWDER));
		ItemEntity stick = new ItemEntity(level, 1.5D, 64.0D, 1.5D, new ItemStack(Items.STICK));
		level.addFreshEntity(powder);
		level.addFreshEntity(stick);
		// A radius-3 blast removes the stick but leaves the phantom powder, which also refuses
		// direct explosion damage.
		level.explode(null, 0.5D, 64.0D, 0.5D, 3.0F, Level.ExplosionInteraction.MOB);
		assertFalse(powder.isRemoved());
		assertTrue(stick.isRemoved());
		assertFalse(powder.hurtServer(level, level.damageSources().explosion(null, player(8.0D)), 4.0F));
	}

	/**
	 * Builds a wall three blocks high at x = 3 across the whole floor width, z -24 to 24, resting
	 * on the floor.
	 */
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
		// After one tick the creeper targets the player through the dirt wall. The wall block on
		// its row at y = 64 is dug out, and no item entity is left.
		assertSame(player, earth.getTarget());
		assertTrue(level.getBlockState(new BlockPos(3, 64, 0)).isAir());
		assertTrue(TestWorlds.all(level, ItemEntity.class).isEmpty());
		// Once the player is in creative mode, the creeper drops the target on the next tick.
		player.setGameMode(GameType.CREATIVE);
		TestWorlds.tick(level, 1);
		assertNull(earth.getTarget());

		// With no wall, a dirt block at x = 1 between the creeper and the player is still there
		// after a tick.
		ServerLevel open = TestWorlds.flat();
		TestWorlds.spawn(open, ModEntityTypes.EARTH_CREEPER, 0.5D, 0.5D);
		TestWorlds.player(open, 8.5D, 0.5D);
		open.setBlockAndUpdate(new BlockPos(1, 64, 0), Blocks.DIRT.defaultBlockState());
		TestWorlds.tick(open, 1);
		assertFalse(open.getBlockState(new BlockPos(1, 64, 0)).isAir());

		// An obsidian wall stands after 50 ticks.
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
		// A player one block away loses 2 health on the first tick and is pushed toward +x.
		assertEquals(18.0F, player.getHealth());
		assertTrue(player.getDeltaMovement().x > 0.0D);
		player.setPos(1.5D, 64.0D, 0.5D);
		player.setDeltaMovement(0.0D, 0.0D, 0.0D);
		// The player is reset next to the creeper. Health holds at 18 for 29 ticks and drops to 16
		// on the 30th, 30 ticks after the first headbutt.
		TestWorlds.tick(level, 29);
		assertEquals(18.0F, player.getHealth());
		TestWorlds.tick(level, 1);
		assertEquals(16.0F, player.getHealth());
		// After 69 more ticks, 100 in all, there is one radius-3 explosion and four minecreepers.
		TestWorlds.tick(level, 69);
		assertEquals(3.0F, onlyExplosion().radius());
		assertEquals(4, TestWorlds.all(level, EarthMinecreeperEntity.class).size());

		ServerLevel other = TestWorlds.flat();
		EarthCreeperEntity lit = TestWorlds.spawn(other, ModEntityTypes.EARTH_CREEPER, 0.5D, 0.5D);
		ServerPlayer igniter = TestWorlds.player(other, 20.5D, 20.5D);
		igniter.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.FLINT_AND_STEEL));
		// Lit with flint and steel by a player 20 blocks away, it explodes within 31 ticks and
		// also leaves four minecreepers.
		lit.interact(igniter, InteractionHand.MAIN_HAND);
		TestWorlds.tick(other, 31);
		assertEquals(1, other.explosions.size());
		assertEquals(4, TestWorlds.all(other, EarthMinecreeperEntity.class).size());

		ServerLevel dyingLevel = TestWorlds.flat();
		EarthCreeperEntity dying = TestWorlds.spawn(dyingLevel, ModEntityTypes.EARTH_CREEPER, 0.5D, 0.5D);
		dying.hurtServer(dyingLevel, dyingLevel.damageSources().generic(), 100.0F);
		// Death without an explosion leaves a single minecreeper.
		assertEquals(1, TestWorlds.all(dyingLevel, EarthMinecreeperEntity.class).size());
		killingRolls(ModEntityTypes.EARTH_CREEPER, ModItems.EARTH_CREEPER_POWDER);

		ServerLevel wild = TestWorlds.flat();
		ModEntityTypes.EARTH_CREEPER.spawn(wild, new BlockPos(0, 64, 0), EntitySpawnReason.NATURAL);
		// One natural spawn leaves two earth creepers.
		assertEquals(2, TestWorlds.all(wild, EarthCreeperEntity.class).size());
	}

	@Test
	void minecreeperNeverArmsCannotBeLitDropsNothingAndExpires() {
		ServerPlayer player = player(1.0D);
		EarthMinecreeperEntity mini = creeper(ModEntityTypes.EARTH_MINECREEPER);
		// Hitbox is 0.3 wide and 0.85 high.
		assertEquals(0.3F, mini.getBbWidth());
		assertEquals(0.85F, mini.getBbHeight());
		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.FLINT_AND_STEEL));
		// Flint and steel does not light it. There is no explosion in 150 ticks, yet the player,
		// one block away, has lost health.
		mini.interact(player, InteractionHand.MAIN_HAND);
		TestWorlds.tick(level, 150);
		assertTrue(level.explosions.isEmpty());
		assertTrue(player.getHealth() < 20.0F);
		// With 1200 ticks passed in all, the minecreeper has been removed.
		TestWorlds.tick(level, 1200 - 150);
		assertTrue(mini.isRemoved());

		EarthMinecreeperEntity dying = creeper(ModEntityTypes.EARTH_MINECREEPER);
		dying.hurtServer(level, level.damageSources().generic(), 100.0F);
		TestWorlds.tick(level, 1);
		// Its death leaves no item entity and no minecreeper in the level.
		assertTrue(TestWorlds.all(level, ItemEntity.class).isEmpty());
		assertEquals(0, TestWorlds.all(level, EarthMinecreeperEntity.class).size());
	}

	@Test
	void shadowCreeperWatchesVanishesStrikesThenBurstsAway() {
		ServerPlayer player = player(1.2D);
		ShadowCreeperEntity shadow = creeper(ModEntityTypes.SHADOW_CREEPER);
		// The player stands 0.7 blocks away. After 60 ticks the creeper is invisible and the
		// player still has 20 health; tick 61 deals 3 damage.
		TestWorlds.tick(level, 60);
		assertTrue(shadow.isInvisible());
		assertEquals(20.0F, player.getHealth());
		TestWorlds.tick(level, 1);
		assertEquals(17.0F, player.getHealth());
		// By tick 220 it is visible again, four bats exist, and it is about 10 blocks, within 1.5,
		// from its spawn point. It has no target and has not exploded.
		TestWorlds.tick(level, 159);
		assertFalse(shadow.isInvisible());
		assertEquals(4, TestWorlds.all(level, Bat.class).size());
		assertEquals(10.0D, Math.sqrt(shadow.distanceToSqr(new Vec3(0.5D, 64.0D, 0.5D))), 1.5D);
		assertNull(shadow.getTarget());
		assertTrue(level.explosions.isEmpty());

		ServerLevel other = TestWorlds.flat();
		ShadowCreeperEntity hurt = TestWorlds.spawn(other, ModEntityTypes.SHADOW_CREEPER, 0.5D, 0.5D);
		ShadowCreeperEntity lit = TestWorlds.spawn(other, ModEntityTypes.SHADOW_CREEPER, -10.5D, -10.5D);
		// One creeper at half health and one ignited creeper together leave 8 bats after 61 ticks,
		// and neither explodes.
		hurt.setHealth(10.0F);
		lit.ignite();
		TestWorlds.tick(other, 61);
		assertEquals(8, TestWorlds.all(other, Bat.class).size());
		assertTrue(other.explosions.isEmpty());
		killingRolls(ModEntityTypes.SHADOW_CREEPER, ModItems.NIGHT_POWDER);
	}

	/**
	 * Max health and health both go to 1000, so large hits can be read off by subtraction while
	 * the player lives.
	 */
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
		// Flint and steel is used on it, yet the level still shows no explosion later in the test.
		electro.interact(player, InteractionHand.MAIN_HAND);
		TestWorlds.tick(level, 1);
		assertSame(player, electro.getTarget());
		// Navigation aims at the player's own block.
		assertEquals(player.blockPosition(), electro.getNavigation().getTargetPos());
		// 3 damage on the first tick. The next strike lands on tick 16, 15 ticks later, taking
		// health from 17 to 14.
		assertEquals(17.0F, player.getHealth());
		TestWorlds.tick(level, 14);
		assertEquals(17.0F, player.getHealth());
		TestWorlds.tick(level, 1);
		assertEquals(14.0F, player.getHealth());
		assertTrue(level.explosions.isEmpty());

		ServerLevel field = TestWorlds.flat();
		// The player stands 1.78 blocks from the creeper.
		ServerPlayer near = TestWorlds.player(field, 2.28D, 0.5D);
		TestWorlds.spawn(field, ModEntityTypes.ELECTRO_CREEPER, 0.5D, 0.5D);
		// Nothing happens for 99 ticks. On tick 100 the player gets slowness at amplifier 255 and
		// zero velocity, with health still full before then.
		TestWorlds.tick(field, 99);
		assertNull(near.getEffect(MobEffects.SLOWNESS));
		assertEquals(20.0F, near.getHealth());
		TestWorlds.tick(field, 1);
		assertEquals(255, near.getEffect(MobEffects.SLOWNESS).getAmplifier());
		assertEquals(0.0D, near.getDeltaMovement().lengthSqr());
		killingRolls(ModEntityTypes.ELECTRO_CREEPER, ModItems.ELECTRO_POWDER);
	}

	/**
	 * Fills x and z from -12 to 12 and y from 64 to 67 with water, replacing whatever was there.
	 */
	private void pool() {
		for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-12, 64, -12), new BlockPos(12, 67, 12))) {
			level.setBlockAndUpdate(pos, Blocks.WATER.defaultBlockState());
		}
	}

	/**
	 * Each tick starts by putting the player back at the same x, y = 65, z = 0.5 with no velocity.
	 * This keeps the distance to the aqua creeper and the water contact fixed across ticks.
	 */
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
		// Both are set to y = 65, inside the water. The creeper's air is lowered to 10 so the
		// refill to maximum can be seen.
		player.setPos(6.5D, 65.0D, 0.5D);
		AquaCreeperEntity aqua = TestWorlds.spawn(level, ModEntityTypes.CYAN_CREEPER, 0.5D, 0.5D);
		aqua.setPos(0.5D, 65.0D, 0.5D);
		aqua.setAirSupply(10);
		tickPinned(level, player, 1);
		assertTrue(aqua.isNoGravity());
		assertEquals(aqua.getMaxAirSupply(), aqua.getAirSupply());
		// On the first tick it gets no gravity and moves toward +x, toward the player 6 blocks
		// away.
		assertTrue(aqua.getDeltaMovement().x > 0.0D);
		// The first water jet lands on tick 21, costing 2 health and adding creeper burn.
		tickPinned(level, player, 19);
		assertEquals(20.0F, player.getHealth());
		tickPinned(level, player, 1);
		assertEquals(18.0F, player.getHealth());
		assertTrue(player.hasEffect(ModStatusEffects.CREEPER_BURN));
		// Even with anti-burn applied, health falls by 8 over the next 80 ticks, holds for 79, and
		// drops by 2 on the 80th.
		ModStatusEffects.applyAntiBurn(player);
		tickPinned(level, player, 80);
		assertEquals(10.0F, player.getHealth());
		tickPinned(level, player, 79);
		assertEquals(10.0F, player.getHealth());
		tickPinned(level, player, 1);
		assertEquals(8.0F, player.getHealth());

		// Placed 2 blocks from the player, it moves toward -x, away from the player.
		aqua.setPos(player.getX() - 2.0D, 65.0D, 0.5D);
		tickPinned(level, player, 2);
		assertTrue(aqua.getDeltaMovement().x < 0.0D);

		ServerLevel dry = TestWorlds.flat();
		// Out of the water it keeps gravity and falls.
		AquaCreeperEntity stranded = TestWorlds.spawn(dry, ModEntityTypes.CYAN_CREEPER, 0.5D, 0.5D);
		TestWorlds.tick(dry, 1);
		assertFalse(stranded.isNoGravity());
		assertTrue(stranded.getDeltaMovement().y < 0.0D);
		killingRolls(ModEntityTypes.CYAN_CREEPER, ModItems.WATER_POWDER);
	}

	@Test
	void aquaCreeperHeatsTheWaterAroundPlayers() {
		pool();
		ServerPlayer player = TestWorlds.player(level, 6.5D, 0.5D);
		TestWorlds.spawn(level, ModEntityTypes.CYAN_CREEPER, 0.5D, 0.5D).setPos(0.5D, 65.0D, 0.5D);
		// Every 80 pinned ticks the hot water amplifier rises by one, from 0 to 4. Phantom
		// protection is reapplied before each step.
		for (int step = 0; step < 5; step++) {
			ModStatusEffects.applyPhantomProtection(player);
			tickPinned(level, player, 80);
			assertEquals(step, player.getEffect(ModStatusEffects.HOT_WATER_EFFECT).getAmplifier());
		}
		tickPinned(level, player, 1);
		// At amplifier 4, one more tick leaves the player at 150 air.
		assertEquals(150, player.getAirSupply());
		// Away from the creeper, amplifier falls by one per 50 ticks, from 3 to 1.
		player.setPos(40.0D, 64.0D, 40.0D);
		for (int step = 3; step > 0; step--) {
			TestWorlds.tick(level, 50);
			assertEquals(step, player.getEffect(ModStatusEffects.HOT_WATER_EFFECT).getAmplifier());
		}
		// Back in the water with 300 air and phantom protection, five ticks leave the air at 300.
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
		// With the player 12 blocks away, it stays put and drains 1 food per 60 ticks. Over two
		// drains it heals from 30 to 32.
		banque.setHealth(30.0F);
		TestWorlds.tick(level, 60);
		assertEquals(19, player.getFoodData().getFoodLevel());
		assertTrue(banque.getNavigation().isDone());
		TestWorlds.tick(level, 60);
		assertEquals(18, player.getFoodData().getFoodLevel());
		assertEquals(32.0F, banque.getHealth());
		// At food 9 the drain is faster: 2 food lost in 30 ticks.
		player.getFoodData().setFoodLevel(9);
		TestWorlds.tick(level, 30);
		assertEquals(7, player.getFoodData().getFoodLevel());
		// Very full stops the drain: food stays at 15 for 60 ticks.
		ModStatusEffects.applyVeryFull(player);
		player.getFoodData().setFoodLevel(15);
		TestWorlds.tick(level, 60);
		assertEquals(15, player.getFoodData().getFoodLevel());

		// At 6 blocks it retreats past x = -5; at 18 it heads for the player's block.
		player.setPos(6.5D, 64.0D, 0.5D);
		TestWorlds.tick(level, 1);
		assertTrue(banque.getNavigation().getTargetPos().getX() < -5);
		player.setPos(18.5D, 64.0D, 0.5D);
		TestWorlds.tick(level, 1);
		assertEquals(player.blockPosition(), banque.getNavigation().getTargetPos());

		// Arrow damage is refused, the arrow is removed, and the creeper sidesteps with z speed
		// above 0.5. Firework damage is refused too, with health unchanged. A player's melee
		// attack is accepted.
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
		// Health 4 ignites it on the next tick. The explosion comes on tick 61, and the creeper is
		// removed.
		banque.setHealth(4.0F);
		TestWorlds.tick(level, 1);
		assertTrue(banque.isIgnited());
		TestWorlds.tick(level, 59);
		assertTrue(level.explosions.isEmpty());
		TestWorlds.tick(level, 1);
		assertEquals(1, level.explosions.size());
		assertTrue(banque.isRemoved());

		// Up to 60 blasts run, each in a new level. Every blast drops at most 2 edible powder, and
		// once one drops, kill drops are checked as well.
		for (int attempt = 0; attempt < 60; attempt++) {
			ServerLevel blast = TestWorlds.flat();
			TestWorlds.spawn(blast, ModEntityTypes.PURPLE_CREEPER, 0.5D, 0.5D).setHealth(4.0F);
			TestWorlds.tick(blast, 61);
			int dropped = TestWorlds.dropped(blast, ModItems.EDIBLE_POWDER);
			assertTrue(dropped <= 2);
			if (dropped > 0) {
				killingRolls(ModEntityTypes.PURPLE_CREEPER, ModItems.EDIBLE_POWDER);
				return;
			}
		}
		throw new AssertionError("no edible powder from 60 blasts");
	}

	@Test
	void pinkCalamityFleesSummonsMinisAndExplodesAfterADirectHit() {
		ServerPlayer player = tough(player(19.0D));
		PinkCalamityEntity pink = TestWorlds.spawn(level, ModEntityTypes.PINK_CALAMITY, 0.5D, 0.5D);
		// It is persistent and is not removed when far away.
		assertTrue(pink.isPersistenceRequired());
		assertFalse(pink.removeWhenFarAway(100.0D));
		// With the player 19 blocks away it stays put for 100 ticks, and the first mini appears on
		// tick 101.
		TestWorlds.tick(level, 100);
		assertTrue(pink.getNavigation().isDone());
		assertEquals(0, TestWorlds.all(level, PinkMiniCalamityEntity.class).size());
		TestWorlds.tick(level, 1);
		assertEquals(1, TestWorlds.all(level, PinkMiniCalamityEntity.class).size());
		// With the player 10 blocks away it flees past x = -5.
		player.setPos(10.5D, 64.0D, 0.5D);
		TestWorlds.tick(level, 1);
		assertTrue(pink.getNavigation().getTargetPos().getX() < -5);

		ServerLevel arena = TestWorlds.flat();
		PinkCalamityEntity hunted = TestWorlds.spawn(arena, ModEntityTypes.PINK_CALAMITY, 0.5D, 0.5D);
		// A vanilla creeper targeting it from the west sends it fleeing east, past x = 5.
		Creeper stalker = TestWorlds.spawn(arena, EntityType.CREEPER, -7.5D, 0.5D);
		stalker.setTarget(hunted);
		TestWorlds.tick(arena, 1);
		assertTrue(hunted.getNavigation().getTargetPos().getX() > 5);

		ServerLevel shot = TestWorlds.flat();
		PinkCalamityEntity target = TestWorlds.spawn(shot, ModEntityTypes.PINK_CALAMITY, 0.5D, 0.5D);
		// Explosion damage credited to a player is not a direct hit, so no blast follows within
		// 100 ticks.
		target.hurtServer(shot, shot.damageSources().explosion(null, TestWorlds.player(shot, 0.5D, 0.5D)), 1.0F);
		TestWorlds.tick(shot, 100);
		assertTrue(shot.explosions.isEmpty());

		ServerLevel blast = TestWorlds.flat();
		PinkCalamityEntity hit = TestWorlds.spawn(blast, ModEntityTypes.PINK_CALAMITY, 0.5D, 0.5D);
		ServerPlayer attacker = tough(TestWorlds.player(blast, 0.5D, 0.5D));
		// A melee attack from the player brings a radius-10 explosion on tick 100. It costs the
		// 1000-health attacker 155 and drops one calamity powder.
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
		// The pink calamity gets 1000 health so its loss from the blast can be measured.
		PinkCalamityEntity pink = TestWorlds.spawn(level, ModEntityTypes.PINK_CALAMITY, -1.5D, 0.5D);
		pink.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000.0D);
		pink.setHealth(1000.0F);
		PinkMiniCalamityEntity mini = TestWorlds.spawn(level, ModEntityTypes.MINI_PINK_CALAMITY, 0.5D, 0.5D);
		// The mini targets the player after one tick and explodes on tick 30 with radius 2.5.
		TestWorlds.tick(level, 1);
		assertSame(player, mini.getTarget());
		TestWorlds.tick(level, 28);
		assertTrue(level.explosions.isEmpty());
		TestWorlds.tick(level, 1);
		assertEquals(2.5F, level.explosions.get(0).radius());
		assertTrue(mini.isRemoved());
		// The player's loss exceeds the pink calamity's by exactly 5, and no item drops.
		assertEquals(5.0F, (1000.0F - player.getHealth()) - (1000.0F - pink.getHealth()), 0.01F);
		assertTrue(TestWorlds.all(level, ItemEntity.class).isEmpty());

		ServerLevel quiet = TestWorlds.flat();
		PinkMiniCalamityEntity lit = TestWorlds.spawn(quiet, ModEntityTypes.MINI_PINK_CALAMITY, 0.5D, 0.5D);
		// Ignited with no target, it still explodes within 30 ticks.
		lit.ignite();
		TestWorlds.tick(quiet, 30);
		assertEquals(1, quiet.explosions.size());

		ServerLevel far = TestWorlds.flat();
		PinkMiniCalamityEntity dying = TestWorlds.spawn(far, ModEntityTypes.MINI_PINK_CALAMITY, 0.5D, 0.5D);
		// Death leaves no entity of any kind, not even an item drop.
		dying.hurtServer(far, far.damageSources().generic(), 100.0F);
		TestWorlds.tick(far, 1);
		assertTrue(TestWorlds.all(far, Entity.class).isEmpty());
	}
}
