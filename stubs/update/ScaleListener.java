// Stand-in for the 2D engine's update handler: the engine calls it once per step on the update thread.
package update;

public interface ScaleListener {
	void onUpdate(float seconds);
}
