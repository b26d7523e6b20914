/*
 * Shows a tile as an Indicator of the given type. Applying it passes that indicator to
 * BoardController.instance.animateCellScore for the board.
 */
package actions;

import app.scene.actor.Indicator;
import game.board.Board;
import game.board.BoardController;
import game.board.Tile;

public final class ReplayActor extends ActorBase {
	public ReplayActor(Tile tile, int indicatorType) {
		super(new Indicator(tile, indicatorType), tile);
	}

	@Override
	public final void apply(Board board) {
		Indicator indicator = (Indicator) view;
		BoardController.instance.animateCellScore(board, indicator);
	}
}
