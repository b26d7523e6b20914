/*
 * Posted by SpinFinishListener. It makes the spinning tile its cell's piece, returns it to state
 * 0, and loops a value action from 1 to 0.8 and back, half a second each way.
 */
package game.board;

import action.RepeatAction;
import action.SequenceAction;
import action.ValueAction;

final class SpinFinishTask implements Runnable {
	final SpinFinishListener listener;

	SpinFinishTask(SpinFinishListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.tile.cell.setPiece(listener.tile);
		listener.tile.state = 0;
		listener.tile.addAction(new RepeatAction(new SequenceAction(
				new ValueAction(0.5F, 1.0F, 0.8F), new ValueAction(0.5F, 0.8F, 1.0F))));
	}
}
