// Stand-in for the 2D engine's coloured rectangle: an untextured quad of a given size (no real GL work).
package shape;

import javax.microedition.khronos.opengles.GL10;

import camera.Camera;
import engine.geometry.Size;
import node.Node;

public class Rectangle extends Node {
	protected float width;
	protected float height;

	/** bufferObject: the quad's vertex buffer; not kept, as nothing is really drawn. */
	public Rectangle(float x, float y, float width, float height, Size bufferObject) {
		super(x, y);
		this.width = width;
		this.height = height;
	}

	@Override
	public float getWidth() {
		return width;
	}

	@Override
	public float getHeight() {
		return height;
	}

	@Override
	protected void onAfterDraw(GL10 gl, Camera camera) {
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}
}
