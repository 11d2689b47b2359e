/*
 * Uses each of the mod's items as a player would, through ItemStack.use, useOn and the level's
 * ticking. The tests then check effects on the player, its food data and nearby entities. The use
 * helper puts a fresh stack in the main hand, starts using it and ticks the level, and eat gives
 * 32 ticks so eating can finish. Each test gets a fresh level and player under JUnit's per-method
 * instances, so effects never carry over between tests.
 */
package com.lanlenor.creeper100tco.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanlenor.creeper100tco.TestWorlds;
import com.lanlenor.creeper100tco.effect.ModStatusEffects;
import com.lanlenor.creeper100tco.entity.FrozenPowderProjectile;
import com.lanlenor.creeper100tco.registry.ModEntityTypes;
import com.lanlenor.creeper100tco.registry.ModItems;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.junit.jupiter.api.Test;

/**
 * Each item used by a player in a world, with the game's item-use ticking.
 */
class ItemsInPlayTest {
	private final ServerLevel level = TestWorlds.flat();
	private final ServerPlayer player = TestWorlds.player(level, 0.5D, 0.5D);

	/**
	 * Returns the same stack object that was put in the hand, so callers can read its count after
	 * the use and the ticks.
	 */
	private ItemStack use(Item item, int count, int ticks) {
		ItemStack stack = new ItemStack(item, count);
		player.setItemInHand(InteractionHand.MAIN_HAND, stack);
		stack.use(level, player, InteractionHand.MAIN_HAND);
		TestWorlds.tick(level, ticks);
		return stack;
	}

	/**
	 * A stack of two shows consumption as a count of 1 and creative keeping as 2, instead of an
	 * empty stack.
	 */
	private ItemStack eat(Item item) {
		return use(item, 2, 32);
	}

	/**
	 * Drops the player from the given height above the floor until it lands.
	 */
	private float fall(double height) {
		// Returns the health lost over 60 ticks. rawPhantomMeatSavesOneLongFall's last check shows
		// the player landing back at Y 64.
		float health = player.getHealth();
		player.setPos(0.5D, 64.0D + height, 0.5D);
		TestWorlds.tick(level, 60);
		return health - player.getHealth();
	}

