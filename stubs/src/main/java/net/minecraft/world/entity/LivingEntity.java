// Stand-in for Minecraft's LivingEntity: attributes from DefaultAttributes, health, damage and
// death, effects that tick down, equipment, item use and line of sight.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Applies damage without armour, enchantments, absorption, knockback or sound. Fire immunity and
 * Fire Resistance refuse only the on_fire type, where Minecraft refuses every fire-tagged type.
 * Dying sets a flag and calls a loot drop that is empty here, and the body is never removed.
 * Effects only count down and never act, except that Fire Resistance blocks fire damage. Fall
 * damage starts above a fixed 3 blocks instead of reading the safe-fall and fall-multiplier
 * attributes. Line of sight tests whether the block is solid at points 0.2 apart along the line
 * between the eyes, rather than tracing block shapes. Swinging a hand does nothing.
 */
public abstract class LivingEntity extends Entity {
    protected boolean dead;
    private final AttributeSupplier attributeSupplier;
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float lastHurt;
    private LivingEntity lastHurtByMob;
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributeSupplier = DefaultAttributes.getSupplier(type);
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED);
    }

    @Override
    public void tick() {
        super.tick();
        if (invulnerableTime > 0) {
            invulnerableTime--;
        }
        activeEffects.values().removeIf(effect -> !effect.tick());
        if (!useItem.isEmpty()) {
            useItem.onUseTick(level(), this, useItemRemaining);
            if (--useItemRemaining <= 0) {
                ItemStack result = useItem.finishUsingItem(level(), this);
                if (result != useItem) {
                    setItemInHand(usedHand, result);
                }
                useItem = ItemStack.EMPTY;
            }
        }
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, attributeSupplier::createInstance);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getAttribute(attribute);
        return instance != null ? instance.getValue() : attributeSupplier.getBaseValue(attribute);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        if (health > 0.0F) {
            setHealth(health + amount);
        }
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && !isDeadOrDying();
    }

    /**
     * Fire damage is refused by fire-immune entities and under Fire Resistance. A hit starts 20
     * invulnerable ticks; in the first 10 only damage above the last hit lands, as the difference.
     * The causing living entity becomes the last attacker.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource damageSource, float amount) {
        if (isDeadOrDying() || isRemoved()) {
            return false;
        }
        if (damageSource.is(DamageTypes.ON_FIRE) && (fireImmune() || hasEffect(MobEffects.FIRE_RESISTANCE))) {
            return false;
        }
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) {
                return false;
            }
            float dealt = amount - lastHurt;
            lastHurt = amount;
            amount = dealt;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
        }
        if (damageSource.getEntity() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
        }
        setHealth(health - amount);
        if (isDeadOrDying()) {
            die(damageSource);
        }
        return true;
    }

    public void die(DamageSource damageSource) {
        if (dead) {
            return;
        }
        dead = true;
        if (level() instanceof ServerLevel serverLevel) {
            dropFromLootTable(serverLevel, damageSource, damageSource.getEntity() instanceof Player);
        }
    }

    protected void dropFromLootTable(ServerLevel level, DamageSource damageSource, boolean playerKill) {
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float damageMultiplier, DamageSource damageSource) {
        int damage = (int) Math.ceil((fallDistance - 3.0D) * damageMultiplier);
        if (damage <= 0 || !(level() instanceof ServerLevel serverLevel)) {
            return false;
        }
        return hurtServer(serverLevel, damageSource, damage);
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance current = activeEffects.get(effect.getEffect());
        if (current == null) {
            activeEffects.put(effect.getEffect(), effect);
            return true;
        }
        return current.update(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return activeEffects.remove(effect) != null;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /**
     * Starts using the stack in the hand for its use duration; each tick calls onUseTick and the
     * last one finishUsingItem.
     */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) {
            return;
        }
        useItem = stack;
        useItemRemaining = stack.getUseDuration(this);
        usedHand = hand;
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public void swing(InteractionHand hand) {
    }

    public boolean canBreatheUnderwater() {
        return false;
    }

    /**
     * False when a solid block stands on the line between the two eyes.
     */
    public boolean hasLineOfSight(Entity other) {
        Vec3 from = getEyePosition();
        Vec3 to = other.getEyePosition();
        double distance = from.distanceTo(to);
        if (distance > 128.0D) {
            return false;
        }
        Vec3 step = to.subtract(from).normalize().scale(0.2D);
        Vec3 point = from;
        for (double travelled = 0.0D; travelled < distance; travelled += 0.2D) {
            if (level().getBlockState(BlockPos.containing(point)).isSolid()) {
                return false;
            }
            point = point.add(step);
        }
        return true;
    }
}
