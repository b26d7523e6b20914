// Stand-in for the 2D engine's screen interface: a managed screen (framework.GameScreen implements it), as
// parents, hosts of popups and the activity see it.
package app.screen;

import android.view.KeyEvent;

import stage.EngineTextures;

public interface GameScene {
	/** Makes this the shown screen: the one shown before it exits, this one enters. */
	void showScene();

	boolean isActive();

	/** Shows this screen with the given parent to go back to. */
	void attach(GameScene parent);

	/** Shows the parent screen. */
	void goBack();

	/** Loads the screen's resources. */
	void load();

	/** Releases the screen's resources. */
	void unload();

	/** Builds the screen's scene. */
	void build();

	/** Lets go of the screen's scene. */
	void dispose();

	void refresh();

	EngineTextures getScene();

	boolean onKeyDown(int keyCode, KeyEvent event);

	/** A popup opened over this screen: pause the game. */
	void onScreenOpened();

	/** The popup closed: resume the game. */
	void onScreenClosed();
}
