// Stand-in for the 2D engine's vertex buffer: the quad of a sprite or rectangle, width x height pixels; it is
// loaded into the BufferObjectManager when made.
package engine.geometry;

import buffer.BufferObjectManager;

public class Size {
	private final float width;
	private final float height;

	public Size(float width, float height) {
		this.width = width;
		this.height = height;
		BufferObjectManager.getInstance().load(this);
	}
}
