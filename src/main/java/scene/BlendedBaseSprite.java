/*
 * Base sprite that scales about its local origin (0,0) by the app's display scale and draws with
 * standard alpha blending, source alpha over one minus source alpha. setZoom multiplies on top of
 * that scale, so zoom 2 on a display scale of 1.5 gives an actual scale of 3.
 */
package scene;

import android.opengl.GLES20;
import engine.geometry.Size;
import engine.texture.TextureRegion;
import sprite.TextureSpriteBase;

import com.valberia.appext.activity.BaseGameApp;

public class BlendedBaseSprite extends TextureSpriteBase {

	public BlendedBaseSprite(float x, float y, TextureRegion base) {
		super(x, y, base);
		setScaleCenter(0.0f, 0.0f);
		setScale(BaseGameApp.displayScale);      
		// Each constructor sets the same blending, so both ways of building the sprite draw alike.
		setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	}

	public BlendedBaseSprite(float x, float y, TextureRegion base, Size attr) {
		super(x, y, base, attr);  
		setScaleCenter(0.0f, 0.0f);
		setScale(BaseGameApp.displayScale);      
		setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	}

	/** Scale relative to the screen's scale: 1 is the normal size. */
	public void setZoom(float zoom) {
		setScale(BaseGameApp.displayScale * zoom);
	}

	/** Back to the normal size. */
	public void resetState() {
		setZoom(1.0f);
	}
}
