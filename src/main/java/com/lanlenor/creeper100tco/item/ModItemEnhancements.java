/*
 * Defines five weapon and boot enhancements, stored as flags or a level under namespaced keys in
 * the stack's custom data component. The eligibility checks decide which stacks can take an
 * enhancement, and the anvil code consults them before it calls the matching setter on a one-item
 * copy. Each setter writes its key and also forces the enchantment glint on. Each getter reads the
 * same key back with a default, so stacks that were never enhanced report 0 or false. Keys are
 * independent, so one stack can carry several enhancements at once.
 */
package com.lanlenor.creeper100tco.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

/**
 * Static utility holder; the private constructor keeps it from being instantiated.
 */
public final class ModItemEnhancements {
    private static final String BURN_LEVEL_KEY = "creeper_100_tco.burn_level";
    private static final String VAMPIRIC_KEY = "creeper_100_tco.vampiric";
    private static final String PARALYSIS_KEY = "creeper_100_tco.paralysis";
    private static final String SPEED_BOOTS_KEY = "creeper_100_tco.speed_boots";
    private static final String EXPLOSIVE_STRIKE_KEY = "creeper_100_tco.explosive_strike";

    private ModItemEnhancements() {
    }

    /**
     * True when either the weapon test or the boots test accepts the stack.
     */
    public static boolean canEnhance(ItemStack stack) {
        return canEnhanceWeapon(stack) || canEnhanceBoots(stack);
    }

    /**
     * Accepts any stack that carries a weapon, piercing-weapon or kinetic-weapon component, plus
     * axes, the mace and the seven listed swords, so items outside those classes can still qualify
     * through their components.
     */
    public static boolean canEnhanceWeapon(ItemStack stack) {
        Item item = stack.getItem();
        if (hasWeaponComponent(stack) || item instanceof AxeItem || item == Items.MACE || isSword(item)) {
            return true;
        }

        return false;
    }

    /**
     * Narrower than the general weapon test: the component check is left out, so only axes, the
     * mace and the listed swords qualify.
     */
    public static boolean canEnhanceExplosiveStrikeWeapon(ItemStack stack) {
        Item item = stack.getItem();
        return item instanceof AxeItem || item == Items.MACE || isSword(item);
    }

    private static boolean hasWeaponComponent(ItemStack stack) {
        return stack.get(DataComponents.WEAPON) != null
                || stack.get(DataComponents.PIERCING_WEAPON) != null
                || stack.get(DataComponents.KINETIC_WEAPON) != null;
    }

    /**
     * Matches the seven listed boot items by identity; any other item, including other foot
     * armour, is rejected.
     */
    public static boolean canEnhanceBoots(ItemStack stack) {
        Item item = stack.getItem();
        return item == Items.LEATHER_BOOTS
                || item == Items.CHAINMAIL_BOOTS
                || item == Items.COPPER_BOOTS
                || item == Items.IRON_BOOTS
                || item == Items.GOLDEN_BOOTS
                || item == Items.DIAMOND_BOOTS
                || item == Items.NETHERITE_BOOTS;
    }

    /**
     * Stored levels are clamped to 1..4; for example 7 stores 4 and 0 or a negative value stores
     * 1, so a written level is never zero.
     */
    public static void setBurnLevel(ItemStack stack, int burnLevel) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag ->
                tag.putInt(BURN_LEVEL_KEY, Math.max(1, Math.min(4, burnLevel))));
        stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
    }

    /**
     * A missing key yields 0, meaning no burn; anything read is clamped to 0..4, so for example a
     * stored 9 reads back as 4.
     */
    public static int getBurnLevel(ItemStack stack) {
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.copyTag();
        return Math.max(0, Math.min(4, tag.getIntOr(BURN_LEVEL_KEY, 0)));
    }

    /**
     * Same write pattern as every setter here: set the flag in custom data, then force the glint.
     */
    public static void setVampiric(ItemStack stack) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putBoolean(VAMPIRIC_KEY, true));
        stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
    }

    /**
     * Absent key or absent custom data both read as false.
     */
    public static boolean hasVampiric(ItemStack stack) {
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.copyTag();
        return tag.getBooleanOr(VAMPIRIC_KEY, false);
    }

    public static void setParalysis(ItemStack stack) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putBoolean(PARALYSIS_KEY, true));
        stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
    }

    public static boolean hasParalysis(ItemStack stack) {
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.copyTag();
        return tag.getBooleanOr(PARALYSIS_KEY, false);
    }

    public static void setSpeedBoots(ItemStack stack) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putBoolean(SPEED_BOOTS_KEY, true));
        stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
    }

    public static boolean hasSpeedBoots(ItemStack stack) {
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.copyTag();
        return tag.getBooleanOr(SPEED_BOOTS_KEY, false);
    }

    public static void setExplosiveStrike(ItemStack stack) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putBoolean(EXPLOSIVE_STRIKE_KEY, true));
        stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
    }

    public static boolean hasExplosiveStrike(ItemStack stack) {
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.copyTag();
        return tag.getBooleanOr(EXPLOSIVE_STRIKE_KEY, false);
    }

    private static boolean isSword(Item item) {
        return item == Items.WOODEN_SWORD || item == Items.COPPER_SWORD || item == Items.STONE_SWORD || item == Items.GOLDEN_SWORD || item == Items.IRON_SWORD || item == Items.DIAMOND_SWORD
                || item == Items.NETHERITE_SWORD;
    }
}
