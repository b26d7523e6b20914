package app.popup;

import javax.microedition.khronos.opengles.GL10;

import app.anim.Screen;
import app.jewels.support.TextureManager;
import app.maze.LevelPanel;
import carousel.PosterInfo;
import input.TouchEvent;
import scene.BlendedSprite;
import shape.Rectangle;
import sprite.TextureSprite;
import tween.MarketHelper;

/**
 * The promoted app's poster over a result screen: a dimmer, the poster in the middle and a close
 * button at its top right, as on the splash. A tap on the poster opens the app's page (market or
 * download address).
 */
public final class PosterPopup extends Overlay {

	final PosterInfo info;

	/** The player opened the app's page from the poster. */
	boolean opened = false;

	public PosterPopup(Screen owner, PosterInfo info) {
		super(owner, 2);
		this.info = info;
	}

	/**
	 * Builds the dimmer, the poster and the close button.
	 */
	public void load() {
		int width = (int) owner.getWidth();
		int height = (int) owner.getHeight();
		Rectangle dimmer = new Rectangle(0, 0, width, height, TextureManager.INSTANCE.getSize(width, height));
		dimmer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		dimmer.setColor(0, 0, 0, 0.5f);
		scene.getRoot().attachChild(dimmer);

		TextureSprite poster = new BlendedSprite(0, 0, info.texture) {
			@Override
			public boolean onTouch(TouchEvent event, float x, float y) {
				if (event.getAction() == TouchEvent.ACTION_DOWN) {
					opened = true;
					hide();
					MarketHelper.openUrl(info.url);
				}
				return true;
			}
		};
		poster.setPosition((owner.getWidth() - poster.getScaledWidth()) / 2f,
				(owner.getHeight() - poster.getScaledHeight()) / 2f);
		scene.getLayer().attachChild(poster);
		scene.registerTouchArea(poster);

		LevelPanel closeButton = new LevelPanel(0, 0, TextureManager.INSTANCE.getRegion(1100), 2, new Runnable() {
			@Override
			public void run() {
				hide();
			}
		});
		closeButton.setPosition(poster.getX() + poster.getScaledWidth() - closeButton.getScaledWidth(), poster.getY());
		scene.getLayer().attachChild(closeButton);
		scene.registerTouchArea(closeButton);
	}

	/**
	 * Whether the poster has been shown before; until then the screens show it for sure.
	 */
	public boolean hasShown() {
		return shown;
	}

	/**
	 * Whether the player has opened the app's page from the poster; until then the screens show it
	 * again by chance.
	 */
	public boolean wasOpened() {
		return opened;
	}
}
