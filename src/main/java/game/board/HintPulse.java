/*
 * Object pool for score popups. Each new object is a SceneHolder that wraps a label.ScoreLabel
 * drawn in the board's scoreFont with the text "100". onRecycle restores the label's alpha blend,
 * alpha and 0.5 scale, so a reused popup looks like a fresh one.
 */
package game.board;

import pool.ObjectPool;
import base.Sprite;
import scene.SceneHolder;

import javax.microedition.khronos.opengles.GL10;

final class HintPulse extends ObjectPool {
	final GameBoard board;

	HintPulse(GameBoard board, int i) {
		super(10);
		
		this.board = board;
	}
	
	@Override
	protected final Object onAllocate() {
		return new SceneHolder(new label.ScoreLabel(board.scoreFont, "100"));
	}

	/**
	 * Restores blending, actions, alpha and scale so a reused popup starts fresh.
	 */
	@Override
	protected final void onRecycle(Sprite o) {
		SceneHolder b = (SceneHolder)o;
		
		label.ScoreLabel text = (label.ScoreLabel)b.getScene();
		
		text.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		text.clearActions();

		text.setAlpha(1f);
		text.setScale(.5f);
		
		super.onRecycle(o);
	}
}
