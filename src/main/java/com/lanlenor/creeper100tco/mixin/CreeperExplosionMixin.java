/*
 * Replaces the single world explosion call inside the creeper's explode step with per-type
 * behaviour. The runtime type of the exploding creeper is tested in a fixed order and the first
 * match decides what happens. Several types hand off entirely to their own explode method, two add
 * effects after a normal blast, one skips the blast, and any other creeper gets the original call
 * unchanged.
 */
package com.lanlenor.creeper100tco.mixin;

import com.lanlenor.creeper100tco.entity.BanqueCreeperEntity;
import com.lanlenor.creeper100tco.entity.EarthCreeperEntity;
import com.lanlenor.creeper100tco.entity.ElectroCreeperEntity;
import com.lanlenor.creeper100tco.entity.PhantomCreeperEntity;
import com.lanlenor.creeper100tco.entity.PinkCalamityEntity;
import com.lanlenor.creeper100tco.entity.PinkMiniCalamityEntity;
import com.lanlenor.creeper100tco.entity.RedCreeperEntity;
import com.lanlenor.creeper100tco.entity.ShadowCreeperEntity;
import com.lanlenor.creeper100tco.entity.SnowyCreeperEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(Creeper.class)
public abstract class CreeperExplosionMixin {
    /**
     * Only the explosion call is swapped out; the rest of the explode step runs as usual.
     */
    @Redirect(
            method = "explodeCreeper",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/server/level/ServerLevel;explode(Lnet/minecraft/world/entity/Entity;DDDFLnet/minecraft/world/level/Level$ExplosionInteraction;)V"
            )
    )
    private void creeper100tco$explodeAsOwnVariant(ServerLevel level, Entity source, double x, double y, double z, float power, Level.ExplosionInteraction interaction) {
        if ((Object) this instanceof SnowyCreeperEntity snowyCreeper) {
            snowyCreeper.explodeAsSnowyCreeper(level);
        } else if ((Object) this instanceof RedCreeperEntity redCreeper) {
            // Uses the explode overload that takes a fire flag, set to true, then ignites the area
            // and drops powder.
            level.explode(source, x, y, z, power, true, interaction);
            redCreeper.igniteExplosionArea(level);
            redCreeper.dropRedCreeperPowder(level);
        } else if ((Object) this instanceof PhantomCreeperEntity phantomCreeper) {
            phantomCreeper.explodeAsPhantomCreeper(level);
        } else if ((Object) this instanceof EarthCreeperEntity earthCreeper) {
            earthCreeper.explodeAsEarthCreeper(level);
        } else if ((Object) this instanceof ShadowCreeperEntity shadowCreeper) {
            shadowCreeper.doShadowBurst(level);
        } else if ((Object) this instanceof BanqueCreeperEntity banqueCreeper) {
            // Normal blast with the original arguments, followed by the powder drop.
            level.explode(source, x, y, z, power, interaction);
            banqueCreeper.dropExplodedEdiblePowder(level);
        } else if ((Object) this instanceof PinkCalamityEntity pinkCalamity) {
            pinkCalamity.explodeAsPinkCalamity(level);
        } else if ((Object) this instanceof ElectroCreeperEntity) {
            // Electro Creeper skips the default explosion entirely.
        } else if ((Object) this instanceof PinkMiniCalamityEntity miniCalamity) {
            miniCalamity.explodeAsMiniCalamity(level);
        } else {
            // Plain creepers and any type not listed keep the original explosion unchanged.
            level.explode(source, x, y, z, power, interaction);
        }
    }
}
