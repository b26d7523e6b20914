/*
 * Tile actor that spins one turn every 3, pulses a value between 1.0 and 1.2 over 0.5 each way,
 * and carries a Cone glow. onUpdate advances the Cone with the gem, and drawSelf draws it within
 * the gem's transform.
 */
package app.scene.actor;

import javax.microedition.khronos.opengles.GL10;

import app.jewels.support.TextureManager;
import action.RepeatAction;
import action.SequenceAction;
import action.ValueAction;
import camera.Camera;
import engine.particle.ParticleEffect;
import modifier.RotateAction;
import game.board.Tile;

public final class Gem extends BaseActor
{

    public Gem(Tile tile)
    {
        super(TextureManager.INSTANCE.getTiledRegion(309), TextureManager.INSTANCE.getSize(TextureManager.INSTANCE.getTiledRegion(309).getRegionWidth(), TextureManager.INSTANCE.getTiledRegion(309).getRegionHeight()), tile);
        addAction(new RepeatAction(new RotateAction(3F, 0.0F, 360F)));
        addAction(new RepeatAction(new SequenceAction(new ValueAction(0.5F, 1.0F, 1.2F), new ValueAction(0.5F, 1.2F, 1.0F))));
        runFor(200L, true);
        // Built once in gem-local coordinates at minus half the gem's width, with the width as its
        // size.
        emitter = new Cone(-getWidth() / 2.0F, 0.0F, getWidth());
    }

    protected final void onUpdate(float delta)
    {
        super.onUpdate(delta);
        emitter.update(delta);
    }

    protected final void drawSelf(GL10 gl10, Camera c)
    {
        // Drawing the Cone before super.drawSelf places the glow underneath the gem.
        gl10.glPushMatrix();
        applyTransform(gl10);
        emitter.draw(gl10, c);
        gl10.glPopMatrix();
        super.drawSelf(gl10, c);
    }

    public final void reset()
    {
        // The emitter is reset too, after the actions are cleared.
        super.reset();
        clearActions();
        emitter.reset();
    }

    private final ParticleEffect emitter;
}
