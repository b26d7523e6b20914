// Stand-in for the 2D engine: owns the camera, the current scene, the update handlers, the audio and texture
// managers and the touch input. Its update loop runs on its own thread ("update thread") in steps of one fixed
// length, one per that length of time (catching up with extra steps when it falls behind): each step runs the
// posted runnables, the queued touches, the update handlers, scene.update(seconds) and a draw pass
// scene.draw(gl, camera) into a GL that draws nothing. The scene tree is only touched on that thread; post()
// is the way in from other threads.
package engine;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;

import camera.Camera;
import engine.audio.MusicManager;
import engine.audio.SoundManager;
import input.TouchEvent;
import multitouch.MultiTouchHandler;
import options.EngineOptions;
import stage.EngineTextures;
import texture.TextureManager;
import update.ScaleListener;

public class GameEngine implements GLSurfaceView.Renderer, View.OnTouchListener {
	private final EngineOptions options;
	private final long stepNanos;
	private final Camera camera;
	private final GL10 gl = createNullGL();
	private final TextureManager textureManager = new TextureManager();
	private final MusicManager musicManager;
	private final SoundManager soundManager;
	private final List<ScaleListener> updateHandlers = new CopyOnWriteArrayList<ScaleListener>();
	private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<Runnable>();
	private final ConcurrentLinkedQueue<TouchEvent> touches = new ConcurrentLinkedQueue<TouchEvent>();
	private final Object lock = new Object();
	private volatile EngineTextures scene;
	private MultiTouchHandler touchController;
	private Thread updateThread;
	private Thread.UncaughtExceptionHandler errorHandler;
	private boolean running;
	private long lastTick;

	protected GameEngine(EngineOptions options, long stepNanos) {
		this.options = options;
		this.stepNanos = stepNanos;
		this.camera = options.getCamera();
		this.musicManager = options.needsMusic() ? new MusicManager() : null;
		this.soundManager = options.needsSound() ? new SoundManager() : null;
	}

	public EngineOptions getOptions() {
		return options;
	}

	public Camera getCamera() {
		return camera;
	}

	// ----- scene and update handlers -----

	/** Makes the scene the current one: it is updated, drawn and given the touches from the next step on. */
	public void registerLayer(EngineTextures scene) {
		this.scene = scene;
	}

	public EngineTextures getScene() {
		return scene;
	}

	public void registerUpdateHandler(ScaleListener handler) {
		updateHandlers.add(handler);
	}

	public void unregisterUpdateHandler(ScaleListener handler) {
		updateHandlers.remove(handler);
	}

	// ----- managers -----

	public TextureManager getTextureManager() {
		return textureManager;
	}

	/** The music manager; throws when the options did not ask for music. */
	public MusicManager getMusicManager() {
		if (musicManager == null) {
			throw new IllegalStateException("Music is not enabled in the engine options");
		}
		return musicManager;
	}

	/** The sound manager; throws when the options did not ask for sound. */
	public SoundManager getSoundManager() {
		if (soundManager == null) {
			throw new IllegalStateException("Sound is not enabled in the engine options");
		}
		return soundManager;
	}

	// ----- running on the update thread -----

	/** Runs the runnable on the update thread at the start of a later step. */
	public void post(Runnable runnable) {
		tasks.add(runnable);
	}

	public boolean isUpdateThread() {
		return Thread.currentThread() == updateThread;
	}

	/** Where an exception that ends the update thread is reported. */
	public void setErrorHandler(Thread.UncaughtExceptionHandler handler) {
		this.errorHandler = handler;
	}

	/** Starts (or resumes) the update loop. */
	public void start() {
		synchronized (lock) {
			if (updateThread == null) {
				updateThread = new Thread(new UpdateLoop(), "update thread");
				updateThread.setDaemon(true);
				if (errorHandler != null) {
					updateThread.setUncaughtExceptionHandler(errorHandler);
				}
				updateThread.start();
			}
			lastTick = System.nanoTime();
			running = true;
			lock.notifyAll();
		}
	}

	/** Pauses the update loop; start() resumes it. */
	public void stop() {
		synchronized (lock) {
			running = false;
		}
	}

