/*
 * Shows a tile as a Gem. Applying it asks BoardController to remove a cell from the board, without
 * using the view.
 */
package actions;

import app.scene.actor.Gem;
import game.board.Board;
import game.board.BoardController;
import game.board.Tile;

public final class StopActor extends ActorBase {
	public StopActor(Tile tile) {
		super(new Gem(tile), tile);
	}

	@Override
	public final void apply(Board board) {
		BoardController.instance.removeCell(board);
	}
}
