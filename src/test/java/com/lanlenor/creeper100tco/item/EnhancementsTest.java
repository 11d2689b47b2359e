/*
 * Runs the mod's anvil enhancements through real game calls. Helpers fill an AnvilMenu's two input
 * slots and read its output slot, and the tests check the result's components, the level cost and
 * what taking the result uses up. Enhanced weapons are put in the main hand and used on a creeper
 * through player.attack, and enhanced boots are worn while the level ticks. JUnit creates a new
 * test instance for each method by default, so each test gets a fresh level, player and creeper
 * from the fields.
 */
package com.lanlenor.creeper100tco.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanlenor.creeper100tco.TestWorlds;
import com.lanlenor.creeper100tco.effect.ModStatusEffects;
import com.lanlenor.creeper100tco.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

/**
 * Anvil enhancements, the hits they give, speed boots and tooltips, through the game's calls.
 */
class EnhancementsTest {
	private final ServerLevel level = TestWorlds.flat();
	private final ServerPlayer player = TestWorlds.player(level, 0.5D, 0.5D);
	/**
	 * Every hitWith call lands on this one creeper, so effects from earlier hits in the same test
	 * are still on it.
	 */
	private final Creeper target = TestWorlds.spawn(level, EntityType.CREEPER, 10.5D, 0.5D);

	/**
	 * The tests read slot 2 and getCost right after this returns, so the menu must work out its
	 * result as soon as both slots are set.
	 */
	private static AnvilMenu anvil(ItemStack first, ItemStack second) {
		AnvilMenu menu = new AnvilMenu();
		menu.getSlot(0).set(first);
		menu.getSlot(1).set(second);
		return menu;
	}

	/**
	 * Asserts the level cost before returning the output, naming both items in the failure
	 * message. An empty output is returned as it is.
	 */
	private static ItemStack enhance(Item base, Item powder, int expectedCost) {
		AnvilMenu menu = anvil(new ItemStack(base), new ItemStack(powder));
		assertEquals(expectedCost, menu.getCost(), base + " + " + powder);
		return menu.getSlot(2).getItem();
	}

	/**
	 * Same as enhance but skips the cost check, for tests that only need a stack to use or wear.
	 */
	private static ItemStack enhanced(Item base, Item powder) {
		return anvil(new ItemStack(base), new ItemStack(powder)).getSlot(2).getItem();
	}

	@Test
	void anvilCombinesWeaponsAndBootsWithPowders() {
		// Iron sword plus third-tier lit powder costs 7 levels, stores burn level 3 and forces the
		// glint on.
		ItemStack burning = enhance(Items.IRON_SWORD, ModItems.LIT_POWDER_3, 7);
		assertEquals(3, ModItemEnhancements.getBurnLevel(burning));
		assertEquals(Boolean.TRUE, burning.get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE));
		assertTrue(ModItemEnhancements.hasVampiric(enhance(Items.MACE, ModItems.BLOODY_POWDER, 6)));
		assertTrue(ModItemEnhancements.hasParalysis(enhance(Items.IRON_AXE, ModItems.ELECTRO_POWDER, 6)));
		assertTrue(ModItemEnhancements.hasExplosiveStrike(enhance(Items.DIAMOND_SWORD, ModItems.CALAMITY_POWDER, 8)));
		// Electro powder gives boots the speed flag and weapons paralysis, so the base item
		// decides which flag is set.
		ItemStack speedBoots = enhance(Items.IRON_BOOTS, ModItems.ELECTRO_POWDER, 5);
		assertTrue(ModItemEnhancements.hasSpeedBoots(speedBoots));
		assertFalse(ModItemEnhancements.hasParalysis(speedBoots));

		// Slot order does not matter: with the powder first and three golden swords second, the
		// result still has burn level 1 and holds one sword, not three.
		AnvilMenu swapped = anvil(new ItemStack(ModItems.LIT_POWDER_1), new ItemStack(Items.GOLDEN_SWORD, 3));
		assertEquals(1, ModItemEnhancements.getBurnLevel(swapped.getSlot(2).getItem()));
		assertEquals(1, swapped.getSlot(2).getItem().getCount());

		// A second pass keeps earlier enhancements: the vampiric sword gains burn level 2 and
		// stays vampiric.
		ItemStack vampiricSword = enhanced(Items.IRON_SWORD, ModItems.BLOODY_POWDER);
		ItemStack both = anvil(vampiricSword, new ItemStack(ModItems.LIT_POWDER_2)).getSlot(2).getItem();
		assertTrue(ModItemEnhancements.hasVampiric(both));
		assertEquals(2, ModItemEnhancements.getBurnLevel(both));