	@Test
	void guideBookWritesItsPagesAndOpens() {
		// The content is set to null first, so the title, author and 65 pages read back must come
		// from use itself. The same call also forces the glint and opens the book as the player's
		// item GUI.
		ItemStack book = new ItemStack(ModItems.CREEPER_GUIDE_BOOK);
		book.set(DataComponents.WRITTEN_BOOK_CONTENT, null);
		player.setItemInHand(InteractionHand.MAIN_HAND, book);
		assertEquals(InteractionResult.SUCCESS, book.use(level, player, InteractionHand.MAIN_HAND));
		WrittenBookContent content = book.get(DataComponents.WRITTEN_BOOK_CONTENT);
		assertEquals("Manual Creepers Tco", content.title().raw());
		assertEquals("Autor Ejemplo", content.author());
		assertEquals(65, content.pages().size());
		assertTrue(content.pages().get(1).raw().getString().startsWith("Índice"));
		assertFalse(content.pages().get(5).raw().getString().endsWith("\n"));
		assertEquals(Boolean.TRUE, book.get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE));
		assertSame(book, player.getOpenedItemGui());
	}

	@Test
	void litPowderGivesFireResistanceAndIsKeptInCreative() {
		// Of 2 lit powders one is eaten, and more than 1190 ticks of fire resistance remain after
		// the 32 eating ticks. In creative the count stays at 2.
		assertEquals(1, eat(ModItems.LIT_POWDER_3).getCount());
		assertTrue(player.getEffect(MobEffects.FIRE_RESISTANCE).getDuration() > 1190);
		player.setGameMode(GameType.CREATIVE);
		assertEquals(2, eat(ModItems.LIT_POWDER_1).getCount());
	}

	@Test
	void electroPowderAddsHasteUpToOneMinuteKeepingTheLevel() {
		// The first dose gives 200 ticks of haste. With 1100 ticks at amplifier 2 already active,
		// another dose caps the total at 1200 ticks and keeps amplifier 2.
		eat(ModItems.ELECTRO_POWDER);
		assertEquals(200, player.getEffect(MobEffects.HASTE).getDuration());
		player.addEffect(new MobEffectInstance(MobEffects.HASTE, 1100, 2));
		eat(ModItems.ELECTRO_POWDER);
		MobEffectInstance haste = player.getEffect(MobEffects.HASTE);
		assertEquals(1200, haste.getDuration());
		assertEquals(2, haste.getAmplifier());
	}

	@Test
	void ediblePowderFillsFoodAndFreezesHungerForAMinute() {
		// From food 5 and saturation 0 the powder fills both to 20. For the next minute, 40
		// exhaustion leaves saturation at 20, and raw phantom meat eaten at food 10 adds nothing.
		// After 1200 more ticks the freeze has ended, and the same exhaustion lowers saturation
		// within one tick.
		player.getFoodData().setFoodLevel(5);
		player.getFoodData().setSaturation(0.0F);
		eat(ModItems.EDIBLE_POWDER);
		assertEquals(20, player.getFoodData().getFoodLevel());
		assertEquals(20.0F, player.getFoodData().getSaturationLevel());
		player.getFoodData().addExhaustion(40.0F);
		TestWorlds.tick(level, 20);
		assertEquals(20.0F, player.getFoodData().getSaturationLevel());
		player.getFoodData().setFoodLevel(10);
		eat(ModItems.PHANTOM_MEAT);
		assertEquals(10, player.getFoodData().getFoodLevel());

		TestWorlds.tick(level, 1200);
		assertFalse(ModStatusEffects.isHungerFrozen(player));
		player.getFoodData().addExhaustion(40.0F);
		TestWorlds.tick(level, 1);
		assertTrue(player.getFoodData().getSaturationLevel() < 20.0F);
	}

	@Test
	void waterPowderClearsCreeperBurnAndRefusesANewOne() {
		// Water powder removes an existing burn and also makes a later applyBurn at level 4 not
		// take.
		ModStatusEffects.applyBurn(player, 2);
		assertTrue(player.hasEffect(ModStatusEffects.CREEPER_BURN));
		eat(ModItems.WATER_POWDER);
		assertFalse(player.hasEffect(ModStatusEffects.CREEPER_BURN));
		ModStatusEffects.applyBurn(player, 4);
		assertFalse(player.hasEffect(ModStatusEffects.CREEPER_BURN));
	}

	@Test
	void calamityPowderAddsAHeartThatDeathsTakeBackDownToOne() {
		// Health 10 with max 20 becomes 12 of 22, and the higher max survives a save and load into
		// a new ServerPlayer. Each death plus restoreFrom takes 2 from the max: 22 to 20, 18, 16,
		// with health refilled to the max. Twelve more deaths would pass zero, but the max stops
		// at 2.
		player.setHealth(10.0F);
		eat(ModItems.CALAMITY_POWDER);
		assertEquals(22.0F, player.getMaxHealth());
		assertEquals(12.0F, player.getHealth());

		CompoundTag saved = new CompoundTag();
		player.saveWithoutId(new ValueOutput(saved));
		ServerPlayer loaded = new ServerPlayer(level);
		loaded.load(new ValueInput(saved));
		assertEquals(22.0F, loaded.getMaxHealth());

		ServerPlayer current = player;
		float[] expectedMaxHealth = {20.0F, 18.0F, 16.0F};
		for (float expected : expectedMaxHealth) {
			current.hurtServer(level, level.damageSources().generic(), 100.0F);
			ServerPlayer respawned = new ServerPlayer(level);
			respawned.restoreFrom(current, false);
			assertEquals(expected, respawned.getMaxHealth());
			assertEquals(expected, respawned.getHealth());
			current = respawned;
		}
		for (int death = 0; death < 12; death++) {
			current.hurtServer(level, level.damageSources().generic(), 100.0F);
			ServerPlayer respawned = new ServerPlayer(level);
			respawned.restoreFrom(current, false);
			current = respawned;
		}
		assertEquals(2.0F, current.getMaxHealth());
	}

	@Test
	void bloodyPowderHealsAndFeedsOnHitsThenStarvesWhenIdle() {
		// At health 10 and food 10, a hit gives +1 health and +1 food. Food holds at 11 through 59
		// idle ticks, falls to 10 by tick 61, then to 9 twenty ticks later.
		eat(ModItems.BLOODY_POWDER);
		Creeper target = TestWorlds.spawn(level, EntityType.CREEPER, 10.5D, 10.5D);
		player.setHealth(10.0F);
		player.getFoodData().setFoodLevel(10);
		player.attack(target);
		assertEquals(11.0F, player.getHealth());
		assertEquals(11, player.getFoodData().getFoodLevel());
		TestWorlds.tick(level, 59);
		assertEquals(11, player.getFoodData().getFoodLevel());
		TestWorlds.tick(level, 2);
		assertEquals(10, player.getFoodData().getFoodLevel());
		TestWorlds.tick(level, 20);
		assertEquals(9, player.getFoodData().getFoodLevel());
	}

	@Test
	void rawPhantomMeatSavesOneLongFall() {
		// From empty food, one raw meat gives 3 food, and a second one raises the fall counter's
		// amplifier to 1. A 5.5-block fall still costs 3 health and spends no charge. Two
		// 11.5-block falls are absorbed, the first dropping the amplifier to 0 and the second
		// removing the effect. After that a 10-block fall hurts again.
		player.getFoodData().setFoodLevel(0);
		player.getFoodData().setSaturation(0.0F);
		eat(ModItems.PHANTOM_MEAT);
		assertEquals(3, player.getFoodData().getFoodLevel());
		eat(ModItems.PHANTOM_MEAT);
		assertEquals(1, player.getEffect(ModStatusEffects.FALL_COUNTER_EFFECT).getAmplifier());
		assertEquals(3.0F, fall(5.5D));
		assertEquals(0.0F, fall(11.5D));
		assertEquals(0, player.getEffect(ModStatusEffects.FALL_COUNTER_EFFECT).getAmplifier());
		assertEquals(0.0F, fall(11.5D));
		assertFalse(player.hasEffect(ModStatusEffects.FALL_COUNTER_EFFECT));
		assertTrue(fall(10.0D) > 0.0F);
		assertEquals(64.0D, player.getY());
	}

	@Test
	void cookedPhantomMeatRefusesAllDamageForTenSeconds() {
		// At empty food, cooked meat gives 5 food. For the next 200 ticks hurtServer returns false
		// for generic damage and fall damage does nothing; after that it returns true.
		player.getFoodData().setFoodLevel(0);
		eat(ModItems.COOKED_PHANTOM_MEAT);
		assertEquals(5, player.getFoodData().getFoodLevel());
		assertFalse(player.hurtServer(level, level.damageSources().generic(), 5.0F));
		assertEquals(0.0F, fall(11.5D));
		TestWorlds.tick(level, 200);
		assertTrue(player.hurtServer(level, level.damageSources().generic(), 5.0F));
	}

	@Test
	void frozenPowderIsThrownAndFreezesWhatItHits() {
		// Zero ticks are passed to use, so the throw is checked at once: one powder is taken from
		// 3 and one projectile sits near the player. Within 10 ticks it is removed and the creeper
		// has frostbite and slowness.
		Creeper target = TestWorlds.spawn(level, EntityType.CREEPER, 0.5D, 6.5D);
		ItemStack stack = use(ModItems.FROZEN_POWDER, 3, 0);
		assertEquals(2, stack.getCount());
		List<FrozenPowderProjectile> thrown = level.getEntitiesOfClass(FrozenPowderProjectile.class, player.getBoundingBox().inflate(2.0D), entity -> true);
		assertEquals(1, thrown.size());
		TestWorlds.tick(level, 10);
		assertTrue(thrown.get(0).isRemoved());
		assertTrue(target.hasEffect(ModStatusEffects.FROSTBITE_EFFECT));
		assertNotNull(target.getEffect(MobEffects.SLOWNESS));
	}

	@Test
	void eachSpawnEggSpawnsItsCreeperOnTheBlock() {
		Map<Item, EntityType<?>> eggs = Map.ofEntries(
				Map.entry(ModItems.WHITE_CREEPER_SPAWN_EGG, ModEntityTypes.WHITE_CREEPER),
				Map.entry(ModItems.RED_CREEPER_SPAWN_EGG, ModEntityTypes.RED_CREEPER),
				Map.entry(ModItems.PHANTOM_CREEPER_SPAWN_EGG, ModEntityTypes.PHANTOM_CREEPER),
				Map.entry(ModItems.EARTH_CREEPER_SPAWN_EGG, ModEntityTypes.EARTH_CREEPER),
				Map.entry(ModItems.SHADOW_CREEPER_SPAWN_EGG, ModEntityTypes.SHADOW_CREEPER),
				Map.entry(ModItems.ELECTRO_CREEPER_SPAWN_EGG, ModEntityTypes.ELECTRO_CREEPER),
				Map.entry(ModItems.CYAN_CREEPER_SPAWN_EGG, ModEntityTypes.CYAN_CREEPER),
				Map.entry(ModItems.PURPLE_CREEPER_SPAWN_EGG, ModEntityTypes.PURPLE_CREEPER),
				Map.entry(ModItems.PINK_CREEPER_SPAWN_EGG, ModEntityTypes.PINK_CALAMITY));
		BlockPos clicked = new BlockPos(5, 63, 5);
		// Each egg gets a fresh level and player, so the only other entities are the ones that egg
		// spawned. The test expects exactly one type, placed on the block above the clicked one,
		// and the egg used up.
		eggs.forEach((egg, type) -> {
			ServerLevel eggLevel = TestWorlds.flat();
			ServerPlayer user = TestWorlds.player(eggLevel, 0.5D, 0.5D);
			user.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(egg));
			user.getItemInHand(InteractionHand.MAIN_HAND).useOn(new UseOnContext(user, InteractionHand.MAIN_HAND, clicked, Direction.UP));
			assertEquals(List.of(type), eggLevel.getAllEntities().stream().filter(entity -> entity != user)
					.map(entity -> entity.getType()).distinct().toList(), egg.toString());
			assertEquals(clicked.above(), eggLevel.getAllEntities().get(1).blockPosition());
			assertTrue(user.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
		});
	}
}
