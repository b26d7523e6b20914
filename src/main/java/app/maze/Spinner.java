/*
 * Loading indicator made of an outer ring and an inner core, centred in an area of the given size
 * and hidden at start. The ring turns 360° each second without end, and the core's value pulses
 * 0.5 to 0.3 and back each second. The core is never attached to a scene; Spinner updates and
 * draws it itself.
 */
package app.maze;

import javax.microedition.khronos.opengles.GL10;

import app.jewels.support.TextureManager;
import camera.Camera;
import sprite.TextureSprite;
import action.RepeatAction;
import action.SequenceAction;
import action.ValueAction;
import modifier.RotateAction;

public final class Spinner extends TextureSprite {

	// fields
	private final float halfWidth;
	private final float halfHeight;
	private final TextureSprite core;

	public Spinner(float areaWidth, float areaHeight) {
		// create self (spinner outer ring)
		super(0, 0, TextureManager.INSTANCE.getRegion(257), TextureManager.INSTANCE
				.getSize(TextureManager.INSTANCE.getRegion(257).getWidth(),
						TextureManager.INSTANCE.getRegion(257).getHeight()));
		// These halves become the rotation pivot, so the ring turns about the area's centre, not
		// its own.
		this.halfWidth = areaWidth * 0.5f;
		this.halfHeight = areaHeight * 0.5f;

		// rotate action
		super.addAction(new RepeatAction(new RotateAction(1.0f, 0.0f, 360.0f, this.halfWidth,
				this.halfHeight)));

		// update position (center it)
		super.setPosition((areaWidth - super.getWidth()) * 0.5f, (areaHeight - super.getHeight())
				* 0.5f);

		// hidden by default
		super.setVisible(false);

		// core
		this.core = new TextureSprite(0, 0, TextureManager.INSTANCE.getRegion(254),
				TextureManager.INSTANCE.getSize(TextureManager.INSTANCE.getRegion(254)
						.getWidth(), TextureManager.INSTANCE.getRegion(254).getHeight()));
		// glow action (set scale and position)
		core.setScale(0.50f);
		// Centred with the unscaled width. For an area 480 wide and a core 128 wide, x is 176
		// whatever the 0.5 scale.
		core.setPosition((areaWidth - core.getWidth()) * 0.5f,
				(areaHeight - core.getHeight()) * 0.5f);
		// scale animation
		core.addAction(new RepeatAction(new SequenceAction(new ValueAction(0.5f, 0.5f,
				0.3f), new ValueAction(0.5f, 0.3f, 0.5f))));
	}

	@Override
	protected final void onUpdate(float delta) {
		// While hidden, neither the ring's rotation nor the core's pulse advances, so both resume
		// from where they stopped.
		if (super.isVisible()) {
			super.onUpdate(delta);
			core.update(delta);
		}
	}

	@Override
	protected final void drawSelf(GL10 gl, Camera camera) {
		super.drawSelf(gl, camera);
		// The core is drawn after the ring, so it appears on top.
		this.core.draw(gl, camera);
	}

}