		// A stick with the WEAPON component is enough for burn level 4, but calamity powder gives
		// it nothing.
		ItemStack componentWeapon = new ItemStack(Items.STICK);
		componentWeapon.set(DataComponents.WEAPON, Unit.INSTANCE);
		assertEquals(4, ModItemEnhancements.getBurnLevel(anvil(componentWeapon, new ItemStack(ModItems.LIT_POWDER_4)).getSlot(2).getItem()));
		assertTrue(anvil(componentWeapon, new ItemStack(ModItems.CALAMITY_POWDER)).getSlot(2).getItem().isEmpty());
		// Pairs the anvil rejects give an empty output, and stick plus coal costs 0 levels.
		assertTrue(enhanced(Items.IRON_BOOTS, ModItems.LIT_POWDER_1).isEmpty());
		assertTrue(enhanced(Items.STICK, ModItems.ELECTRO_POWDER).isEmpty());
		assertEquals(0, anvil(new ItemStack(Items.STICK), new ItemStack(Items.COAL)).getCost());
	}

	/**
	 * The cost here is 7. With 6 levels pickup is refused, with 10 it is allowed, and taking
	 * leaves 10 - 7 = 3 levels. One take empties the base slot, takes one powder from 5 to leave
	 * 4, and clears the output.
	 */
	@Test
	void takingTheResultNeedsTheLevelsAndUsesOneOfEach() {
		AnvilMenu menu = anvil(new ItemStack(Items.IRON_SWORD), new ItemStack(ModItems.LIT_POWDER_3, 5));
		player.experienceLevel = 6;
		assertFalse(menu.getSlot(2).mayPickup(player));
		player.experienceLevel = 10;
		assertTrue(menu.getSlot(2).mayPickup(player));
		menu.getSlot(2).onTake(player, menu.getSlot(2).getItem());
		assertEquals(3, player.experienceLevel);
		assertTrue(menu.getSlot(0).getItem().isEmpty());
		assertEquals(4, menu.getSlot(1).getItem().getCount());
		assertTrue(menu.getSlot(2).getItem().isEmpty());

		// In creative mode with 0 levels the result can still be taken, yet the sword stays in
		// slot 0 and the levels stay at 0.
		player.setGameMode(GameType.CREATIVE);
		player.experienceLevel = 0;
		AnvilMenu creative = anvil(new ItemStack(Items.IRON_SWORD), new ItemStack(ModItems.BLOODY_POWDER));
		assertTrue(creative.getSlot(2).mayPickup(player));
		creative.getSlot(2).onTake(player, creative.getSlot(2).getItem());
		assertEquals(1, creative.getSlot(0).getItem().getCount());
		assertEquals(0, player.experienceLevel);
	}

	private void hitWith(ItemStack weapon) {
		player.setItemInHand(InteractionHand.MAIN_HAND, weapon);
		player.attack(target);
	}

	/**
	 * Burn level 2 shows as CREEPER_BURN amplifier 1. A vampiric hit lifts health from 10 to 12.
	 */
	@Test
	void enhancedMeleeHitsBurnHealStunAndStrike() {
		hitWith(enhanced(Items.IRON_SWORD, ModItems.LIT_POWDER_2));
		assertEquals(1, target.getEffect(ModStatusEffects.CREEPER_BURN).getAmplifier());

		player.setHealth(10.0F);
		TestWorlds.tick(level, 10);
		hitWith(enhanced(Items.IRON_SWORD, ModItems.BLOODY_POWDER));
		assertEquals(12.0F, player.getHealth());

		// One stack is reused for all three hits. The first hit gives slowness at amplifier 255,
		// which is gone 25 ticks later. A hit at that point adds none, but 20 ticks after that a
		// hit stuns again.
		ItemStack paralysis = enhanced(Items.IRON_SWORD, ModItems.ELECTRO_POWDER);
		TestWorlds.tick(level, 10);
		hitWith(paralysis);
		assertEquals(255, target.getEffect(MobEffects.SLOWNESS).getAmplifier());
		TestWorlds.tick(level, 25);
		assertNull(target.getEffect(MobEffects.SLOWNESS));
		hitWith(paralysis);
		assertNull(target.getEffect(MobEffects.SLOWNESS));
		TestWorlds.tick(level, 20);
		hitWith(paralysis);
		assertEquals(255, target.getEffect(MobEffects.SLOWNESS).getAmplifier());

		TestWorlds.tick(level, 10);
		// With base attack damage 4, the calamity axe hit is expected to take 4 + 3 health and
		// push the creeper with x velocity above 0.5.
		player.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(4.0D);
		float health = target.getHealth();
		hitWith(enhanced(Items.IRON_AXE, ModItems.CALAMITY_POWDER));
		assertEquals(health - 4.0F - 3.0F, target.getHealth());
		assertTrue(target.getDeltaMovement().x > 0.5D);
	}

	/**
	 * The held sword is vampiric with burn 3, but damage comes another way: a player-owned arrow,
	 * and the player hurting itself. Neither burns the creeper or heals the player, so health goes
	 * 10 - 1 = 9.
	 */
	@Test
	void projectilesSelfHitsAndProtectedTargetsTriggerNothing() {
		ItemStack vampiric = enhanced(Items.IRON_SWORD, ModItems.BLOODY_POWDER);
		ModItemEnhancements.setBurnLevel(vampiric, 3);
		player.setItemInHand(InteractionHand.MAIN_HAND, vampiric);
		player.setHealth(10.0F);
		Arrow arrow = EntityType.ARROW.create(level, EntitySpawnReason.COMMAND);
		target.hurtServer(level, level.damageSources().arrow(arrow, player), 1.0F);
		player.hurtServer(level, level.damageSources().playerAttack(player), 1.0F);
		assertFalse(target.hasEffect(ModStatusEffects.CREEPER_BURN));
		assertEquals(9.0F, player.getHealth());

		// Phantom protection blocks the whole hit: the creeper keeps 20 health and gets no burn,
		// and the attacker gains no health.
		Creeper protectedTarget = TestWorlds.spawn(level, EntityType.CREEPER, -10.5D, 0.5D);
		protectedTarget.addEffect(new MobEffectInstance(ModStatusEffects.PHANTOM_PROTECTION_EFFECT, 200, 0));
		player.attack(protectedTarget);
		assertEquals(20.0F, protectedTarget.getHealth());
		assertFalse(protectedTarget.hasEffect(ModStatusEffects.CREEPER_BURN));
		assertEquals(9.0F, player.getHealth());
	}

	@Test
	void speedBootsGiveSpeedWhileWorn() {
		// After one tick, worn electro boots give Speed at amplifier 0 with infinite duration.
		// Taking them off clears it on the next tick.
		player.setItemSlot(EquipmentSlot.FEET, enhanced(Items.LEATHER_BOOTS, ModItems.ELECTRO_POWDER));
		TestWorlds.tick(level, 1);
		MobEffectInstance speed = player.getEffect(MobEffects.SPEED);
		assertEquals(0, speed.getAmplifier());
		assertTrue(speed.isInfiniteDuration());
		player.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
		TestWorlds.tick(level, 1);
		assertFalse(player.hasEffect(MobEffects.SPEED));

		// Taking the boots off must not clear a separate Speed: the 600-tick amplifier 1 effect
		// added meanwhile is still there.
		player.setItemSlot(EquipmentSlot.FEET, enhanced(Items.LEATHER_BOOTS, ModItems.ELECTRO_POWDER));
		TestWorlds.tick(level, 1);
		player.addEffect(new MobEffectInstance(MobEffects.SPEED, 600, 1));
		player.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
		TestWorlds.tick(level, 2);
		assertEquals(1, player.getEffect(MobEffects.SPEED).getAmplifier());
	}

	@Test
	void tooltipsListEachEnhancementInOrder() {
		// A plain sword gives no lines here. The setters run in reverse order, yet the lines come
		// out burn, vampiric, paralysis, speed boots, explosive strike, each in its own colour.
		// Burn level 9 is expected to show as 4.
		ItemStack stack = new ItemStack(Items.IRON_SWORD);
		assertTrue(stack.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL).isEmpty());
		ModItemEnhancements.setExplosiveStrike(stack);
		ModItemEnhancements.setSpeedBoots(stack);
		ModItemEnhancements.setParalysis(stack);
		ModItemEnhancements.setVampiric(stack);
		ModItemEnhancements.setBurnLevel(stack, 9);
		assertEquals(List.of(
				Component.translatable("tooltip.creeper_100_tco.burn", 4).withStyle(ChatFormatting.GRAY),
				Component.translatable("tooltip.creeper_100_tco.vampiric").withStyle(ChatFormatting.DARK_RED),
				Component.translatable("tooltip.creeper_100_tco.paralysis").withStyle(ChatFormatting.YELLOW),
				Component.translatable("tooltip.creeper_100_tco.speed_boots").withStyle(ChatFormatting.AQUA),
				Component.translatable("tooltip.creeper_100_tco.explosive_strike").withStyle(ChatFormatting.LIGHT_PURPLE)),
				stack.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL));
	}
}
