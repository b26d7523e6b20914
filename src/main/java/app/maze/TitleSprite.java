package app.maze;

import android.opengl.GLES11;
import app.jewels.support.TextureManager;
import com.valberia.jewelsmaze.GameApp;
import engine.sprite.ActionSprite;

public final class TitleSprite extends ActionSprite {

	public TitleSprite() {
		super(0, 0, TextureManager.instance.getRegion(271), TextureManager.instance.getSize(TextureManager.instance
				.getRegion(271).getRegionWidth(),
				TextureManager.instance.getRegion(271).getRegionHeight()));

		// Anchored at the (0, 0) corner, so scaling by displayScale grows the sprite away from its
		// set position.
		this.setAnchor(0, 0);
		this.setScale(GameApp.displayScale);
		this.setBlend(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);

		runFor(75L, true);
	}
}
