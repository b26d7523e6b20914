/*
 * Particle effect over a rectangle whose rate and particle cap grow with its area; each particle
 * fades in, then out over one second while turning 180 degrees.
 */
package app.scene.actor;

import app.jewels.support.TextureManager;
import engine.particle.AlphaModifier;
import engine.particle.ExpireModifier;
import engine.particle.ParticleEffect;
import engine.particle.RectangleEmitter;
import engine.particle.RotationModifier;

public final class Explosion extends ParticleEffect
{

    public Explosion(float xpos, float ypos, float w, float h, int colorIndex)
    {
        // Rate is area times 0.0005 and the cap twice that, e.g. 100 by 200 gives rate 10 and cap
        // 20.
        super(new RectangleEmitter(xpos, ypos, w, h), (w * h) * 0.0005F, (w * h) * 0.0005F, (int)((w * h) * 0.0005F * 2.0F), TextureManager.INSTANCE.getRegion(colorIndex + 230));
        addModifier(new AlphaModifier(0.5F, 1.0F, 0.0F, 0.75F));
        addModifier(new AlphaModifier(1.0F, 0.0F, 0.25F, 1.0F));
        addModifier(new RotationModifier(0.0F, 180F, 0.0F, 1.0F));
        addModifier(new ExpireModifier(1.0F));
    }


}
