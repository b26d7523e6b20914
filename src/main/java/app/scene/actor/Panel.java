/*
 * Board overlay sprite centred on the board, carrying a Halo that is created stopped and that
 * activate starts. onUpdate and drawSelf touch the Halo only while it reports itself active, and
 * draw it inside the panel's transform. reset clears the panel's actions and resets the Halo but
 * leaves the active flag as it is.
 */
package app.scene.actor;

import javax.microedition.khronos.opengles.GL10;

import app.jewels.support.TextureManager;
import camera.Camera;
import engine.particle.ParticleEffect;
import game.board.Board;
import sprite.TextureSprite;

public final class Panel extends TextureSprite
{

    public Panel(Board board)
    {
        super(0.0F, 0.0F, TextureManager.INSTANCE.getRegion(270), TextureManager.INSTANCE.getSize(TextureManager.INSTANCE.getRegion(270).getWidth(), TextureManager.INSTANCE.getRegion(270).getHeight()));
        // Stays false until activate(); isActive() reports this flag, not orb.isActive().
        active = false;
        setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // Centres on the board, e.g. a board 480 wide and a panel 320 wide give x 80.
        setPosition((board.getWidth() - getWidth()) / 2.0F, (board.getHeight() - getHeight()) / 2.0F);
        // Placed at a quarter of the panel's width and height, with size a third of its width, in
        // panel-local coordinates because drawSelf applies the panel's transform first.
        orb = new Halo(getWidth() / 4F, getHeight() / 4F, getWidth() / 3F);
        // Stopped at once; activate contains the only shown call that starts it.
        orb.stop();
    }

    protected final void onUpdate(float delta)
    {
        super.onUpdate(delta);
        // The halo is updated and drawn only while orb.isActive() holds.
        if(orb.isActive())
            orb.update(delta);
    }

    protected final void drawSelf(GL10 gl, Camera c)
    {
        super.drawSelf(gl, c);
        if(orb.isActive())
        {
            gl.glPushMatrix();
            applyTransform(gl);
            orb.draw(gl, c);
            gl.glPopMatrix();
        }
    }

    public final boolean isActive()
    {
        return active;
    }

    public final void activate()
    {
        // orb.start() runs before the flag is set.
        orb.start();
        active = true;
    }

    public final void reset()
    {
        super.reset();
        clearActions();
        orb.reset();
    }

    private boolean active;
    private final ParticleEffect orb;
}
