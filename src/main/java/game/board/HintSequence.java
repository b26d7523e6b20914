/*
 * Object pool of SceneHolders; each holds a HintStep built with this pool and the same holder, so
 * the step can reach both.
 */
package game.board;

import pool.ObjectPool;
import scene.SceneHolder;

final class HintSequence extends ObjectPool {
	final GameBoard board;

	HintSequence(GameBoard board, int i) {
		super(10);
		
		this.board = board;
	}
	
    @Override
    protected final Object onAllocate() {
    	SceneHolder holder = new SceneHolder();
    	
    	holder.setScene(new HintStep(this, holder));
    	
    	return holder;
    }
}
