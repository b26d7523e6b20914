/*
 * Plays a fixed sound effect through SoundManager when its action reports finished; IntroAnimator
 * attaches one to each star's appear sequence.
 */
package app.anim;

import app.jewels.support.SoundManager;
import modifier.ActionListener;
import timer.ActionTimer;

final class PlaySoundListener implements ActionListener {

	// fields
	final IntroAnimator owner;

	PlaySoundListener(IntroAnimator owner) {
		this.owner = owner;
	}

	@Override
	public final void onActionFinished(ActionTimer timer, Object userData) {
		SoundManager.INSTANCE.playSound(22);
	}

}
