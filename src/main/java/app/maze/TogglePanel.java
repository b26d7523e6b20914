/*
 * Shows a two-frame sprite where each side owns an Explosion selection effect and a Spark press
 * effect. select sets the frame, starts that side's selection effect and resets the other side's.
 * A touch with action code 0 starts the current side's press effect, plays a sound, and queues
 * TogglePanelListener on a 0.3 s delay sequence. That listener clears the press effects, restarts
 * the selection effect and runs onFinish.
 */
package app.maze;

import app.jewels.support.SoundManager;
import app.scene.actor.Explosion;
import app.scene.actor.Spark;
import action.DelayAction;
import action.SequenceAction;
import camera.Camera;
import input.TouchEvent;
import engine.particle.ParticleEffect;
import engine.texture.TextureRegion;
import javax.microedition.khronos.opengles.GL10;
import scene.BlendedBaseSprite;

/**
 * A two-sided panel. isRightSelected is decided by getFrame() == 1, and each side has
 * its own effect pair.
 */
public final class TogglePanel extends BlendedBaseSprite {

    private final boolean animated;
    /**
     * Cleared by disable and never set back in this class.
     */
    private boolean enabled = true;

    final ParticleEffect leftAnim, rightAnim;
    final ParticleEffect leftBounce, rightBounce;
    final Runnable onFinish;

    public TogglePanel(final float width, final float height, final TextureRegion texture, final int effect1, final int effect2, final Runnable onFinish) {
        // The width and height arguments are not passed on; the panel is placed at 0, 0.
        this(0, 0, texture, effect1, effect2, true, onFinish);
    }

    private TogglePanel(final float width, final float height, final TextureRegion texture, final int effect1, final int effect2, boolean disableEffect, final Runnable onFinish) {
        super(0, 0, texture);
        this.onFinish = onFinish;
        // All four effects sit at 40% across and 25% down the panel and span 90% by 70% of its
        // size. effect1 goes to the left pair and effect2 to the right pair.
        this.rightAnim = new Explosion(this.getWidth() * 0.40f, this.getHeight() * 0.25f, this.getWidth() * 0.9f, this.getHeight() * 0.7f, effect2);
        this.leftAnim = new Explosion(this.getWidth() * 0.40f, this.getHeight() * 0.25f, this.getWidth() * 0.9f, this.getHeight() * 0.7f, effect1);
        this.leftBounce = new Spark(this.getWidth() * 0.40f, this.getHeight() * 0.25f, this.getWidth() * 0.9f, this.getHeight() * 0.7f, effect1);
        this.rightBounce = new Spark(this.getWidth() * 0.40f, this.getHeight() * 0.25f, this.getWidth() * 0.9f, this.getHeight() * 0.7f, effect2);

        // The press effects start idle and run only after a touch.
        this.leftBounce.reset();
        this.rightBounce.reset();
        // Set to true whatever flag the constructor receives, so all four effects are always
        // updated and drawn.
        this.animated = true;
        this.rightAnim.reset();
    }

    @Override
    protected void onUpdate(float dt) {
        super.onUpdate(dt);
        if (animated) {
            this.rightAnim.update(dt);
            this.leftAnim.update(dt);
            this.rightBounce.update(dt);
            this.leftBounce.update(dt);
        }
    }

    @Override
    protected void drawSelf(final GL10 gl, final Camera camera) {
        super.drawSelf(gl, camera);

        if (animated) {
            gl.glPushMatrix();
            this.applyTransform(gl);
            // Later draws land on top, so the right selection effect appears above the others.
            this.leftAnim.draw(gl, camera);
            this.rightBounce.draw(gl, camera);
            this.leftBounce.draw(gl, camera);
            this.rightAnim.draw(gl, camera);

            gl.glPopMatrix();
        }
    }

    public void disable() {
        enabled = false;
    }

    public void select(int value) {
        // Frame 1 selects the right side; any other value counts as left.
        this.setFrame(value);
        if (!isRightSelected()) {
            this.rightAnim.reset();
            this.leftAnim.start();
        } else {
            this.rightAnim.start();
            this.leftAnim.reset();
        }
    }

    public boolean isRightSelected() {
        return getFrame() == 1;
    }

    @Override
    public final boolean onTouch(final TouchEvent event, final float tx, final float ty) {
        if (!enabled) {
            // A disabled panel still reports the touch as handled, so it does not fall through to
            // whatever lies behind it.
            return true;
        }
        if (event.getAction() == 0) {
            if (!isRightSelected()) {
                this.leftBounce.start();
            } else {
                this.rightBounce.start();
            }

            SoundManager.INSTANCE.playSound(21);
            this.setZoom(1.0f);
            this.resetState();
            // TogglePanelListener goes with this sequence and ends the press.
            this.addAction(new SequenceAction(new TogglePanelListener(this), new DelayAction(0.3f)));
        }
        return true;
    }

    @Override
    public final void release() {
        super.release();
        // Only the press effects are stopped; the selection effects keep their state.
        this.resetState();
        this.leftBounce.stop();
        this.rightBounce.stop();
    }
}
