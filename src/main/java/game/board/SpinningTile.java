/*
 * A tile with index 15 that enters with a one-second spin. Starting centred on the given point, it
 * moves through 1080 degrees of a circle at a third of the board's width while a value action runs
 * from 10 to 1. When that ends, SpinFinishListener and SpinFinishTask settle it into its cell. Its
 * particle sphere is updated with it and drawn before the tile itself.
 */
package game.board;

import action.ParallelAction;
import action.ValueAction;
import app.scene.actor.LargeSphere;
import camera.Camera;
import easing.Interpolations;
import engine.particle.ParticleEffect;
import javax.microedition.khronos.opengles.GL10;
import tween.CircleMoveAction;

public final class SpinningTile extends Tile {
	final GameBoard parent;
	final ParticleEffect spinner;

	public SpinningTile(float startX, float startY, GameBoard gameBoard, Board board) {
		super(15, board);
		this.parent = gameBoard;
		spinner = new LargeSphere(getWidth() / 4F, getHeight() / 4F, getWidth());
		spinner.stop();
		// State 1 holds during the entry, and SpinFinishTask sets it back to 0.
		state = 1;
		// For example, a 40-wide tile with startX 100 is placed at x 80, so the given point is its
		// centre.
		float offsetX = startX - getWidth() / 2.0F;
		float offsetY = startY - getHeight() / 2.0F;
		setPosition(offsetX, offsetY);
		float orbitRadius = gameBoard.getWidth() / 3F;
		addAction(new ParallelAction(new SpinFinishListener(this, offsetX, offsetY),
				new CircleMoveAction(1.0F, 0.0F, 1080F, orbitRadius, 0.0F,
						Interpolations.linear()), new ValueAction(1.0F, 10F, 1.0F)));
	}

	@Override
	protected final void onUpdate(float delta) {
		super.onUpdate(delta);
		spinner.update(delta);
	}

	@Override
	protected final void drawSelf(GL10 gl10, Camera camera) {
		// The sphere is drawn first, inside the tile's translation. Push and pop keep that
		// translation out of super.drawSelf.
		gl10.glPushMatrix();
		applyPosition(gl10);
		spinner.draw(gl10, camera);
		gl10.glPopMatrix();

		super.drawSelf(gl10, camera);
	}

	@Override
	public final void reset() {
		super.reset();
		clearActions();
		spinner.reset();
	}

	@Override
	public final void onMoveEnd() {
		super.onMoveEnd();
		parent.checkLost(cell);
	}

	public final void startSpin() {
		spinner.start();
	}

	public final void stopSpin() {
		spinner.stop();
	}
}
