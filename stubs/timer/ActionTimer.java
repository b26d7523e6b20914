// Stand-in for the 2D engine's action interface: an action that runs over time on a node.Node target.
package timer;

public interface ActionTimer {
	/** Advances the action by the given seconds on the target it runs on. */
	void update(float seconds, Object target);

	boolean isFinished();

	/** Starts the action again from its beginning. */
	void reset();

	float getDuration();

	ActionTimer copy();
}
