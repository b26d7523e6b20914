package app.maze;

import android.opengl.GLES11;
import app.jewels.support.TextureManager;
import engine.action.ParallelAction;
import engine.action.RepeatAction;
import engine.action.ScaleAction;
import engine.action.ScaleToAction;
import engine.action.SequenceAction;
import engine.action.TintAction;
import engine.action.WaitAction;
import engine.camera.Camera;
import engine.sprite.TextureSprite;
import javax.microedition.khronos.opengles.GL10;

/**
 * Hidden until startAnimation. It runs a repeating scale pulse and a looping tint cycle, both
 * frozen while hidden.
 */
public final class MenuPanel extends TextureSprite {
	
	private final RepeatAction animation;

	public MenuPanel(final float width, final float height) {
		super(0, 0, TextureManager.instance.getTexture(257), TextureManager.instance.getSize(TextureManager.instance
				.getTexture(257).getWidth(), TextureManager.instance.getTexture(
				257).getHeight()));

		this.setBlend(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);

		// One repeat lasts 0.9 s: two 0.3 s scale steps and a 0.3 s wait.
		this.animation = new RepeatAction(new ParallelAction(new ScaleAction(
				0.3f), new SequenceAction(new ScaleToAction(0.3f,
				1.2f, 1.0f), new ScaleToAction(0.3f ,1.0f,1.2f),new WaitAction(0.3f))));
		
		this.addAction(animation);
		// The tint loop lasts 1.2 s, three steps of 0.4 s. startAnimation does not restart it, so
		// it resumes where it stopped.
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

		animation.restart();
	}

	@Override
	protected void onUpdate(final float dt) {
		// Skipping the update while hidden keeps both loops from advancing.
		if (this.isVisible()) {
			super.onUpdate(dt);
		}
	}

	@Override
	protected void drawSelf(final GL10 gl, final Camera camera) {
		super.drawSelf(gl, camera);
	}
}
