/*
 * Texture sprite with the same setup as BlendedBaseSprite: it scales about its local origin by the
 * app's display scale, blends by source alpha, and takes zoom as a factor on top of the display
 * scale. For example, zoom 0.5 with display scale 2 gives scale 1.
 */
package scene;

import android.opengl.GLES20;
import engine.geometry.Size;
import texture.TextureRegion;
import sprite.TextureSprite;

import com.valberia.appext.activity.BaseGameApp;

public class BlendedSprite extends TextureSprite {


	public BlendedSprite(float x, float y, TextureRegion texture) {    
		super(x, y, texture); 
		// Scaling about the origin keeps the point at x, y in place when the scale changes.
		setScaleCenter(0.0f, 0.0f);
		setScale(BaseGameApp.displayScale);      
		setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	}

	public BlendedSprite(float x, float y, TextureRegion texture, Size attr) {        
		super(x, y, texture, attr);    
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
