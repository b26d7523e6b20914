/*
 * Caches the last displayed value so that the panel's layoutButtons runs only on frames where the
 * shown number changes.
 */
package game.board;

import label.Font;
import label.NumberLabel;

/**
 * Like LevelNumberLabel but repositions buttons.
 */
final class LevelScoreLabel extends NumberLabel {
	final LevelPanel panel;
	private int lastValue = 0;

	LevelScoreLabel(LevelPanel panel, Font font) {
		super(font);
		this.panel = panel;
	}

	@Override
	protected final void onUpdate(float delta) {
		super.onUpdate(delta);

		if (lastValue != getDisplayedValue()) {
			lastValue = getDisplayedValue();
			panel.layoutButtons();
		}
	}
}
