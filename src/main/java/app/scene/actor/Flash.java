/*
 * Fixed-size flash over a rectangle: its rate is 20 and at most 10 particles are alive, each
 * fading up and back out within half a second while turning 180 degrees.
 */
package app.scene.actor;

import app.jewels.support.TextureManager;
import engine.particle.AlphaModifier;
import engine.particle.ExpireModifier;
import engine.particle.ParticleEffect;
import engine.particle.RectangleEmitter;
import engine.particle.RotationModifier;

public final class Flash extends ParticleEffect
{

    public Flash(float xpos, float ypos, float w, float h, int colorIndex)
    {
        super(new RectangleEmitter(xpos, ypos, w, h), 20F, 20F, 10, TextureManager.INSTANCE.getRegion(230));
        addModifier(new AlphaModifier(0.5F, 1.0F, 0.0F, 0.375F));
        // This range overlaps the first from 0.125 to 0.375; both end by the expiry at 0.5.
        addModifier(new AlphaModifier(1.0F, 0.0F, 0.125F, 0.5F));
        addModifier(new RotationModifier(0.0F, 180F, 0.0F, 0.5F));
        addModifier(new ExpireModifier(0.5F));
    }
}
