/*
 * Level panel button that calls finishDrag on its screen on every touch, before the panel's own
 * touch handling runs and decides the result.
 */
package app.game;

import app.maze.LevelPanel;
import input.TouchEvent;
import texture.TextureRegion;

final class PressableButton extends LevelPanel {
	final LevelScreen game;

	PressableButton(LevelScreen game, float x, float y, TextureRegion region, int flags, Runnable onClick) {
		super(x, y, region, flags, onClick);
		this.game = game;
	}

	@Override
	public final boolean onTouch(TouchEvent touchEvent, float x, float y) {
		game.finishDrag();
		return super.onTouch(touchEvent, x, y);
	}
}
