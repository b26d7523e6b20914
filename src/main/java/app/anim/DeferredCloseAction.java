package app.anim;

import com.valberia.jewelsmaze.GameApp;

/**
 * The button callback only posts; the close runs later through GameApp.instance2.
 */
final class DeferredCloseAction implements Runnable {

	// fields
	final MenuScreen owner;

	DeferredCloseAction(MenuScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		GameApp.instance2.post(new CloseScreenAction(this));
	}

}
