// Stand-in for Minecraft's ExplosionParticleInfo.
package net.minecraft.core.particles;

public record ExplosionParticleInfo(ParticleOptions particle, float scaling, float speed) {
}
