// Stand-in for the 2D engine's touch options: whether touches are handled on the update thread (queued) or at once.
package options;

public class TouchOptions {
	private boolean runOnUpdateThread;

	public TouchOptions setRunOnUpdateThread(boolean runOnUpdateThread) {
		this.runOnUpdateThread = runOnUpdateThread;
		return this;
	}

	public boolean isRunOnUpdateThread() {
		return runOnUpdateThread;
	}
}
