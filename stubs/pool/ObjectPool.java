// Stand-in for the 2D engine's object pool: hands out recycled items, making new ones with onAllocate() when empty.
package pool;

import java.util.ArrayList;
import java.util.List;

import base.Sprite;

public abstract class ObjectPool {
	private final List<Object> available;

	public ObjectPool(int capacity) {
		this.available = new ArrayList<Object>(capacity);
	}

	protected abstract Object onAllocate();

	/** Called when an item comes back, before it is handed out again. */
	protected void onRecycle(Sprite item) {
	}

	public synchronized Object acquire() {
		if (!available.isEmpty()) {
			return available.remove(available.size() - 1);
		}
		final Object item = onAllocate();
		if (item instanceof Sprite) {
			((Sprite) item).setPool(this);
		}
		return item;
	}

	public synchronized void recycle(Sprite item) {
		onRecycle(item);
		available.add(item);
	}
}
