/*
 * Faint point glow that SpinningOrb carries: up to 30 particles with random start angles, alpha
 * never above 0.3, and a half-second life.
 */
package app.scene.actor;

import app.jewels.support.TextureManager;
import engine.particle.AlphaModifier;
import engine.particle.ExpireModifier;
import engine.particle.ParticleEffect;
import engine.particle.PointEmitter;
import engine.particle.RotationInitializer;
import engine.particle.VelocityInitializer;

public final class Sphere extends ParticleEffect
{

    public Sphere(float xpos, float ypos, float r)
    {
        super(new PointEmitter(xpos, ypos), 30F, 30F, 30, TextureManager.INSTANCE.getRegion(235));
        // Speeds lean positive, e.g. r 6 gives each axis a range of -3 to 6.
        addInitializer(new VelocityInitializer(-r / 2.0F, r, -r / 2.0F, r));
        addInitializer(new RotationInitializer(0.0F, 360F));
        addModifier(new AlphaModifier(0.0F, 0.3F, 0.0F, 0.25F));
        // Picks up where the first alpha range ends (0.3 at 0.25); both finish by the expiry at 0.5.
        addModifier(new AlphaModifier(0.3F, 0.1F, 0.25F, 0.5F));
        addModifier(new ExpireModifier(0.5F));
    }
}
