// Stand-in for the 2D engine's action listener: told once, on the update thread, when an action ends.
package modifier;

import timer.ActionTimer;

public interface ActionListener {
	void onActionFinished(ActionTimer action, Object target);
}
