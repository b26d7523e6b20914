// Stand-in for the 2D engine's number text: a label showing an int; added amounts are counted up (or down) to
// over the label's duration, one update at a time.
package label;

public class NumberLabel extends ScoreLabel {
	private final float duration;
	private int value;
	private float shown;
	/** Units per second while counting. */
	private float speed;

	public NumberLabel(Font font) {
		this(font, "");
	}

	public NumberLabel(Font font, String text) {
		this(font, text, 0.5f);
	}

	/** duration: seconds the shown number takes to reach the value after addValue. */
	public NumberLabel(Font font, String text, float duration) {
		super(font, text);
		this.duration = duration;
	}

	/** Sets the value and shows it at once. */
	public void setValue(int value) {
		this.value = value;
		this.shown = value;
		setText(String.valueOf(value));
	}

	/** Adds to the value; the shown number counts to it. */
	public void addValue(int amount) {
		value += amount;
		speed = Math.abs(value - shown) / duration;
	}

	public int getValue() {
		return value;
	}

	public int getDisplayedValue() {
		return Math.round(shown);
	}

	@Override
	protected void onUpdate(float seconds) {
		super.onUpdate(seconds);
		if (shown == value) {
			return;
		}
		final int before = getDisplayedValue();
		if (shown < value) {
			shown = Math.min(value, shown + speed * seconds);
		} else {
			shown = Math.max(value, shown - speed * seconds);
		}
		if (getDisplayedValue() != before) {
			setText(String.valueOf(getDisplayedValue()));
		}
	}
}
