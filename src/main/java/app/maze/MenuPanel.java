/*
 * Shows a centred, alpha-blended sprite that is hidden until startAnimation. It carries a
 * repeating pulse of two 0.3 s value steps and a 0.3 s delay, run in parallel with a 0.3 s wait. A
 * second repeat cycles three 0.4 s tints, 1.2 s per round. While hidden, onUpdate skips the base
 * update, so neither repeat advances.
 */
package app.maze;

import android.opengl.GLES11;
import app.jewels.support.TextureManager;
import action.DelayAction;
import action.ParallelAction;
import action.RepeatAction;
import action.SequenceAction;
import action.ValueAction;
import action.WaitAction;
import engine.action.TintAction;
import camera.Camera;
import sprite.TextureSprite;
import javax.microedition.khronos.opengles.GL10;

public final class MenuPanel extends TextureSprite {
	
	private final RepeatAction animation;

	public MenuPanel(final float width, final float height) {
		super(0, 0, TextureManager.INSTANCE.getRegion(257), TextureManager.INSTANCE.getSize(TextureManager.INSTANCE
				.getRegion(257).getWidth(), TextureManager.INSTANCE.getRegion(
				257).getHeight()));

		this.setBlendFunction(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);

		this.animation = new RepeatAction(new ParallelAction(new WaitAction(
				0.3f), new SequenceAction(new ValueAction(0.3f,
				1.2f, 1.0f), new ValueAction(0.3f ,1.0f,1.2f),new DelayAction(0.3f))));
		
		this.addAction(animation);
		// Independent of the pulse: startAnimation does not reset this tint cycle.
		this.addAction(new RepeatAction(new SequenceAction(
				new TintAction(0.4f, 1f, 1f, 1f, 0f, 1f, 0f),
				new TintAction(0.4f, 1f, 1f, 0f, 1f, 0f, 0f),
				new TintAction(0.4f, 1f, 1f, 1f, 1f, 0f, 1f))));

		this.setPosition((width - this.getWidth()) / 2,
				(height - this.getHeight()) / 2);

		this.setVisible(false);
	}

	public void startAnimation() {
		this.setVisible(true);

		// Only the pulse repeat is sent back to its start when shown.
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
