// Stand-in for the 2D engine's buffer object manager: the vertex buffers currently loaded, counted.
package buffer;

import java.util.ArrayList;
import java.util.List;

import engine.geometry.Size;

public final class BufferObjectManager {
	private static final BufferObjectManager INSTANCE = new BufferObjectManager();

	private final List<Size> loaded = new ArrayList<Size>();

	private BufferObjectManager() {
	}

	public static BufferObjectManager getInstance() {
		return INSTANCE;
	}

	public synchronized void load(Size buffer) {
		if (!loaded.contains(buffer)) {
			loaded.add(buffer);
		}
	}

	public synchronized void unload(Size buffer) {
		loaded.remove(buffer);
	}

	public synchronized int getCount() {
		return loaded.size();
	}
}
