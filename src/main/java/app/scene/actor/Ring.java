/*
 * Slow circular emitter: its rate is 1 and at most two particles are alive, each growing and
 * fading in, then shrinking and fading out over a life of 3.
 */
package app.scene.actor;

import app.jewels.support.TextureManager;
import engine.particle.AlphaModifier;
import engine.particle.CircleEmitter;
import engine.particle.ExpireModifier;
import engine.particle.ParticleEffect;
import engine.particle.RotationModifier;
import engine.particle.ScaleModifier;

public final class Ring extends ParticleEffect
{

    public Ring(float xpos, float ypos, float h, int colorIndex)
    {
        super(new CircleEmitter(xpos, ypos, h), 1.0F, 1.0F, 2, TextureManager.INSTANCE.getRegion(colorIndex + 230));
        // Two 1.5 phases, 0 to 1 and then back to 0, repeated for the scale; the expiry ends it at 3.
        addModifier(new AlphaModifier(0.0F, 1.0F, 0.0F, 1.5F));
        addModifier(new AlphaModifier(1.0F, 0.0F, 1.5F, 3F));
        addModifier(new ScaleModifier(0.0F, 1.0F, 0.0F, 1.5F));
        addModifier(new ScaleModifier(1.0F, 0.0F, 1.5F, 3F));
        // Rotation spans the whole life, so each particle turns 180 degrees over 3 rather than per
        // phase.
        addModifier(new RotationModifier(0.0F, 180F, 0.0F, 3F));
        addModifier(new ExpireModifier(3F));
    }
}
