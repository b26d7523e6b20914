/*
 * Pairs a drawable view with a tile model. update and draw pass through to the view only when it
 * is non-null, and each subclass decides what apply does to a board.
 */
package actions;

import app.scene.actor.BaseActor;
import camera.Camera;
import game.board.Board;
import game.board.Tile;
import javax.microedition.khronos.opengles.GL10;

public abstract class ActorBase {
	protected BaseActor view;
	protected Tile model;

	public ActorBase(BaseActor actorRef, Tile tile) {
		view = null;
		model = null;
		view = actorRef;
		model = tile;
	}

	public final void update(float delta) {
		if (view != null) {
			view.update(delta);
		}
	}

	public final void draw(GL10 gl10, Camera camera) {
		if (view != null) {
			view.draw(gl10, camera);
		}
	}

	public abstract void apply(Board board);
}
