/*
 * Slow twinkle over a rectangle: the rate varies between 10 and 15, at most 30 particles are
 * alive, and each turns 180 degrees over a life of 2.
 */
package app.scene.actor;

import app.jewels.support.TextureManager;
import engine.particle.AlphaModifier;
import engine.particle.ExpireModifier;
import engine.particle.ParticleEffect;
import engine.particle.RectangleEmitter;
import engine.particle.RotationModifier;

public final class Sparkle extends ParticleEffect
{

    public Sparkle(float xpos, float ypos, float w, float h)
    {
        super(new RectangleEmitter(xpos, ypos, w, h), 10F, 15F, 30, TextureManager.INSTANCE.getRegion(235));
        // Both alpha ranges overlap from 0.5 to 1.5 and end by the expiry at 2.0.
        addModifier(new AlphaModifier(0.5F, 0.8F, 0.0F, 1.5F));
        addModifier(new AlphaModifier(0.8F, 0.0F, 0.5F, 2.0F));
        addModifier(new RotationModifier(0.0F, 180F, 0.0F, 2.0F));
        addModifier(new ExpireModifier(2.0F));
    }
}
