/*
 * Shows a tile as a SpinningOrb. Applying it asks BoardController to cascade the board, without
 * using the view.
 */
package actions;

import app.scene.actor.SpinningOrb;
import game.board.Board;
import game.board.BoardController;
import game.board.Tile;

public final class StartActor extends ActorBase {
	public StartActor(Tile tile) {
		super(new SpinningOrb(tile), tile);
	}

	@Override
	public final void apply(Board board) {
		BoardController.instance.cascade(board);
	}
}
