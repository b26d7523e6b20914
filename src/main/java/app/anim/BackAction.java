/*
 * Posted when Back is pressed on the menu; it closes the menu screen, then calls the host's
 * onScreenOpened.
 */
package app.anim;

final class BackAction implements Runnable {

	// fields
	final MenuScreen owner;

	BackAction(MenuScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// restore original scene
		this.owner.close();
		this.owner.host.onScreenOpened();
	}

}
