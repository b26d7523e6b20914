/*
 * Particle effect over a rectangle whose rate and cap grow with its area; each particle fades up
 * and back out within half a second while turning 180 degrees.
 */
package app.scene.actor;

import app.jewels.support.TextureManager;
import engine.particle.AlphaModifier;
import engine.particle.ExpireModifier;
import engine.particle.ParticleEffect;
import engine.particle.RectangleEmitter;
import engine.particle.RotationModifier;

public final class Spark extends ParticleEffect
{

    public Spark(float xpos, float ypos, float w, float h, int colorIndex)
    {
        // Rate is area times 0.018 and the cap half that, truncated, e.g. 20 by 10 gives rate 3.6
        // and cap 1; 10 by 10 gives cap 0.
        super(new RectangleEmitter(xpos, ypos, w, h), (w * h) * 0.018F, (w * h) * 0.018F, (int)((w * h) * 0.018F * 0.5F), TextureManager.INSTANCE.getRegion(colorIndex + 230));
        addModifier(new AlphaModifier(0.5F, 1.0F, 0.0F, 0.375F));
        addModifier(new AlphaModifier(1.0F, 0.0F, 0.125F, 0.5F));
        addModifier(new RotationModifier(0.0F, 180F, 0.0F, 0.5F));
        addModifier(new ExpireModifier(0.5F));
    }


}
