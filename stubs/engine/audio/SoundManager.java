// Stand-in for the 2D engine's sound manager: the sound pools the game registers, released together.
package engine.audio;

import java.util.ArrayList;
import java.util.List;

import android.media.SoundPool;

public class SoundManager {
	private final List<SoundPool> pools = new ArrayList<SoundPool>();

	public synchronized void add(SoundPool pool) {
		pools.add(pool);
	}

	/** Releases every sound pool. */
	public synchronized void releaseAll() {
		for (SoundPool pool : pools) {
			pool.release();
		}
		pools.clear();
	}
}
