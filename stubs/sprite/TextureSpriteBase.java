// Stand-in for the 2D engine's tiled sprite: a sprite showing one frame (tile) of a tiled texture region.
package sprite;

import engine.geometry.Size;
import engine.texture.TextureRegion;

public class TextureSpriteBase extends TextureSprite {
	private final TextureRegion tiledRegion;
	private int frame;

	public TextureSpriteBase(float x, float y, TextureRegion region) {
		this(x, y, region, null);
	}

	public TextureSpriteBase(float x, float y, TextureRegion region, Size bufferObject) {
		super(x, y, region, bufferObject);
		this.tiledRegion = region;
		// One frame's size.
		this.width = region.getRegionWidth();
		this.height = region.getRegionHeight();
		this.baseWidth = width;
		this.baseHeight = height;
	}

	@Override
	public TextureRegion getTextureRegion() {
		return tiledRegion;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}

	public int getFrame() {
		return frame;
	}

	public float getCenterX() {
		return x + getWidth() / 2;
	}

	public float getCenterY() {
		return y + getHeight() / 2;
	}
}
