/*
 * Shows a tile as a DoubleEmitter. Applying it hands that emitter to
 * BoardController.instance.animateCellTo for the given board.
 */
package actions;

import app.scene.actor.DoubleEmitter;
import game.board.Board;
import game.board.BoardController;
import game.board.Tile;

public final class PauseActor extends ActorBase {
	public PauseActor(Tile tile) {
		super(new DoubleEmitter(tile), tile);
	}

	@Override
	public final void apply(Board board) {
		DoubleEmitter emitter = (DoubleEmitter) view;
		BoardController.instance.animateCellTo(board, emitter);
	}
}
