/*
 * Point burst of up to 100 particles with random x and y speeds and a random start angle; each
 * fades in over 0.25, then down to half alpha by its expiry at 0.5.
 */
package app.scene.actor;

import app.jewels.support.TextureManager;
import engine.particle.AlphaModifier;
import engine.particle.ExpireModifier;
import engine.particle.ParticleEffect;
import engine.particle.PointEmitter;
import engine.particle.RotationInitializer;
import engine.particle.VelocityInitializer;

public final class LargeSphere extends ParticleEffect
{

    public LargeSphere(float xpos, float ypos, float r)
    {
        super(new PointEmitter(xpos, ypos), 100F, 100F, 100, TextureManager.INSTANCE.getRegion(235));
        // The speed range is symmetric, e.g. r 4 gives -20 to 20 on each axis.
        addInitializer(new VelocityInitializer(-r *5F, r *5F, -r *5F, r *5F));
        addInitializer(new RotationInitializer(0.0F, 360F));
        addModifier(new AlphaModifier(0.0F, 1.0F, 0.0F, 0.25F));
        addModifier(new AlphaModifier(1.0F, 0.5F, 0.25F, 0.5F));
        addModifier(new ExpireModifier(0.5F));
    }
}
