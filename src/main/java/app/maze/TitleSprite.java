/*
 * Shows a frame-animated title sprite scaled by the display scale about its top-left corner and
 * alpha-blended. Its tiles advance every 75 ms, using the per-frame timing seen with runFor
 * elsewhere.
 */
package app.maze;

import android.opengl.GLES11;
import app.jewels.support.TextureManager;
import com.valberia.jewelsmaze.GameApp;
import engine.sprite.ActionSprite;

public final class TitleSprite extends ActionSprite {

	public TitleSprite() {
		super(0, 0, TextureManager.INSTANCE.getTiledRegion(271), TextureManager.INSTANCE.getSize(TextureManager.INSTANCE
				.getTiledRegion(271).getRegionWidth(),
				TextureManager.INSTANCE.getTiledRegion(271).getRegionHeight()));

		this.setScaleCenter(0, 0);
		this.setScale(GameApp.displayScale);
		this.setBlendFunction(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);

		runFor(75L, true);
	}
}
