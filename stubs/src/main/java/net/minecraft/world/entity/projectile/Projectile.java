// Stand-in for Minecraft's Projectile: flies under its motion and hits the first living entity
// (other than its owner) or solid block on its way.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
    }

    public void shootFromRotation(Entity shooter, float xRot, float yRot, float zOffset, float velocity, float inaccuracy) {
        setXRot(xRot);
        setYRot(yRot);
        // zOffset and inaccuracy are ignored here, so shots have no spread, unlike Minecraft.
        setDeltaMovement(getLookAngle().scale(velocity).add(shooter.getDeltaMovement()));
        setXRot(shooter.getXRot());
        setYRot(shooter.getYRot());
    }

    @Override
    public void tick() {
        Vec3 from = position();
        super.tick();
        Vec3 to = position();
        Vec3 path = to.subtract(from);
        int steps = Math.max(1, (int) Math.ceil(path.length() / 0.25D));
        for (int i = 1; i <= steps && !isRemoved(); i++) {
            Vec3 point = from.add(path.scale((double) i / steps));
            for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().move(point.x - getX(), point.y - getY(), point.z - getZ()),
                    entity -> entity != owner && entity.isAlive())) {
                // Only living entities can be hit here, while Minecraft's projectiles can also hit
                // entities such as boats.
                onHit(new EntityHitResult(target));
                return;
            }
            if (level().getBlockState(BlockPos.containing(point)).isSolid()) {
                onHit(new HitResult());
                return;
            }
        }
    }

    protected void onHit(HitResult result) {
        // Block hits do nothing here, while Minecraft passes them to onHitBlock.
        if (result instanceof EntityHitResult entityHit) {
            onHitEntity(entityHit);
        }
    }

    protected void onHitEntity(EntityHitResult result) {
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource damageSource, float amount) {
        return false;
    }
}
