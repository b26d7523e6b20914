package carousel;

/**
 * Runs on the game thread once the posters are loaded: makes their textures, then runs the callback.
 */
final class PosterLoadedTask implements Runnable {

	PosterLoadedTask(PosterLoadThread thread, Runnable onComplete) {
		this.thread = thread;
		callback = onComplete;
	}

	public final void run() {
		if (thread.manager.uploadTextures())
			callback.run();
	}

	final PosterLoadThread thread;
	private final Runnable callback;
}
