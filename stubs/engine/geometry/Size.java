// Stand-in for the 2D engine's vertex buffer: the quad of a sprite or rectangle; it is loaded into the
// BufferObjectManager when made.
package engine.geometry;

import buffer.BufferObjectManager;

public class Size {
	/** width x height: the quad's size in pixels; not kept, as nothing is really drawn. */
	public Size(float width, float height) {
		BufferObjectManager.getInstance().load(this);
	}
}
