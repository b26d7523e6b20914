/*
 * Tile actor at the tile's far corner that pulses a value between 1.1 and 0.9 every second and
 * carries a Sphere glow. Each frame it takes the tile's alpha and advances the Sphere, and
 * drawSelf draws the Sphere over the actor in the actor's own transform.
 */
package app.scene.actor;

import javax.microedition.khronos.opengles.GL10;

import app.jewels.support.TextureManager;
import action.RepeatAction;
import action.SequenceAction;
import action.ValueAction;
import camera.Camera;
import engine.particle.ParticleEffect;
import game.board.Tile;

public final class SpinningOrb extends BaseActor
{

    public SpinningOrb(Tile tile)
    {
        super(TextureManager.INSTANCE.getTiledRegion(267), TextureManager.INSTANCE.getSize(TextureManager.INSTANCE.getTiledRegion(267).getRegionWidth(), TextureManager.INSTANCE.getTiledRegion(267).getRegionHeight()), tile);
        // Replaces BaseActor's centring, e.g. a tile 64 wide and an actor 16 wide give x 48.
        setPosition(parent.getWidth() - getWidth(), parent.getHeight() - getHeight());
        addAction(new RepeatAction(new SequenceAction(new ValueAction(0.5F, 1.1F, 0.9F), new ValueAction(0.5F, 0.9F, 1.1F))));
        // Local to the actor: it sits at half the width and minus half the height, with radius a
        // third of the width.
        orb = new Sphere(getWidth() * 0.5F, -getHeight() / 2.0F, getWidth() / 3F);
    }

    protected final void onUpdate(float delta)
    {
        super.onUpdate(delta);
        // Re-reads the tile's alpha every frame, not once.
        setAlpha(parent.getAlpha());
        orb.update(delta);
    }

    protected final void drawSelf(GL10 gl, Camera c)
    {
        super.drawSelf(gl, c);
        // Push and pop keep applyTransform(gl)'s transform from reaching later draws.
        gl.glPushMatrix();
        applyTransform(gl);
        orb.draw(gl, c);
        gl.glPopMatrix();
    }

    private final ParticleEffect orb;
}
