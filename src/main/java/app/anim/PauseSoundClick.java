/*
 * Sound toggle tap: flips sound in SoundManager, then shows frame 0 when sound is on and frame 1
 * when it is off.
 */
package app.anim;

import app.jewels.support.SoundManager;

final class PauseSoundClick implements Runnable {

    final PauseScreen screen;

    PauseSoundClick(PauseScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        SoundManager.INSTANCE.toggleSound();
        screen.soundToggle.select(SoundManager.INSTANCE.isSoundOn() ? 0 : 1);
    }
}
