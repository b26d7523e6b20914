// Stand-in for the 2D engine's touch area: hit-tested in scene coordinates, then given the touch.
package touch;

import input.TouchEvent;

public interface Touchable {
	boolean contains(float x, float y);

	boolean onTouch(TouchEvent event, float x, float y);
}
