// Stand-in for the 2D engine's sprite: a textured quad the size of its texture region (no real GL work).
package sprite;

import javax.microedition.khronos.opengles.GL10;

import buffer.BufferObjectManager;
import camera.Camera;
import engine.geometry.Size;
import node.Node;
import texture.TextureRegion;

public class TextureSprite extends Node {
	protected float width;
	protected float height;
	protected float baseWidth;
	protected float baseHeight;
	/** Shift applied after the rotation in a custom drawSelf; 0 unless a subclass sets it. */
	protected float offsetX;
	protected float offsetY;
	protected final TextureRegion texture;
	private final Size bufferObject;

	public TextureSprite(float x, float y, TextureRegion region) {
		this(x, y, region, null);
	}

	public TextureSprite(float x, float y, TextureRegion region, Size bufferObject) {
		super(x, y);
		this.texture = region;
		this.bufferObject = bufferObject;
		this.width = region.getWidth();
		this.height = region.getHeight();
		this.baseWidth = width;
		this.baseHeight = height;
	}

	public TextureRegion getTextureRegion() {
		return texture;
	}

	public Size getBufferObject() {
		return bufferObject;
	}

	/** Unloads the sprite's vertex buffer. */
	public void release() {
		if (bufferObject != null) {
			BufferObjectManager.getInstance().unload(bufferObject);
		}
	}

	@Override
	public float getWidth() {
		return width;
	}

	@Override
	public float getHeight() {
		return height;
	}

	public float getBaseWidth() {
		return baseWidth;
	}

	public float getBaseHeight() {
		return baseHeight;
	}

	@Override
	protected void onAfterDraw(GL10 gl, Camera camera) {
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}
}
