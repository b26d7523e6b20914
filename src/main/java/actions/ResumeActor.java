/*
 * Shows a tile as a TimedActor. Applying it passes that actor to
 * BoardController.instance.animateCellFall for the given board.
 */
package actions;

import app.scene.actor.TimedActor;
import game.board.Board;
import game.board.BoardController;
import game.board.Tile;

public final class ResumeActor extends ActorBase {
	public ResumeActor(Tile tile) {
		super(new TimedActor(tile), tile);
	}

	@Override
	public final void apply(Board board) {
		TimedActor timedActor = (TimedActor) view;
		BoardController.instance.animateCellFall(board, timedActor);
	}
}
