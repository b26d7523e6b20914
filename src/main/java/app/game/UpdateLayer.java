/*
 * Layer that updates and draws the screen's deferredSprites after its own content. Each update
 * advances every deferred sprite first. It then removes those listed in collectedSprites and
 * appends activeSprites, clearing both lists, so the changes show from the next frame.
 */
package app.game;

import camera.Camera;
import graphics.Drawable;
import javax.microedition.khronos.opengles.GL10;
import stage.EngineTextures;

final class UpdateLayer extends EngineTextures {
	final LevelScreen game;

	UpdateLayer(LevelScreen game, int zOrder) {
		super(3);
		this.game = game;
	}

	@Override
	protected final void onUpdate(float delta) {
		super.onUpdate(delta);
		for (int i = 0; i < game.deferredSprites.size(); i++) {
			((Drawable) game.deferredSprites.get(i)).update(delta);
		}
		// Removal and addition happen after the update loop, so deferredSprites is not changed
		// while it is being walked.
		if (game.collectedSprites.size() > 0) {
			game.deferredSprites.removeAll(game.collectedSprites);
			game.collectedSprites.clear();
		}

		if (game.activeSprites.size() > 0) {
			game.deferredSprites.addAll(game.activeSprites);
			game.activeSprites.clear();
		}

	}

	@Override
	protected final void drawSelf(GL10 gl10, Camera camera) {
		super.drawSelf(gl10, camera);
		for (int i = 0; i < game.deferredSprites.size(); i++) {
			((Drawable) game.deferredSprites.get(i)).draw(gl10, camera);
		}
	}
}
