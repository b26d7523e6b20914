package game.board;

import pool.ObjectPool;
import base.Sprite;
import scene.SceneHolder;

/**
 * Pool of score popups, each built on the board's score font with the text "100".
 */
final class HintPulse extends ObjectPool {
	final GameBoard board;

	HintPulse(GameBoard t, int i) {
		super(10);
		
		board = t;
	}
	
	@Override
	protected final Object onAllocate() {
		return new SceneHolder(new label.ScoreLabel(board.scoreFont, "100"));
	}

	/**
	 * Restores blending, actions, alpha and scale so a reused popup starts fresh. 770 and 771 are
	 * GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA.
	 */
	@Override
	protected final void onRecycle(Sprite o) {
		SceneHolder b = (SceneHolder)o;
		
		label.ScoreLabel text = (label.ScoreLabel)b.getScene();
		
		text.setBlendFunction(770, 771);

		text.clearActions();

		text.setAlpha(1f);
		text.setScale(.5f);
		
		super.onRecycle(o);
	}
}
