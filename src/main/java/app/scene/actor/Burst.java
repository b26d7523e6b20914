/*
 * Particle burst over a rectangle: each particle gets a random horizontal speed of up to five
 * times the width in either direction and a random start angle. It fades in and then out over a
 * one-second life while turning 180 degrees.
 */
package app.scene.actor;

import app.jewels.support.TextureManager;
import engine.particle.AlphaModifier;
import engine.particle.ExpireModifier;
import engine.particle.ParticleEffect;
import engine.particle.RectangleEmitter;
import engine.particle.RotationInitializer;
import engine.particle.RotationModifier;
import engine.particle.VelocityInitializer;

public final class Burst extends ParticleEffect
{

    public Burst(float xpos, float ypos, float w, float h, int colorIndex)
    {
        // The minimum and maximum rates are both 200, so the emission rate never varies, and at
        // most 200 particles are alive.
        super(new RectangleEmitter(xpos, ypos, w, h), 200F, 200F, 200, TextureManager.INSTANCE.getRegion(235));
        // The speed grows with the width, e.g. w 8 gives x speeds from -40 to 40 and no vertical
        // speed.
        addInitializer(new VelocityInitializer(-w *5F, w *5F, 0.0F, 0.0F));
        addInitializer(new RotationInitializer(0.0F, 360F));
        addModifier(new AlphaModifier(0.5F, 1.0F, 0.0F, 0.75F));
        addModifier(new AlphaModifier(1.0F, 0.0F, 0.25F, 1.0F));
        addModifier(new RotationModifier(0.0F, 180F, 0.0F, 1.0F));
        addModifier(new ExpireModifier(1.0F));
    }
}
