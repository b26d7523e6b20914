/*
 * Small circular emitter drawn under a Gem: its rate is 10 and at most five particles are alive,
 * each living 0.5 while turning 180 degrees. Gem centres it at minus half its own width and passes
 * its width as h.
 */
package app.scene.actor;

import app.jewels.support.TextureManager;
import engine.particle.AlphaModifier;
import engine.particle.CircleEmitter;
import engine.particle.ExpireModifier;
import engine.particle.ParticleEffect;
import engine.particle.RotationModifier;

public final class Cone extends ParticleEffect
{

    public Cone(float xpos, float ypos, float h)
    {
        super(new CircleEmitter(xpos, 0.0F, h), 10F, 10F, 5, TextureManager.INSTANCE.getRegion(235));
        // The two alpha ranges overlap from 0.125 to 0.375; both finish by the expiry at 0.5.
        addModifier(new AlphaModifier(0.3F, 0.8F, 0.0F, 0.375F));
        addModifier(new AlphaModifier(0.8F, 0.0F, 0.125F, 0.5F));
        addModifier(new RotationModifier(0.0F, 180F, 0.0F, 0.5F));
        addModifier(new ExpireModifier(0.5F));
    }
}
