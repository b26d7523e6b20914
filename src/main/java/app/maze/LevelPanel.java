/*
 * Shows a tappable sprite with two particle effects drawn in its own transform. A touch with
 * action code 0 starts the spark effect, plays a sound, resets zoom and state, and queues
 * LevelPanelListener on a 0.3 s delay sequence. That listener clears the spark and runs onFinish.
 * release stops the spark effect.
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
import texture.TextureRegion;
import javax.microedition.khronos.opengles.GL10;
import scene.BlendedSprite;

public class LevelPanel extends BlendedSprite {

	private final boolean animated;
	final Runnable onFinish;

	final ParticleEffect scaleAnim;
	private final ParticleEffect pulseAnim;

	public LevelPanel(final float x, final float y, final TextureRegion texture,
			final int type, final Runnable onFinish) {
		// Passes true, so panels made this way update and draw their effects.
		this(x, y, texture, type, true, onFinish);
	}

	public LevelPanel(final float x, final float y,
			final TextureRegion texture, final int type, boolean disableEffect,
			final Runnable onFinish) {
		super(x, y, texture);

		this.onFinish = onFinish;
		// When false, the effects are neither updated nor drawn.
		this.animated = disableEffect;

		// Both effects sit at 40% across and 25% down the panel and span 90% by 70% of its size.
		this.pulseAnim = new Explosion(this.getWidth() * 0.40f,
				this.getHeight() * 0.25f, this.getWidth() * 0.9f,
				this.getHeight() * 0.7f, type);

		this.scaleAnim = new Spark(this.getWidth() * 0.40f,
				this.getHeight() * 0.25f, this.getWidth() * 0.9f,
				this.getHeight() * 0.7f, type);

		// The spark effect starts idle and is only started by a touch.
		this.scaleAnim.reset();
	}

	@Override
	protected final void onUpdate(float dt) {
		super.onUpdate(dt);
		if (animated) {
			this.scaleAnim.update(dt);
			this.pulseAnim.update(dt);
		}
	}

	@Override
	protected final void drawSelf(final GL10 gl, final Camera camera) {
		super.drawSelf(gl, camera);

		if (animated) {
			gl.glPushMatrix();
			this.applyTransform(gl);
			this.scaleAnim.draw(gl, camera);
			this.pulseAnim.draw(gl, camera);
			gl.glPopMatrix();
		}
	}

	@Override
	public boolean onTouch(final TouchEvent event, final float tx,
			final float ty) {
		if (event.getAction() == 0) {
			this.scaleAnim.start();
			SoundManager.INSTANCE.playSound(21);
			this.setZoom(1.0f);
			this.resetState();
			
			// LevelPanelListener goes with this sequence and ends the press.
			this.addAction(new SequenceAction(new LevelPanelListener(this), new DelayAction(0.3f)));
		}
		// Every touch is reported handled, whatever its action code.
		return true;
	}
	
	@Override
	public final void release() {
		super.release();
		this.resetState();
		this.scaleAnim.stop();
	}
}
