/*
 * Registers this mod's custom mob effects and runs their server-side rules, keeping a UUID-keyed
 * static map entry beside most visible effect to count its remaining ticks or stacks. The apply
 * and add methods write the map entry and add the matching MobEffectInstance. tickLiving is the
 * per-entity driver: it advances stun, burn and frostbite for any living entity, then timed buffs,
 * fall counters, speed boots, hot water and blood thirst for server players. When a map timer runs
 * out, the matching effect is removed. When a level or duration changes, the sync helpers remove
 * and re-add the effect. The maps are shared across every level, and cleanupMissingEntities prunes
 * entries whose counters have reached zero.
 */
package com.lanlenor.creeper100tco.effect;

import com.lanlenor.creeper100tco.Creeper100Tco;
import com.lanlenor.creeper100tco.entity.AquaCreeperEntity;
import com.lanlenor.creeper100tco.item.ModItemEnhancements;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class ModStatusEffects {
    /**
     * Durations are in game ticks at 20 per second, so 20 * 60 is one minute and
     * ELECTRIC_STUN_TICKS is one second.
     */
    public static final int PHANTOM_STEALTH_TICKS = 20 * 60;
    public static final int PHANTOM_REVEAL_TICKS = 40;
    public static final int BLOOD_THIRST_TICKS = 20 * 30;
    public static final int PHANTOM_MEAT_HUNGER_FREEZE_TICKS = 20 * 15;
    public static final int PHANTOM_PROTECTION_TICKS = 20 * 10;
    public static final int VERY_FULL_TICKS = 20 * 60;
    public static final int ANTI_BURN_TICKS = 20 * 60;
    public static final int MAX_HUNGER_FREEZE_TICKS = 20 * 60;
    public static final int HOT_WATER_EFFECT_TICKS = 20 * 5;
    public static final int ELECTRIC_STUN_TICKS = 20;
    public static final int FROSTBITE_TICKS = 20 * 60;
    /**
     * Frostbite stacks run from 1 to this cap, and stack n is shown as amplifier n - 1.
     */
    public static final int MAX_FROSTBITE_STACKS = 5;
    /**
     * Temperature runs from 1 to this cap. At the cap, tickMaxHotWaterTemperature limits air and
     * deals damage.
     */
    public static final int MAX_HOT_WATER_TEMPERATURE = 5;

    /**
     * These registrations run in the static initializer, so loading the class (for example through
     * initialize) registers every effect once.
     */
    public static final Holder<MobEffect> CREEPER_BURN = register(
            "creeper_burn",
            new CreeperMobEffect(MobEffectCategory.HARMFUL, 0xe56a20)
    );
    public static final Holder<MobEffect> PHANTOM_STEALTH_EFFECT = register(
            "phantom_stealth",
            new CreeperMobEffect(MobEffectCategory.BENEFICIAL, 0x6d66a8)
    );
    public static final Holder<MobEffect> PHANTOM_PROTECTION_EFFECT = register(
            "phantom_protection",
            new CreeperMobEffect(MobEffectCategory.BENEFICIAL, 0xb9b5ff)
    );
    public static final Holder<MobEffect> BLOOD_THIRST_EFFECT = register(
            "blood_thirst",
            new CreeperMobEffect(MobEffectCategory.NEUTRAL, 0xa41824)
    );
    public static final Holder<MobEffect> HUNGER_FREEZE_EFFECT = register(
            "hunger_freeze",
            new CreeperMobEffect(MobEffectCategory.BENEFICIAL, 0x65b6c9)
    );
    public static final Holder<MobEffect> VERY_FULL_EFFECT = register(
            "very_full",
            new CreeperMobEffect(MobEffectCategory.BENEFICIAL, 0x8d61d3)
    );
    public static final Holder<MobEffect> ANTI_BURN_EFFECT = register(
            "anti_burn",
            new CreeperMobEffect(MobEffectCategory.BENEFICIAL, 0x28c9d8)
    );
    public static final Holder<MobEffect> FALL_COUNTER_EFFECT = register(
            "fall_counter",
            new CreeperMobEffect(MobEffectCategory.BENEFICIAL, 0xb8b8d8)
    );
    public static final Holder<MobEffect> FROSTBITE_EFFECT = register(
            "frostbite",
            new CreeperMobEffect(MobEffectCategory.HARMFUL, 0xd6f4ff)
    );
    public static final Holder<MobEffect> HOT_WATER_EFFECT = register(
            "hot_water",
            new CreeperMobEffect(MobEffectCategory.HARMFUL, 0x42d2d8)
    );

    /**
     * Intervals are counted in ticks by the per-state tickers. The water and heat reductions are
     * extra ticks taken off the remaining time, on top of the normal one per tick.
     */
    private static final int PARALYSIS_COOLDOWN_TICKS = 40;
    private static final int BURN_DAMAGE_INTERVAL_TICKS = 40;
    private static final int BURN_WATER_INTERVAL_TICKS = 40;
    private static final int BURN_WATER_REDUCTION_TICKS = 100;
    private static final int FROSTBITE_HEAT_INTERVAL_TICKS = 50;
    private static final int FROSTBITE_HEAT_REDUCTION_TICKS = 100;
    private static final int FROSTBITE_HEAT_RADIUS = 3;
    private static final int BLOOD_THIRST_GRACE_TICKS = 60;
    private static final int BLOOD_THIRST_HUNGER_INTERVAL_TICKS = 20;
    private static final int FROSTBITE_DAMAGE_INTERVAL_TICKS = 60;
    private static final int HOT_WATER_COOL_INTERVAL_TICKS = 50;
    private static final double HOT_WATER_COOL_RANGE = 10.0D;
    /**
     * Squared so the distance filter can compare against distanceToSqr without a square root.
     */
    private static final double HOT_WATER_COOL_RANGE_SQUARED = HOT_WATER_COOL_RANGE * HOT_WATER_COOL_RANGE;
    private static final int HOT_WATER_DAMAGE_INTERVAL_TICKS = 60;
    private static final int HOT_WATER_SYNC_INTERVAL_TICKS = 20;
    /**
     * Entries leave these maps when their counter expires, when the entity is found dead during a
     * tick, or in cleanupMissingEntities once the counter is at or below zero.
     */
    private static final Map<UUID, BurnState> BURNING = new HashMap<>();
    private static final Map<UUID, TimedState> PHANTOM_STEALTH = new HashMap<>();
    private static final Map<UUID, Integer> PHANTOM_REVEALED = new HashMap<>();
    private static final Map<UUID, Integer> PHANTOM_PROTECTED = new HashMap<>();
    private static final Map<UUID, BloodThirstState> BLOOD_THIRST = new HashMap<>();
    /**
     * Holds a stored count rather than a timer, and cleanupMissingEntities does not prune it.
     */
    private static final Map<UUID, Integer> NO_PAIN_COUNTERS = new HashMap<>();
    private static final Map<UUID, Integer> HUNGER_FROZEN = new HashMap<>();
    private static final Map<UUID, Integer> VERY_FULL = new HashMap<>();
    private static final Map<UUID, Integer> ANTI_BURN = new HashMap<>();
    private static final Map<UUID, Integer> ELECTRIC_STUNNED = new HashMap<>();
    private static final Map<UUID, Integer> PARALYSIS_COOLDOWNS = new HashMap<>();
    private static final Map<UUID, FrostbiteState> FROSTBITTEN = new HashMap<>();
    private static final Map<UUID, HotWaterState> HOT_WATER = new HashMap<>();
    private static final Set<UUID> SPEED_BOOT_PLAYERS = new HashSet<>();
    /**
     * Heat sources for frostbite besides lava and lit campfires, which
     * hasFrostbiteHeatSourceNearby checks separately.
     */
    private static final Set<Block> FROSTBITE_HEAT_BLOCKS = Set.of(
            Blocks.TORCH,
            Blocks.WALL_TORCH,
            Blocks.REDSTONE_TORCH,
            Blocks.REDSTONE_WALL_TORCH,
            Blocks.SOUL_TORCH,
            Blocks.SOUL_WALL_TORCH
    );

    private ModStatusEffects() {
    }

    /**
     * Anti-burn protection both rejects the new burn and clears any running one. Otherwise the
     * level is clamped to 1..4 and the stronger of the stored and new levels is kept, with the
     * duration and tickers reset. For example, level 3 hit by a level 1 burn stays at level 3 with
     * a fresh 1200 ticks.
     */
    public static void applyBurn(LivingEntity target, int level) {
        if (isAntiBurnProtected(target)) {
            clearBurn(target);
            return;
        }

        int clampedLevel = Math.max(1, Math.min(4, level));
        UUID id = target.getUUID();
        BurnState current = BURNING.get(id);
        int storedLevel = current == null ? clampedLevel : Math.max(current.level, clampedLevel);
        int duration = burnDurationTicks(storedLevel);
        BURNING.put(id, new BurnState(storedLevel, duration, 0, 0));
        target.addEffect(new MobEffectInstance(CREEPER_BURN, duration, storedLevel - 1, false, true, true));
    }

    /**
     * Clears any pending reveal so that a fresh stealth starts hidden.
     */
    public static void applyPhantomStealth(ServerPlayer player) {
        UUID id = player.getUUID();
        PHANTOM_STEALTH.put(id, new TimedState(PHANTOM_STEALTH_TICKS));
        PHANTOM_REVEALED.remove(id);
        player.addEffect(new MobEffectInstance(PHANTOM_STEALTH_EFFECT, PHANTOM_STEALTH_TICKS, 0, false, true, true));
    }

    public static void applyPhantomProtection(ServerPlayer player) {
        PHANTOM_PROTECTED.put(player.getUUID(), PHANTOM_PROTECTION_TICKS);
        player.addEffect(new MobEffectInstance(PHANTOM_PROTECTION_EFFECT, PHANTOM_PROTECTION_TICKS, 0, false, true, true));
    }

    /**
     * Only sets a reveal while stealth is tracked. A repeat call restarts the 40-tick window.
     */
    public static void revealPhantomStealth(Player player) {
        UUID id = player.getUUID();
        if (PHANTOM_STEALTH.containsKey(id)) {
            PHANTOM_REVEALED.put(id, PHANTOM_REVEAL_TICKS);
        }
    }

    /**
     * Reads only the maps: a player is detectable unless stealth is running and no reveal window
     * is open.
     */
    public static boolean canHostileDetect(ServerPlayer player) {
        UUID id = player.getUUID();
        return !PHANTOM_STEALTH.containsKey(id) || PHANTOM_REVEALED.containsKey(id);
    }

    public static boolean isPhantomProtected(LivingEntity entity) {
        return PHANTOM_PROTECTED.getOrDefault(entity.getUUID(), 0) > 0 || entity.hasEffect(PHANTOM_PROTECTION_EFFECT);
    }

    /**
     * Stores the current tickCount as the last attack, so the idle grace period starts from the
     * moment the effect is applied.
     */
    public static void applyBloodThirst(ServerPlayer player) {
        BLOOD_THIRST.put(player.getUUID(), new BloodThirstState(BLOOD_THIRST_TICKS, player.tickCount));
        player.addEffect(new MobEffectInstance(BLOOD_THIRST_EFFECT, BLOOD_THIRST_TICKS, 0, false, true, true));
    }

    /**
     * Slowness at amplifier 255 is the visible part only. The actual freezing of movement happens
     * each tick in tickElectricStun while the map counter lasts.
     */
    public static void applyElectricStun(LivingEntity target) {
        UUID id = target.getUUID();
        ELECTRIC_STUNNED.put(id, ELECTRIC_STUN_TICKS);
        target.addEffect(new MobEffectInstance(
                MobEffects.SLOWNESS,
                ELECTRIC_STUN_TICKS,
                255,
                false,
                true,
                true
        ));
    }

    public static void applyFrostbite(LivingEntity target) {
        applyFrostbite(target, true, FROSTBITE_TICKS);
    }

    public static void applyFrostbite(LivingEntity target, int durationTicks) {
        applyFrostbite(target, true, durationTicks);
    }

    public static void applyFrostbiteEffectOnly(LivingEntity target) {
        applyFrostbite(target, false, FROSTBITE_TICKS);
    }

    /**
     * Only refreshes an existing state and never raises the temperature. Setting hotTicks to 2
     * keeps the hot branch of tickHotWater alive for two more ticks, so the state has to be marked
     * again to keep heating.
     */
    public static void markInHotWater(ServerPlayer player) {
        HotWaterState state = HOT_WATER.get(player.getUUID());
        if (state != null) {
            state.hotTicks = 2;
            state.coolTicks = 0;
        }
    }

    /**
     * Starts at temperature 1 or raises it by one up to 5, for example 5 stays 5. The effect is
     * pushed at once and the sync ticker restarts, so the next periodic refresh comes a full
     * interval later.
     */
    public static void increaseHotWater(ServerPlayer player) {
        UUID id = player.getUUID();
        HotWaterState state = HOT_WATER.get(id);
        if (state == null) {
            state = new HotWaterState(1);
            HOT_WATER.put(id, state);
        } else {
            state.temperature = Math.min(MAX_HOT_WATER_TEMPERATURE, state.temperature + 1);
        }
        state.hotTicks = 2;
        state.coolTicks = 0;
        state.syncTicker = 0;
        syncHotWaterEffect(player, state);
    }

    /**
     * Each call adds one stack up to the cap and keeps the longer of the current and the new
     * remaining time, with both tickers reset. For example, 2 stacks with 300 ticks left, hit for
     * 1200, becomes 3 stacks with 1200 ticks and amplifier 2. The vanilla freeze raises frozen
     * ticks to at least the full-freeze threshold.
     */
    private static void applyFrostbite(LivingEntity target, boolean applyVanillaFreeze, int durationTicks) {
        UUID id = target.getUUID();
        FrostbiteState current = FROSTBITTEN.get(id);
        int stacks = current == null ? 1 : Math.min(MAX_FROSTBITE_STACKS, current.stacks + 1);
        int remainingTicks = current == null ? durationTicks : Math.max(current.remainingTicks, durationTicks);
        FROSTBITTEN.put(id, new FrostbiteState(remainingTicks, 0, 0, stacks));
        target.addEffect(new MobEffectInstance(FROSTBITE_EFFECT, remainingTicks, stacks - 1, false, true, true));
        target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, remainingTicks, stacks - 1, false, true, true));
        if (applyVanillaFreeze && target.canFreeze()) {
            target.setTicksFrozen(Math.max(target.getTicksFrozen(), target.getTicksRequiredToFreeze()));
        }
    }

    /**
     * The cooldown belongs to the attacker and is set only when a stun is actually applied, so
     * hitting a dead target does not use it up.
     */
    public static void tryApplyWeaponParalysis(ServerPlayer player, LivingEntity target) {
        if (!target.isAlive() || PARALYSIS_COOLDOWNS.getOrDefault(player.getUUID(), 0) > 0) {
            return;
        }

        PARALYSIS_COOLDOWNS.put(player.getUUID(), PARALYSIS_COOLDOWN_TICKS);
        applyElectricStun(target);
    }

    /**
     * A new entry gets 300 ticks. An existing one gets 300 more, capped at 1200, so 1100 left
     * becomes 1200 rather than 1400. The effect length is the merged total.
     */
    public static void addPhantomMeatHungerFreeze(ServerPlayer player) {
        int ticks = HUNGER_FROZEN.merge(
                player.getUUID(),
                PHANTOM_MEAT_HUNGER_FREEZE_TICKS,
                (currentTicks, addedTicks) -> Math.min(MAX_HUNGER_FREEZE_TICKS, currentTicks + addedTicks)
        );
        player.addEffect(new MobEffectInstance(HUNGER_FREEZE_EFFECT, ticks, 0, false, true, true));
    }

    /**
     * Fills food and saturation to 20 on top of starting the timer.
     */
    public static void applyVeryFull(ServerPlayer player) {
        player.getFoodData().setFoodLevel(20);
        player.getFoodData().setSaturation(20.0F);
        VERY_FULL.put(player.getUUID(), VERY_FULL_TICKS);
        player.addEffect(new MobEffectInstance(VERY_FULL_EFFECT, VERY_FULL_TICKS, 0, false, true, true));
    }

    /**
     * Any burn already running is cleared when the protection starts.
     */
    public static void applyAntiBurn(ServerPlayer player) {
        ANTI_BURN.put(player.getUUID(), ANTI_BURN_TICKS);
        clearBurn(player);
        player.addEffect(new MobEffectInstance(ANTI_BURN_EFFECT, ANTI_BURN_TICKS, 0, false, true, true));
    }

    public static boolean isHungerFrozen(Player player) {
        return isHungerFrozen(player.getUUID());
    }

    /**
     * Checks the map timers only: either hunger freeze or very full counts as frozen.
     */
    public static boolean isHungerFrozen(UUID playerId) {
        return HUNGER_FROZEN.getOrDefault(playerId, 0) > 0 || VERY_FULL.getOrDefault(playerId, 0) > 0;
    }

    /**
     * Adds one counter per call with no upper limit, and shows the new count on the effect.
     */
    public static void addNoPainCounter(ServerPlayer player) {
        int counters = NO_PAIN_COUNTERS.merge(player.getUUID(), 1, Integer::sum);
        syncNoPainCounterEffect(player, counters);
    }

    /**
     * Falls shorter than 9 blocks never use a counter. With no map entry, the count is rebuilt
     * from the effect's amplifier. The last counter removes the entry instead of storing 0.
     * Returns true only when a counter was spent. A Player that is not a ServerPlayer updates only
     * the map.
     */
    public static boolean consumeNoPainCounter(Player player, double fallDistance) {
        if (fallDistance < 9.0D) {
            return false;
        }

        UUID id = player.getUUID();
        int counters = NO_PAIN_COUNTERS.getOrDefault(id, 0);
        if (counters <= 0 && player instanceof ServerPlayer serverPlayer) {
            counters = restoreNoPainCounterFromEffect(serverPlayer, id);
        }

        if (counters <= 0) {
            return false;
        }

        if (counters == 1) {
            NO_PAIN_COUNTERS.remove(id);
        } else {
            NO_PAIN_COUNTERS.put(id, counters - 1);
        }

        if (player instanceof ServerPlayer syncedPlayer) {
            syncNoPainCounterEffect(syncedPlayer, counters - 1);
        }
        return true;
    }

    /**
     * Any damage dealt opens a stealth reveal window. With blood thirst it also resets the idle
     * clock, heals 1.0 health and feeds 1 food point with a 0.1 saturation modifier, skipping the
     * food while hunger is frozen.
     */
    public static void onPlayerDealtDamage(ServerPlayer player, LivingEntity target) {
        revealPhantomStealth(player);
        BloodThirstState bloodThirstState = BLOOD_THIRST.get(player.getUUID());
        if (bloodThirstState != null) {
            bloodThirstState.lastAttackTick = player.tickCount;
            player.heal(1.0F);
            if (!isHungerFrozen(player)) {
                player.getFoodData().eat(1, 0.1F);
            }
        }
    }

    /**
     * Stun, burn and frostbite apply to any living entity. Player-only timers run afterwards.
     */
    public static void tickLiving(ServerLevel serverLevel, LivingEntity entity) {
        tickElectricStun(entity);
        tickBurn(serverLevel, entity);
        tickFrostbite(serverLevel, entity);

        if (entity instanceof ServerPlayer player) {
            tickPlayer(serverLevel, player);
        }
    }

    /**
     * The anti-burn check runs first on every tick, so protection gained mid-burn ends the burn.
     * In water, each 40 consecutive ticks take off 100 extra ticks, 140 per 40 in total, so a
     * level 1 burn at 600 ticks kept fully in water ends after about 171 ticks. Leaving the water
     * restarts that count.
     */
    private static void tickBurn(ServerLevel serverLevel, LivingEntity entity) {
        if (isAntiBurnProtected(entity)) {
            clearBurn(entity);
            return;
        }

        BurnState state = BURNING.get(entity.getUUID());
        if (state == null) {
            return;
        }

        if (!entity.isAlive()) {
            BURNING.remove(entity.getUUID());
            entity.removeEffect(CREEPER_BURN);
            return;
        }

        state.remainingTicks--;
        state.damageTicker++;

        if (entity.isInWater()) {
            state.waterTicker++;
            if (state.waterTicker >= BURN_WATER_INTERVAL_TICKS) {
                state.remainingTicks -= BURN_WATER_REDUCTION_TICKS;
                state.waterTicker = 0;
                syncBurnEffect(entity, state);
            }
        } else {
            state.waterTicker = 0;
        }

        // Deals 1 fire damage every 40 ticks, or 2 at level 4. It runs before the expiry check, so
        // the tick that ends the burn can still hurt.
        if (state.damageTicker >= BURN_DAMAGE_INTERVAL_TICKS) {
            state.damageTicker = 0;
            float damage = state.level >= 4 ? 2.0F : 1.0F;
            entity.hurtServer(serverLevel, serverLevel.damageSources().onFire(), damage);
        }

        if (state.remainingTicks <= 0) {
            BURNING.remove(entity.getUUID());
            entity.removeEffect(CREEPER_BURN);
        }
    }

    /**
     * Removed and re-added because addEffect would keep the longer running duration instead of the
     * shortened one.
     */
    private static void syncBurnEffect(LivingEntity entity, BurnState state) {
        entity.removeEffect(CREEPER_BURN);
        if (state.remainingTicks > 0) {
            entity.addEffect(new MobEffectInstance(CREEPER_BURN, state.remainingTicks, state.level - 1, false, true, true));
        }
    }

    /**
     * Either the map timer or the visible effect alone is enough to count as protected.
     */
    private static boolean isAntiBurnProtected(LivingEntity entity) {
        UUID id = entity.getUUID();
        return ANTI_BURN.getOrDefault(id, 0) > 0 || entity.hasEffect(ANTI_BURN_EFFECT);
    }

    private static void clearBurn(LivingEntity entity) {
        BURNING.remove(entity.getUUID());
        entity.removeEffect(CREEPER_BURN);
    }

    /**
     * Mirrors tickBurn: near a heat source, each 50 consecutive ticks take off 100 extra ticks.
     * Every 60 ticks it deals stacks * 2 freeze damage, so 5 stacks hit for 10.
     */
    private static void tickFrostbite(ServerLevel serverLevel, LivingEntity entity) {
        FrostbiteState state = FROSTBITTEN.get(entity.getUUID());
        if (state == null) {
            return;
        }

        if (!entity.isAlive()) {
            FROSTBITTEN.remove(entity.getUUID());
            removeFrostbiteEffects(entity);
            return;
        }

        state.remainingTicks--;
        state.damageTicker++;

        if (hasFrostbiteHeatSourceNearby(serverLevel, entity)) {
            state.heatTicker++;
            if (state.heatTicker >= FROSTBITE_HEAT_INTERVAL_TICKS) {
                state.remainingTicks -= FROSTBITE_HEAT_REDUCTION_TICKS;
                state.heatTicker = 0;
                syncFrostbiteEffect(entity, state);
            }
        } else {
            state.heatTicker = 0;
        }

        if (state.damageTicker >= FROSTBITE_DAMAGE_INTERVAL_TICKS) {
            state.damageTicker = 0;
            entity.hurtServer(serverLevel, serverLevel.damageSources().freeze(), state.stacks * 2.0F);
        }

        if (state.remainingTicks <= 0) {
            FROSTBITTEN.remove(entity.getUUID());
            removeFrostbiteEffects(entity);
        }
    }

    private static void syncFrostbiteEffect(LivingEntity entity, FrostbiteState state) {
        removeFrostbiteEffects(entity);
        if (state.remainingTicks > 0) {
            entity.addEffect(new MobEffectInstance(FROSTBITE_EFFECT, state.remainingTicks, state.stacks - 1, false, true, true));
            entity.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, state.remainingTicks, state.stacks - 1, false, true, true));
        }
    }

    /**
     * Slowness is removed only below amplifier 5, so the amplifier-255 stun slowness survives.
     * Slowness below 5 from any other source is removed as well.
     */
    private static void removeFrostbiteEffects(LivingEntity entity) {
        entity.removeEffect(FROSTBITE_EFFECT);
        MobEffectInstance slowness = entity.getEffect(MobEffects.SLOWNESS);
        if (slowness != null && slowness.getAmplifier() < MAX_FROSTBITE_STACKS) {
            entity.removeEffect(MobEffects.SLOWNESS);
        }
    }

    /**
     * Scans a 7 by 4 by 7 box, 196 positions from one block below the feet to two above, on every
     * tick while frostbitten. LIT is read only after the block is known to be a campfire, since
     * other blocks lack that property.
     */
    private static boolean hasFrostbiteHeatSourceNearby(ServerLevel serverLevel, LivingEntity entity) {
        BlockPos center = entity.blockPosition();
        BlockPos from = center.offset(-FROSTBITE_HEAT_RADIUS, -1, -FROSTBITE_HEAT_RADIUS);
        BlockPos to = center.offset(FROSTBITE_HEAT_RADIUS, 2, FROSTBITE_HEAT_RADIUS);

        for (BlockPos pos : BlockPos.betweenClosed(from, to)) {
            if (serverLevel.getFluidState(pos).is(FluidTags.LAVA)) {
                return true;
            }

            BlockState state = serverLevel.getBlockState(pos);
            Block block = state.getBlock();
            if (FROSTBITE_HEAT_BLOCKS.contains(block)) {
                return true;
            }

            if ((block == Blocks.CAMPFIRE || block == Blocks.SOUL_CAMPFIRE) && state.getValue(CampfireBlock.LIT)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each timer that reaches its end removes its effect, except the reveal window, which has
     * none. Restoring and then refreshing the fall counters keeps the map and the effect matching,
     * for example re-adding the effect if it was removed.
     */
    private static void tickPlayer(ServerLevel serverLevel, ServerPlayer player) {
        UUID id = player.getUUID();
        if (tickTimedMap(PHANTOM_STEALTH, id)) {
            player.removeEffect(PHANTOM_STEALTH_EFFECT);
        }
        tickIntegerMap(PHANTOM_REVEALED, id);
        if (tickIntegerMap(PHANTOM_PROTECTED, id)) {
            player.removeEffect(PHANTOM_PROTECTION_EFFECT);
        }
        if (tickIntegerMap(HUNGER_FROZEN, id)) {
            player.removeEffect(HUNGER_FREEZE_EFFECT);
        }
        if (tickIntegerMap(VERY_FULL, id)) {
            player.removeEffect(VERY_FULL_EFFECT);
        }
        if (tickIntegerMap(ANTI_BURN, id)) {
            player.removeEffect(ANTI_BURN_EFFECT);
        }
        tickIntegerMap(PARALYSIS_COOLDOWNS, id);
        restoreNoPainCounterFromEffect(player, id);
        refreshNoPainCounterEffect(player);
        tickSpeedBoots(player);
        tickHotWater(serverLevel, player);

        BloodThirstState bloodThirstState = BLOOD_THIRST.get(id);
        if (bloodThirstState == null) {
            return;
        }

        bloodThirstState.remainingTicks--;
        if (bloodThirstState.remainingTicks <= 0) {
            BLOOD_THIRST.remove(id);
            player.removeEffect(BLOOD_THIRST_EFFECT);
            return;
        }

        // After 60 idle ticks, one food point drains whenever the idle time is a multiple of 20.
        // With a last attack at tick 1000, drains fall on 1060, 1080 and so on. Nothing drains
        // while hunger is frozen or for players with infinite materials.
        int idleTicks = player.tickCount - bloodThirstState.lastAttackTick;
        if (idleTicks >= BLOOD_THIRST_GRACE_TICKS
                && idleTicks % BLOOD_THIRST_HUNGER_INTERVAL_TICKS == 0
                && !isHungerFrozen(player)
                && !player.hasInfiniteMaterials()) {
            player.getFoodData().setFoodLevel(Math.max(0, player.getFoodData().getFoodLevel() - 1));
        }
    }

    /**
     * Zeroing velocity and fall distance each tick holds the entity in place without building up
     * fall damage. Mobs also stop pathing and players stop sprinting. The 20-tick counter is
     * removed at 1 rather than stored as 0.
     */
    private static void tickElectricStun(LivingEntity entity) {
        UUID id = entity.getUUID();
        Integer remainingTicks = ELECTRIC_STUNNED.get(id);
        if (remainingTicks == null) {
            return;
        }

        if (!entity.isAlive()) {
            ELECTRIC_STUNNED.remove(id);
            return;
        }

        entity.setDeltaMovement(0.0D, 0.0D, 0.0D);
        entity.resetFallDistance();
        if (entity instanceof Mob mob) {
            mob.getNavigation().stop();
        }

        if (entity instanceof ServerPlayer player) {
            player.setSprinting(false);
        }

        if (remainingTicks <= 1) {
            ELECTRIC_STUNNED.remove(id);
        } else {
            ELECTRIC_STUNNED.put(id, remainingTicks - 1);
        }
    }

    private static void tickSpeedBoots(ServerPlayer player) {
        ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);
        if (!ModItemEnhancements.hasSpeedBoots(boots)) {
            if (SPEED_BOOT_PLAYERS.remove(player.getUUID())) {
                MobEffectInstance current = player.getEffect(MobEffects.SPEED);
                if (current != null && current.getAmplifier() == 0 && current.isInfiniteDuration()) {
                    player.removeEffect(MobEffects.SPEED);
                }
            }
            return;
        }

        MobEffectInstance current = player.getEffect(MobEffects.SPEED);
        if (current != null && current.getAmplifier() > 0) {
            SPEED_BOOT_PLAYERS.remove(player.getUUID());
            return;
        }

        if (current != null && current.isInfiniteDuration()) {
            SPEED_BOOT_PLAYERS.add(player.getUUID());
            return;
        }

        player.addEffect(new MobEffectInstance(MobEffects.SPEED, -1, 0, false, false, true));
        SPEED_BOOT_PLAYERS.add(player.getUUID());
    }

    /**
     * While marked hot and in water, hotTicks counts down and the effect is refreshed every 20
     * ticks, before its 100-tick length lapses. Out of that branch, a nearby aqua creeper holds
     * the temperature. Otherwise it drops one degree per 50 ticks, so 3 goes to 2, then 1, and is
     * removed after 150 ticks.
     */
    private static void tickHotWater(ServerLevel serverLevel, ServerPlayer player) {
        HotWaterState state = HOT_WATER.get(player.getUUID());
        if (state == null) {
            return;
        }

        if (!player.isAlive()) {
            HOT_WATER.remove(player.getUUID());
            player.removeEffect(HOT_WATER_EFFECT);
            return;
        }

        if (state.hotTicks > 0 && player.isInWater()) {
            state.hotTicks--;
            state.coolTicks = 0;
            state.syncTicker++;
            if (state.syncTicker >= HOT_WATER_SYNC_INTERVAL_TICKS) {
                state.syncTicker = 0;
                syncHotWaterEffect(player, state);
            }
            tickMaxHotWaterTemperature(serverLevel, player, state);
            return;
        }

        state.damageTicker = 0;
        if (isNearAquaCreeper(serverLevel, player)) {
            state.coolTicks = 0;
            return;
        }

        state.coolTicks++;
        if (state.coolTicks < HOT_WATER_COOL_INTERVAL_TICKS) {
            return;
        }

        state.coolTicks = 0;
        state.temperature--;
        if (state.temperature <= 0) {
            HOT_WATER.remove(player.getUUID());
            player.removeEffect(HOT_WATER_EFFECT);
            return;
        }

        syncHotWaterEffect(player, state);
    }

    /**
     * The inflated box is a cheap prefilter. The squared-distance test then limits the range to a
     * 10-block sphere.
     */
    private static boolean isNearAquaCreeper(ServerLevel serverLevel, ServerPlayer player) {
        return !serverLevel.getEntitiesOfClass(
                AquaCreeperEntity.class,
                player.getBoundingBox().inflate(HOT_WATER_COOL_RANGE),
                aquaCreeper -> aquaCreeper.isAlive()
                        && aquaCreeper.distanceToSqr(player) < HOT_WATER_COOL_RANGE_SQUARED
        ).isEmpty();
    }

    /**
     * Below the cap, the damage ticker resets so the interval starts fresh once the cap is
     * reached. At the cap, air is held at half the maximum, for example 300 gives 150, and 1 hot
     * floor damage is dealt every 60 ticks.
     */
    private static void tickMaxHotWaterTemperature(ServerLevel serverLevel, ServerPlayer player, HotWaterState state) {
        if (state.temperature < MAX_HOT_WATER_TEMPERATURE) {
            state.damageTicker = 0;
            return;
        }

        int halfAir = Math.max(1, player.getMaxAirSupply() / 2);
        if (player.getAirSupply() > halfAir) {
            player.setAirSupply(halfAir);
        }

        state.damageTicker++;
        if (state.damageTicker >= HOT_WATER_DAMAGE_INTERVAL_TICKS) {
            state.damageTicker = 0;
            player.hurtServer(serverLevel, serverLevel.damageSources().hotFloor(), 1.0F);
        }
    }

    /**
     * The amplifier is temperature - 1, so temperature 5 shows as amplifier 4. The short fixed
     * duration lets the effect lapse on its own if syncing stops. The effect is removed first
     * because a lower amplifier can't be applied over a higher running instance.
     */
    private static void syncHotWaterEffect(ServerPlayer player, HotWaterState state) {
        player.removeEffect(HOT_WATER_EFFECT);
        player.addEffect(new MobEffectInstance(
                HOT_WATER_EFFECT,
                HOT_WATER_EFFECT_TICKS,
                Math.max(0, state.temperature - 1),
                false,
                true,
                true
        ));
    }

    /**
     * Returns true only on the tick the entry expires, so the caller removes the effect exactly
     * once.
     */
    private static boolean tickTimedMap(Map<UUID, TimedState> map, UUID id) {
        TimedState state = map.get(id);
        if (state == null) {
            return false;
        }

        state.remainingTicks--;
        if (state.remainingTicks <= 0) {
            map.remove(id);
            return true;
        }
        return false;
    }

    /**
     * A value of 1 is removed rather than stored as 0, so 3 goes to 2, then 1, and is removed on
     * the third call, which returns true.
     */
    private static boolean tickIntegerMap(Map<UUID, Integer> map, UUID id) {
        Integer remainingTicks = map.get(id);
        if (remainingTicks == null) {
            return false;
        }

        if (remainingTicks <= 1) {
            map.remove(id);
            return true;
        }

        map.put(id, remainingTicks - 1);
        return false;
    }

    /**
     * The effect carries the count as amplifier counters - 1, with infinite duration. A count of
     * zero or less removes it. It is always removed first because a lower amplifier can't be
     * applied over a higher running instance.
     */
    private static void syncNoPainCounterEffect(ServerPlayer player, int counters) {
        player.removeEffect(FALL_COUNTER_EFFECT);
        if (counters > 0) {
            player.addEffect(new MobEffectInstance(FALL_COUNTER_EFFECT, MobEffectInstance.INFINITE_DURATION, counters - 1, false, true, true));
        }
    }

    /**
     * A positive map count wins. Otherwise amplifier + 1 is used, for example amplifier 2 gives 3
     * counters, which are stored and re-synced.
     */
    private static int restoreNoPainCounterFromEffect(ServerPlayer player, UUID id) {
        int counters = NO_PAIN_COUNTERS.getOrDefault(id, 0);
        if (counters > 0) {
            return counters;
        }

        MobEffectInstance current = player.getEffect(FALL_COUNTER_EFFECT);
        if (current == null) {
            return 0;
        }

        counters = current.getAmplifier() + 1;
        NO_PAIN_COUNTERS.put(id, counters);
        syncNoPainCounterEffect(player, counters);
        return counters;
    }

    /**
     * Re-syncs when the effect is missing, has the wrong amplifier or is no longer infinite.
     */
    private static void refreshNoPainCounterEffect(ServerPlayer player) {
        int counters = NO_PAIN_COUNTERS.getOrDefault(player.getUUID(), 0);
        if (counters <= 0) {
            return;
        }

        MobEffectInstance current = player.getEffect(FALL_COUNTER_EFFECT);
        if (current == null
                || current.getAmplifier() != counters - 1
                || !current.isInfiniteDuration()) {
            syncNoPainCounterEffect(player, counters);
        }
    }

    /**
     * Only removes entries at or below zero. Entries with positive counters stay, and the fall
     * counters and speed boot set are not touched.
     */
    public static void cleanupMissingEntities() {
        removeExpired(BURNING);
        removeExpired(PHANTOM_STEALTH);
        removeExpiredIntegers(PHANTOM_PROTECTED);
        removeExpired(BLOOD_THIRST);
        removeExpiredIntegers(PHANTOM_REVEALED);
        removeExpiredIntegers(HUNGER_FROZEN);
        removeExpiredIntegers(VERY_FULL);
        removeExpiredIntegers(ANTI_BURN);
        removeExpiredIntegers(ELECTRIC_STUNNED);
        removeExpiredIntegers(PARALYSIS_COOLDOWNS);
        removeExpired(FROSTBITTEN);
        removeExpired(HOT_WATER);
    }

    private static void removeExpired(Map<?, ? extends TimedState> map) {
        Iterator<? extends Map.Entry<?, ? extends TimedState>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue().remainingTicks <= 0) {
                iterator.remove();
            }
        }
    }

    private static void removeExpiredIntegers(Map<?, Integer> map) {
        Iterator<? extends Map.Entry<?, Integer>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue() <= 0) {
                iterator.remove();
            }
        }
    }

    /**
     * Levels 4 and 3 last 1200 ticks, level 2 lasts 900 and everything else 600. Because applyBurn
     * clamps the level, only level 1 reaches the default.
     */
    private static int burnDurationTicks(int level) {
        return switch (level) {
            case 4 -> 20 * 60;
            case 3 -> 20 * 60;
            case 2 -> 20 * 45;
            default -> 20 * 30;
        };
    }

    /**
     * Returns the holder that the rest of the class passes to MobEffectInstance and hasEffect.
     */
    private static Holder<MobEffect> register(String name, MobEffect effect) {
        return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, Creeper100Tco.id(name), effect);
    }

    /**
     * Empty on purpose: calling it only forces the class to load, which runs the static
     * registrations.
     */
    public static void initialize() {
    }

    /**
     * A shared countdown field so that removeExpired can prune every state type the same way.
     */
    private static class TimedState {
        protected int remainingTicks;

        private TimedState(int remainingTicks) {
            this.remainingTicks = remainingTicks;
        }
    }

    /**
     * The level is fixed for the life of the state. applyBurn replaces the whole state when the
     * level rises.
     */
    private static final class BurnState extends TimedState {
        private final int level;
        private int damageTicker;
        private int waterTicker;

        private BurnState(int level, int remainingTicks, int damageTicker, int waterTicker) {
            super(remainingTicks);
            this.level = level;
            this.damageTicker = damageTicker;
            this.waterTicker = waterTicker;
        }
    }

    /**
     * lastAttackTick is compared with player.tickCount to measure idle time.
     */
    private static final class BloodThirstState extends TimedState {
        private int lastAttackTick;

        private BloodThirstState(int remainingTicks, int lastAttackTick) {
            super(remainingTicks);
            this.lastAttackTick = lastAttackTick;
        }
    }

    /**
     * Stacks are fixed per state, and applyFrostbite builds a new state for every added stack.
     */
    private static final class FrostbiteState extends TimedState {
        private int damageTicker;
        private int heatTicker;
        private final int stacks;

        private FrostbiteState(int remainingTicks, int damageTicker, int heatTicker, int stacks) {
            super(remainingTicks);
            this.damageTicker = damageTicker;
            this.heatTicker = heatTicker;
            this.stacks = stacks;
        }
    }

    /**
     * remainingTicks starts at HOT_WATER_EFFECT_TICKS. The cooling logic ends the state through
     * temperature reaching zero.
     */
    private static final class HotWaterState extends TimedState {
        private int temperature;
        private int hotTicks;
        private int coolTicks;
        private int damageTicker;
        private int syncTicker;

        private HotWaterState(int temperature) {
            super(HOT_WATER_EFFECT_TICKS);
            this.temperature = temperature;
        }
    }
}
