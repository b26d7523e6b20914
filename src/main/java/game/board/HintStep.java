/*
 * Drop popup that, on confirm, re-animates a non-special anchor cell, requests a board refill and
 * restarts its delay. It unlocks any anchor, then detaches itself and resets its holder.
 */
package game.board;

import app.maze.DropPopup;
import scene.SceneHolder;

final class HintStep extends DropPopup {
	private final SceneHolder holder;
	final HintSequence sequence;

	HintStep(HintSequence sequence, SceneHolder holder) {
		super();

		this.sequence = sequence;
		this.holder = holder;
	}
	
	@Override
	public final void onConfirm() {
		Board b = getAnchor();
		if (b != null && !b.isSpecial()) {
			b.animate(0f, null);
			
			this.sequence.board.requestRefill();
			
			b.startDelay(0f);
		}
		
		if (b != null) {
			b.setLocked(false);
		}
		
		this.sequence.board.removeChild(this);

		holder.reset();
	}
}
