/*
 * Music toggle tap: flips music in SoundManager, then shows frame 0 when music is on and frame 1
 * when it is off.
 */
package app.anim;

import app.jewels.support.SoundManager;

final class PauseMusicClick implements Runnable {

    final PauseScreen screen;

    PauseMusicClick(PauseScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        SoundManager.INSTANCE.toggleMusic();
        screen.musicToggle.select(SoundManager.INSTANCE.isMusicOn() ? 0 : 1);
    }
}
