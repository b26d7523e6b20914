package app.maze;

import app.game.MainMenuScene;
import app.jewels.support.TextureManager;
import app.screen.GameScene;
import input.TouchEvent;
import scene.BlendedSprite;

public final class InfoPanel extends BlendedSprite {

	private final GameScene infoScreen;

	public InfoPanel(final GameScene ownerScene) {
		super(0, 0, TextureManager.INSTANCE.getRegion(0),
				TextureManager.INSTANCE.getSize(TextureManager.INSTANCE.getRegion(0).getWidth(),
						TextureManager.INSTANCE.getRegion(0).getHeight()));

		// This scene is handed to the apps list when it opens.
		this.infoScreen = ownerScene;
	}

	@Override
	public boolean onTouch(final TouchEvent event, final float tx,
			final float ty) {
		// Only pointer 0's action 0 opens the apps list, and not while it is already showing. Every touch
		// is reported handled.
		if (event.getAction() == 0
				&& event.getPointerId() == 0) {
			if (!MainMenuScene.instance.getAppsList().isActive()) {
				MainMenuScene.instance.getAppsList().attach(infoScreen);
			}
		}
		return true;
	}

}
