/*
 * Starts the appear animation for each earned star glow, staggering the stars by 0.6 s and
 * attaching a PlaySoundListener to each star's first sequence.
 */
package app.anim;

import com.valberia.jewelsmaze.GameApp;

import action.DelayAction;
import action.SequenceAction;
import action.ValueAction;
import action.WaitAction;

final class IntroAnimator implements Runnable {

	// fields
	final LevelCompleteScreen owner;

	IntroAnimator(LevelCompleteScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// play appear animation with delay
		for (int i = 0; i < this.owner.stars; i++) {
			// Both sequences wait 0.6*i + 0.36 s, so star 0 starts at 0.36 s and star 1 at 0.96 s;
			// the value then runs 0.3 s from ten times displayScale down to displayScale.
			// starGlows must hold at least `stars` entries.
			this.owner.starGlows[i].addAction(new SequenceAction(new PlaySoundListener(this), // play
																								// sound
																								// on
																								// star
																								// begin
			new DelayAction(0.3f * i * 2.0f + 0.36f),
					new ValueAction(0.3f, 10.0f * GameApp.displayScale, GameApp.displayScale)));

			// active animate when star appeared
			this.owner.starGlows[i].addAction(new SequenceAction(new DelayAction(
					0.6f * i + 0.36f), new WaitAction(0.3f)));
		}
	}

}
