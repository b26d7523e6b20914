/*
 * Countdown dial of total seconds. Each update adds delta to elapsed and derives the fraction
 * done, a dot count out of 120 and the fill's rotation. drawSelf then draws one dot per count,
 * each turned 3° further round, shading from green to red, and draws the track and fill over them.
 * Below 30 whole seconds left, a scale pulse runs; setTotal restarts the count.
 */
package app.maze;

import javax.microedition.khronos.opengles.GL10;

import app.jewels.support.TextureManager;
import camera.Camera;
import sprite.TextureSpriteBase;
import action.RepeatAction;
import action.SequenceAction;
import action.ValueAction;

public final class TimerBar extends TextureSpriteBase {

	// fields
	private float total = 0.0f;
	private float elapsed = 0.0f;
	private float fraction = 0.0f;
	private int dotCount;
	private RepeatAction warning = null;
	private Runnable onFinish = null;

	private final TextureSpriteBase track;
	private final TextureSpriteBase fill;
	private final TextureSpriteBase dots;

	public TimerBar(float width) {
		super(0, 0, TextureManager.INSTANCE.getTiledRegion(252), TextureManager.INSTANCE
				.getSize(TextureManager.INSTANCE.getTiledRegion(252).getRegionWidth(),
						TextureManager.INSTANCE.getTiledRegion(252).getRegionHeight()));
		// Scaling about the top-left corner keeps the dial anchored at its position while shrunk
		// to 0.85.
		super.setScaleCenter(0, 0);
		// update dimensions
		super.setScale(0.85f);

		// sub 1
		this.track = new TextureSpriteBase(0, 0, TextureManager.INSTANCE.getTiledRegion(252),
				TextureManager.INSTANCE.getSize(TextureManager.INSTANCE.getTiledRegion(252)
						.getRegionWidth(), TextureManager.INSTANCE.getTiledRegion(252).getRegionHeight()));
		this.track.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// The track, fill and dots take frames 1, 2 and 3 of the same tiled region as the base
		// sprite, each with alpha blending.
		this.track.setFrame(1);

		// sub 2
		this.fill = new TextureSpriteBase(0, 0, TextureManager.INSTANCE.getTiledRegion(252),
				TextureManager.INSTANCE.getSize(TextureManager.INSTANCE.getTiledRegion(252)
						.getRegionWidth(), TextureManager.INSTANCE.getTiledRegion(252).getRegionHeight()));
		this.fill.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.fill.setFrame(2);

		// sub 3
		this.dots = new TextureSpriteBase(0, 0, TextureManager.INSTANCE.getTiledRegion(252),
				TextureManager.INSTANCE.getSize(TextureManager.INSTANCE.getTiledRegion(252)
						.getRegionWidth(), TextureManager.INSTANCE.getTiledRegion(252).getRegionHeight()));
		this.dots.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.dots.setFrame(3);
	}

	public final int remainingTicks() {
		// Truncates toward zero: with total 60 and elapsed 30.4, this returns 29, which already
		// counts as under 30.
		return (int) (this.total - this.elapsed);
	}

	/**
	 * This is both the resting scale and the low end of the warning pulse.
	 */
	private final float warningFactor = 0.85f;

	@Override
	protected final void onUpdate(float delta) {
		super.onUpdate(delta);

		// animate clip masks
		this.track.update(delta);
		this.fill.update(delta);
		this.dots.update(delta);

		// update time
		elapsed += delta;

		if (elapsed <= total) {
			// With total 60 and elapsed 15, the fraction is 0.25, dotCount is 30 and the fill
			// turns 90°.
			this.fraction = elapsed / total;
			this.dotCount = (int) (120 * this.fraction);
			this.fill.setRotation(360 * this.fraction);

			// The pulse is created only once. Leaving the under-30 range removes it and resets the
			// scale to 0.85. It scales 0.85 to about 0.89 and back every 0.6 s.
			if (remainingTicks() < 30) {
				// start pulse
				if (warning == null) {
					// 0.3 s up from 0.85 to 0.8925, then 0.3 s back down.
					warning = new RepeatAction(new SequenceAction(new ValueAction(0.3f,
							1 * warningFactor, 1 * 1.05f * warningFactor), new ValueAction(
							0.3f, 1 * 1.05f * warningFactor, 1 * warningFactor)));
					super.addAction(warning);
				}
			} else if (warning != null) {
				// restore to normal
				super.removeAction(warning);
				warning = null;
				// The removed pulse may stop mid-swing, so the scale is set back to rest.
				super.setScale(warningFactor);
			}

		} else {
			// Past the end, the dial shows full dots, the fill rotation returns to 0, and a finish
			// callback, if any, runs once and is cleared so later frames don't repeat it.
			this.fraction = 1.0f;
			this.dotCount = 120;
			this.fill.setRotation(0);
			if (onFinish != null) {
				onFinish.run();
				onFinish = null;
			}

		}
	}

	@Override
	protected final void drawSelf(GL10 gl, Camera camera) {
		super.drawSelf(gl, camera);

		// draw dots
		gl.glPushMatrix();
		applyTransform(gl);
		float xn, yn;
		// Dot i gets red i/120 and green 1 - i/120: dot 0 is pure green, and dot 60 is about half
		// of each.
		for (int i = 0; i < dotCount; i++) {
			xn = i / 120.0f;
			yn = 1.0f - xn;
			this.dots.setColor(xn * 1.0f, yn * 1.0f, 0.0f);
			this.dots.draw(gl, camera);

			// rotate coord
			xn = this.dots.getCenterX();
			yn = this.dots.getCenterY();
			gl.glTranslatef(xn, yn, 0.0f);
			// 360/120 is 3°, turned about the dot's own centre; the push and pop keep this
			// build-up from leaking into later drawing.
			gl.glRotatef(360.0f / 120.0f, 0.0f, 0.0f, 1.0f);
			gl.glTranslatef(-xn, -yn, 0.0f);
		}
		gl.glPopMatrix();

		// draw background and fill
		gl.glPushMatrix();
		this.applyTransform(gl);
		// The track and fill are drawn after the dots, under the same transform, so they cover any
		// dots they overlap.
		this.track.draw(gl, camera);
		this.fill.draw(gl, camera);
		gl.glPopMatrix();
	}

	public final float getFraction() {
		return this.fraction;
	}

	/**
	 * Restarts the countdown from zero with the new total, stopping a running pulse.
	 */
	public final void setTotal(float total) {
		this.total = total;
		this.elapsed = 0.0f;
		this.fraction = 0.0f;
		if (this.warning != null) {
			super.removeAction(this.warning);
			// The scale is set back in case the pulse was mid-swing.
			super.setScale(warningFactor);
		}
		this.warning = null;
	}

	public final void rewind(float seconds) {

		// Steps back one tenth of the dial, not below zero, and derives elapsed from it. With
		// total 60 and fraction 0.5, the fraction becomes 0.4 and elapsed 24; the pulse is
		// rechecked on the next update.
		this.fraction -= 0.1f;
		this.fraction = this.fraction >= 0 ? this.fraction : 0;
		this.elapsed = this.total * this.fraction;
	}

	public final boolean isFinished() {
		// Becomes true once elapsed reaches total, so a total of 0 reports finished at once.
		return this.elapsed >= this.total;
	}

}
