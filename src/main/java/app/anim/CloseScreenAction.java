/*
 * Posted job that closes the menu screen, which restores the saved scene, then calls the host's
 * onScreenClosed.
 */
package app.anim;

final class CloseScreenAction implements Runnable {

	// fields
	final DeferredCloseAction owner;

	CloseScreenAction(DeferredCloseAction owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// restore original scene
		this.owner.owner.close();
		this.owner.owner.host.onScreenClosed();
	}

}
