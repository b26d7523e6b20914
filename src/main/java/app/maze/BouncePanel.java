/*
 * Shows a sprite centred in a given area that stays hidden until startAnimation makes it visible
 * and restarts its repeating action. While hidden, onUpdate skips the base update, so the action
 * does not advance.
 */
package app.maze;

import app.jewels.support.TextureManager;
import action.DelayAction;
import action.ParallelAction;
import action.RepeatAction;
import action.SequenceAction;
import action.ValueAction;
import action.WaitAction;
import camera.Camera;
import sprite.TextureSprite;
import javax.microedition.khronos.opengles.GL10;

public final class BouncePanel extends TextureSprite {

	private final RepeatAction animation;

	public BouncePanel(final float width, final float height) {
		super(0, 0, TextureManager.INSTANCE.getRegion(257), TextureManager.INSTANCE.getSize(TextureManager.INSTANCE
				.getRegion(257).getWidth(), TextureManager.INSTANCE.getRegion(
				257).getHeight()));

		this.animation = new RepeatAction(new ParallelAction(new WaitAction(
				0.5f), new SequenceAction(new ValueAction(0.5f,
				5.0f, 1.0f), new DelayAction(1.0f))));

		this.addAction(animation);

		// Centres the sprite in the area: a 100-wide sprite in a 480-wide area gets x = (480 -
		// 100) / 2 = 190.
		this.setPosition((width - this.getWidth()) / 2,
				(height - this.getHeight()) / 2);

		this.setVisible(false);
	}

	public void startAnimation() {
		this.setVisible(true);

		// Sends the repeat back to its first step each time the panel is shown.
		animation.reset();
	}

	@Override
	protected void onUpdate(final float dt) {
		if (this.isVisible()) {
			super.onUpdate(dt);
		}
	}

	@Override
	protected void drawSelf(final GL10 gl, final Camera camera) {
		super.drawSelf(gl, camera);
	}
}
