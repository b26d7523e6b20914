/*
 * Ring sprite that starts hidden and runs an endless pulse, a value going 1.0 to 0.8 and back each
 * second.
 */
package app.maze;

import javax.microedition.khronos.opengles.GL10;

import app.jewels.support.TextureManager;
import camera.Camera;
import sprite.TextureSprite;
import timer.ActionTimer;
import action.RepeatAction;
import action.SequenceAction;
import action.ValueAction;

public final class Cursor extends TextureSprite {

	// fields
	private final float halfWidth;
	private final float halfHeight;

	// pulse animation
	private final ActionTimer pulse;

	public Cursor(float areaWidth, float areaHeight) {
		// load ring resource
		super(0, 0, TextureManager.INSTANCE.getRegion(253), TextureManager.INSTANCE
				.getSize(TextureManager.INSTANCE.getRegion(253).getWidth(),
						TextureManager.INSTANCE.getRegion(253).getHeight()));

		// setup self parameters
		this.halfWidth = areaWidth * 0.5f;
		this.halfHeight = areaHeight * 0.5f;

		this.pulse = new RepeatAction(new SequenceAction(
				new ValueAction(0.5f, 1.0f, 0.8f), new ValueAction(0.5f, 0.8f, 1.0f)));
		// The repeat is added once and held in pulse, so it keeps running for the sprite's whole
		// life.
		super.addAction(this.pulse);

		// initialize position below bottom
		super.setPosition((areaWidth - super.getWidth()) * 0.5f - this.halfWidth, -super
				.getHeight() * 0.5f - this.halfHeight);

		// invisible
		super.setVisible(false);
	}

	@Override
	protected final void drawSelf(GL10 gl, Camera camera) {
		this.onInitDraw(gl);
		gl.glPushMatrix();
		// apply position and rotation
		this.applyPosition(gl);
		// drawSelf adds half the area back. For a 480×800 area and a 64×64 ring, the stored
		// position is (-32, -432) and the ring is drawn at (208, -32): centred across and
		// straddling the top edge.
		gl.glTranslatef(this.halfWidth, this.halfHeight, 0.0f);
		gl.glRotatef(this.rotation, 0.0f, 0.0f, 1.0f);
		gl.glTranslatef(this.offsetX, this.offsetY, 0.0f);
		this.applyRotation(gl);

		this.texture.bind(gl);
		this.onAfterDraw(gl, camera);
		gl.glPopMatrix();
	}
}
