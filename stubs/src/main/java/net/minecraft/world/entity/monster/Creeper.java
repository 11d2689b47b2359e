// Stand-in for Minecraft's Creeper: the vanilla goals (target the nearest visible player, walk to
// it, swell within 3 blocks), the fuse, ignition by flint and steel, and explodeCreeper.
package net.minecraft.world.entity.monster;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    private int swell;
    private int maxSwell = 30;
    private int explosionRadius = 3;
    private int swellDir = -1;
    private boolean ignited;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.25D);
    }

    @Override
    protected void registerGoals() {
        goals.add(this::targetNearestPlayer);
        goals.add(this::swellNearTarget);
    }

    private void targetNearestPlayer() {
        double range = getAttributeValue(Attributes.FOLLOW_RANGE);
        ServerPlayer nearest = null;
        for (ServerPlayer player : ((ServerLevel) level()).players()) {
            if (player.isAlive() && !player.isCreative() && !player.isSpectator() && distanceToSqr(player) <= range * range
                    && hasLineOfSight(player) && (nearest == null || distanceToSqr(player) < distanceToSqr(nearest))) {
                nearest = player;
            }
        }
        if (getTarget() == null || !getTarget().isAlive()) {
            setTarget(nearest);
        }
        if (getTarget() != null) {
            getNavigation().moveTo(getTarget(), 1.0D);
        }
    }

    private void swellNearTarget() {
        LivingEntity target = getTarget();
        // Swelling stops here as soon as the target is 3 blocks away, while Minecraft keeps
        // swelling until 7 blocks.
        boolean near = target != null && distanceToSqr(target) < 9.0D && hasLineOfSight(target);
        setSwellDir(near ? 1 : -1);
    }

    @Override
    public void tick() {
        if (isAlive()) {
            if (isIgnited()) {
                setSwellDir(1);
            }
            if (swellDir > 0 && swell == 0) {
                playSound(SoundEvents.CREEPER_PRIMED, 1.0F, 0.5F);
            }
            swell = Math.max(0, swell + swellDir);
            if (swell >= maxSwell) {
                swell = maxSwell;
                explodeCreeper();
            }
        }
        super.tick();
    }

    public void setSwellDir(int swellDir) {
        this.swellDir = swellDir;
    }

    public boolean isIgnited() {
        return ignited;
    }

    public void ignite() {
        ignited = true;
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // Only flint and steel works here, with no sound or wear, while Minecraft also takes fire
        // charges, plays a sound and damages the item.
        if (player.getItemInHand(hand).is(Items.FLINT_AND_STEEL)) {
            ignite();
            return InteractionResult.SUCCESS;
        }
        return super.interact(player, hand);
    }

    private void explodeCreeper() {
        if (level() instanceof ServerLevel serverLevel) {
            dead = true;
            // No doubled radius for a charged creeper and no lingering potion cloud here, unlike
            // Minecraft.
            serverLevel.explode(this, getX(), getY(), getZ(), (float) explosionRadius, Level.ExplosionInteraction.MOB);
            discard();
        }
    }
}
