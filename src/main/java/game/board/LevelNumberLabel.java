package game.board;

import label.Font;
import label.NumberLabel;

/**
 * Number label that re-lays out the panel's labels
 * when its shown value changes.
 */
final class LevelNumberLabel extends NumberLabel {
	final LevelPanel panel;
	private int lastValue = 0;

	LevelNumberLabel(LevelPanel panel, Font font, String text) {
		super(font, text);
		this.panel = panel;
	}

	/**
	 * lastValue starts at 0, so a displayed 0 never triggers the first relayout.
	 */
	@Override
	protected final void onUpdate(float delta) {
		super.onUpdate(delta);

		if (lastValue != getDisplayedValue()) {
			lastValue = getDisplayedValue();
			panel.layoutLabels();
		}
	}
}
