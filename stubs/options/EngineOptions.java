// Stand-in for the 2D engine's options: fullscreen, orientation, resolution policy, camera, audio and touch options.
package options;

import camera.Camera;
import resolution.ResolutionPolicy;

public class EngineOptions {
	private final boolean fullscreen;
	private final ScreenOrientation orientation;
	private final Camera camera;
	private final TouchOptions touchOptions = new TouchOptions();
	private boolean needsSound;
	private boolean needsMusic;

	/**
	 * This stub drops the resolution policy argument; the engine's real options keep it and hand
	 * it out through a getter.
	 */
	public EngineOptions(boolean fullscreen, ScreenOrientation orientation, ResolutionPolicy resolutionPolicy,
			Camera camera) {
		this.fullscreen = fullscreen;
		this.orientation = orientation;
		this.camera = camera;
	}

	public EngineOptions setNeedsSound(boolean needsSound) {
		this.needsSound = needsSound;
		return this;
	}

	public EngineOptions setNeedsMusic(boolean needsMusic) {
		this.needsMusic = needsMusic;
		return this;
	}

	public boolean needsSound() {
		return needsSound;
	}

	public boolean needsMusic() {
		return needsMusic;
	}

	public TouchOptions getTouchOptions() {
		return touchOptions;
	}

	public boolean isFullscreen() {
		return fullscreen;
	}

	public ScreenOrientation getScreenOrientation() {
		return orientation;
	}

	public Camera getCamera() {
		return camera;
	}
}
