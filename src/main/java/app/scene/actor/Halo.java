/*
 * Circular emitter of up to 100 particles that move only on y, fading up and out within half a
 * second while turning 180 degrees.
 */
package app.scene.actor;

import app.jewels.support.TextureManager;
import engine.particle.AlphaModifier;
import engine.particle.CircleEmitter;
import engine.particle.ExpireModifier;
import engine.particle.ParticleEffect;
import engine.particle.RotationModifier;
import engine.particle.VelocityInitializer;

public final class Halo extends ParticleEffect
{

    public Halo(float xpos, float ypos, float h)
    {
        super(new CircleEmitter(xpos, ypos, h), 100F, 100F, 100, TextureManager.INSTANCE.getRegion(233));
        // Only y speed varies, from 0 to twice h, e.g. h 30 gives 0 to 60.
        addInitializer(new VelocityInitializer(0.0F, 0.0F, 0.0F, h * 2.0F));
        addModifier(new AlphaModifier(0.5F, 1.0F, 0.0F, 0.375F));
        addModifier(new AlphaModifier(1.0F, 0.0F, 0.125F, 0.5F));
        addModifier(new RotationModifier(0.0F, 180F, 0.0F, 0.5F));
        addModifier(new ExpireModifier(0.5F));
    }
}
