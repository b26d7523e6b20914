// Stand-in for the 2D engine's pool item: reset() hands the item back to the pool that made it.
package base;

import pool.ObjectPool;

public class Sprite {
	private ObjectPool pool;

	public Sprite() {
	}

	/** Returns the item to its pool (nothing when no pool made it). */
	public void reset() {
		if (pool != null) {
			pool.recycle(this);
		}
	}

	/** Called by the pool that makes the item. */
	public void setPool(ObjectPool pool) {
		this.pool = pool;
	}
}
