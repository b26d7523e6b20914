package app.anim;

import com.valberia.jewelsmaze.GameApp;

/**
 * The button callback only posts; the close runs later through GameApp.instance.
 */
final class DeferredCloseAction implements Runnable {

	// fields
	final MenuScreen owner;

	DeferredCloseAction(MenuScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		GameApp.instance.post(new CloseScreenAction(this));
	}

}
