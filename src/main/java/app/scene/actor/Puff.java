/*
 * Circular particle cloud with rate 80 and at most 40 particles, using the region picked from
 * colorIndex; each particle fades up and back out within half a second while turning 180 degrees.
 */
package app.scene.actor;

import app.jewels.support.TextureManager;
import engine.particle.AlphaModifier;
import engine.particle.CircleEmitter;
import engine.particle.ExpireModifier;
import engine.particle.ParticleEffect;
import engine.particle.RotationModifier;

public final class Puff extends ParticleEffect
{

    public Puff(float xpos, float ypos, float h, int colorIndex)
    {
        super(new CircleEmitter(xpos, ypos, h), 80F, 80F, 40, TextureManager.INSTANCE.getRegion(colorIndex + 230));
        addModifier(new AlphaModifier(0.5F, 1.0F, 0.0F, 0.375F));
        addModifier(new AlphaModifier(1.0F, 0.0F, 0.125F, 0.5F));
        addModifier(new RotationModifier(0.0F, 180F, 0.0F, 0.5F));
        addModifier(new ExpireModifier(0.5F));
    }
}
