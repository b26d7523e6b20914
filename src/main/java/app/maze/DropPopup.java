package app.maze;

import javax.microedition.khronos.opengles.GL10;

import app.jewels.support.SoundManager;
import app.jewels.support.TextureManager;
import camera.Camera;
import sprite.TextureSprite;
import easing.Interpolations;
import action.DelayAction;
import action.FadeOutAction;
import action.MoveAction;
import action.ParallelAction;
import action.SequenceAction;
import action.TintAction;
import action.ValueAction;
import action.WaitAction;
import game.board.Board;
import modifier.RotateAction;

/**
 * Popup sprite that drops in above a board, with an overlay sprite drawn over it. Subclasses
 * supply onConfirm, which runs when the sequence started in centerIn ends.
 */
public abstract class DropPopup extends TextureSprite {

	public final Board getAnchor() {
		return this.anchor;
	}

	// fields
	private Board anchor;
	private TextureSprite overlay = null;

	public DropPopup() {
		super(0, 0, TextureManager.INSTANCE.getRegion(255), TextureManager.INSTANCE
				.getSize(TextureManager.INSTANCE.getRegion(255).getWidth(),
						TextureManager.INSTANCE.getRegion(255).getHeight()));
		// Alpha blending lets the dialog's translucent pixels show the board underneath.
		super.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// initialize transparent overlay
		this.overlay = new TextureSprite(0, 0, TextureManager.INSTANCE.getRegion(256),
				TextureManager.INSTANCE.getSize(TextureManager.INSTANCE.getRegion(256)
						.getWidth(), TextureManager.INSTANCE.getRegion(256).getHeight()));
	}

	@Override
	protected final void onUpdate(float delta) {
		super.onUpdate(delta);
		this.overlay.update(delta);
	}

	@Override
	protected final void drawSelf(GL10 gl, Camera camera) {
		// The overlay is drawn after the dialog, so it always sits on top.
		super.drawSelf(gl, camera);
		this.overlay.draw(gl, camera);
	}

	public final void setAnchor(Board anchor) {
		this.anchor = anchor;
	}

	public abstract void onConfirm();

	/**
	 * Horizontally centered on the board. It starts 1.2 heights above y = 0 and moves until its
	 * bottom edge is at the board's vertical middle. For example, height 100 starts at -120.
	 */
	public final void centerIn(Board board) {
		final float sx = board.getX() + (board.getWidth() - super.getWidth()) * 0.5f;
		final float ey = board.getY() + board.getHeight() * 0.5f - super.getHeight();
		final float sy = -super.getHeight() * 1.2f;

		// drop out from top
		super.setPosition(sx, sy);

		// Clearing first keeps repeated calls from stacking moves and sequences.
		super.clearActions();
		super.addAction(new MoveAction(0.2f, sy, ey, Interpolations.easeOut()));

		// DismissListener is told when the fade-in, delay and fade-out end, so onConfirm runs once
		// the dialog has faded.
		super.addAction(new SequenceAction(new DismissListener(this), new WaitAction(0.2f),
				new DelayAction(0.1f), new FadeOutAction(0.1f)));

		// overlay
		this.overlay.clearActions();
		this.overlay.setPosition(board.getX() + (board.getWidth() - this.overlay.getWidth())
				* 0.5f, board.getY() + (board.getHeight() - this.overlay.getHeight()) * 0.5f);
		// Starts invisible. Over 0.4 s the tint rises 0 to 0.8 and falls back while the overlay
		// spins 720 degrees about its center.
		this.overlay.setAlpha(0.0f);
		this.overlay.addAction(new ParallelAction(new SequenceAction(new TintAction(0.2f,
				0.0f, 0.8f), new TintAction(0.2f, 0.8f, 0.0f)), new ValueAction(0.4f, 0.6f,
				3.0f), new RotateAction(0.4f, 0.0f, 720.0f, this.overlay.getWidth() * 0.5f,
				this.overlay.getHeight() * 0.5f)));

		// play show sound
		SoundManager.INSTANCE.playSound(10);
	}

}