	public boolean isRunning() {
		synchronized (lock) {
			return running;
		}
	}

	/** Ends the update thread and waits for it to finish its step. */
	public void shutdown() {
		final Thread thread;
		synchronized (lock) {
			running = false;
			thread = updateThread;
			updateThread = null;
		}
		if (thread != null && thread != Thread.currentThread()) {
			thread.interrupt();
			try {
				thread.join(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private final class UpdateLoop implements Runnable {
		public void run() {
			try {
				while (!Thread.currentThread().isInterrupted()) {
					synchronized (lock) {
						while (!running) {
							lock.wait();
						}
					}
					tick();
				}
			} catch (InterruptedException e) {
				// shut down
			}
		}
	}

	/** One pass of the update loop: waits for the next step's time and runs onUpdate(step length). */
	private void tick() throws InterruptedException {
		final long next;
		synchronized (lock) {
			next = lastTick + stepNanos;
		}
		final long wait = next - System.nanoTime();
		if (wait > 0) {
			Thread.sleep(wait / 1000000L, (int) (wait % 1000000L));
		}
		synchronized (lock) {
			if (!running) {
				return;
			}
			lastTick = next;
		}
		onUpdate(stepNanos);
	}

	/**
	 * One step of the given nanoseconds: the posted runnables (those posted during the step wait for the
	 * next), the queued touches, the update handlers, the scene's update and a draw pass.
	 */
	public void onUpdate(long nanos) throws InterruptedException {
		final float seconds = nanos / 1000000000f;
		for (int count = tasks.size(); count > 0; count--) {
			final Runnable task = tasks.poll();
			if (task == null) {
				break;
			}
			task.run();
		}
		TouchEvent touch;
		while ((touch = touches.poll()) != null) {
			handleTouch(touch);
		}
		for (ScaleListener handler : updateHandlers) {
			handler.onUpdate(seconds);
		}
		final EngineTextures current = scene;
		if (current != null) {
			current.update(seconds);
			current.draw(gl, camera);
		}
	}

	// ----- touch -----

	/** Sets the touch controller that turns every pointer into touches; without one only the first pointer counts. */
	public void setTouchController(MultiTouchHandler controller) {
		this.touchController = controller;
	}

	/** A touch on the view: converted to camera (scene) coordinates, then queued for the update thread. */
	public boolean onTouch(View view, MotionEvent event) {
		final float scaleX = view.getWidth() > 0 ? camera.getWidth() / view.getWidth() : 1;
		final float scaleY = view.getHeight() > 0 ? camera.getHeight() / view.getHeight() : 1;
		if (touchController != null) {
			touchController.onTouch(this, event, scaleX, scaleY);
		} else {
			final int action = event.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_CANCEL) {
				onTouchEvent(new TouchEvent(action, event.getPointerId(0), camera.getX() + event.getX(0) * scaleX,
						camera.getY() + event.getY(0) * scaleY, MotionEvent.obtain(event)));
			}
		}
		return true;
	}

	/** A touch in scene coordinates: queued for the update thread, or handled at once if the touch options say so. */
	public void onTouchEvent(TouchEvent event) {
		if (options.getTouchOptions().isRunOnUpdateThread()) {
			touches.add(event);
		} else {
			handleTouch(event);
		}
	}

	private void handleTouch(TouchEvent event) {
		final EngineTextures current = scene;
		if (current != null) {
			current.handleTouch(event);
		}
	}

	// ----- renderer -----

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
	}

	/** Frames are drawn by the update step into a GL that draws nothing; this stand-in renders nothing here. */
	public void onDrawFrame(GL10 gl) {
	}

	/** A GL10 whose calls do nothing and return 0, false or null. */
	private static GL10 createNullGL() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						final String name = method.getName();
						final Class<?> type = method.getReturnType();
						if (name.equals("toString")) {
							return "null GL";
						} else if (name.equals("hashCode")) {
							return System.identityHashCode(proxy);
						} else if (name.equals("equals")) {
							return proxy == args[0];
						} else if (type == boolean.class) {
							return Boolean.FALSE;
						} else if (type == int.class) {
							return 0;
						} else if (type == float.class) {
							return 0f;
						}
						return null;
					}
				});
	}
}
